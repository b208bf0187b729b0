/*
 * Sends CKRequest objects asynchronously through OkHttp. add builds the HTTP request from the
 * CKRequest's URL, headers and, for POST only, its body. It picks one of two lazily built clients
 * by URL scheme and stores the Call on the request so CKRequest.cancel can reach it. The outcome
 * goes back through setResponse on OkHttp's callback thread. Both clients share cookies with the
 * WebView through CKWebViewCookieHandler.
 */
package com.selnevia.tools.network;

import java.io.IOException;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.CipherSuite;
import okhttp3.ConnectionSpec;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.TlsVersion;

public class CKHttpClient {
    private static final CKHttpClient ourInstance = new CKHttpClient();
    public static CKHttpClient getInstance() {
        return ourInstance;
    }

    public void add(final CKRequest cKRequest){
        Request.Builder builder = new Request.Builder().url(cKRequest.requestUrl()).headers(Headers.of(cKRequest.requestHeaders()));
        if (cKRequest.requestMethod() == CKHTTPMethod.POST){
            builder = builder.post(cKRequest.requestBody());
        }

        Request request = builder.build();
        cKRequest.call = (cKRequest.requestUrl().substring(0,5).equalsIgnoreCase("https") ? getHttpsClient() : getHttpClient()).newCall(request);

        // Any HTTP status, including 4xx and 5xx, arrives in onResponse; only transport errors
        // such as timeouts or failed handshakes reach onFailure.
        cKRequest.call.enqueue(new Callback() {
            @Override public void onFailure(Call call, IOException e) {
                cKRequest.setResponse(null,e);
            }

            @Override public void onResponse(Call call, Response response) throws IOException {
                cKRequest.setResponse(response,null);
            }
        });
    }

    private OkHttpClient httpClient;
    private OkHttpClient httpsClient;
    private CKHttpClient() {

    }

    /**
     * Plain client with OkHttp's default timeouts, built on first use and then reused.
     */
    private OkHttpClient getHttpClient(){
        if (httpClient == null){
            httpClient = new OkHttpClient.Builder().cookieJar(new CKWebViewCookieHandler()).build();
        }
        return httpClient;
    }

    /**
     * Accepts only TLS 1.2 with three AES-128-GCM suites; a server offering none of them fails the
     * handshake, which reaches the request as onFailure. Connect, read and write time out after 60
     * seconds each.
     */
    private OkHttpClient getHttpsClient(){
        if (httpsClient == null){
            httpsClient = new OkHttpClient.Builder()
                    .connectionSpecs(Collections.singletonList(new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                        .tlsVersions(TlsVersion.TLS_1_2)
                        .cipherSuites(
                                CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256,
                                CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256,
                                CipherSuite.TLS_DHE_RSA_WITH_AES_128_GCM_SHA256)
                        .build()))
                    .cookieJar(new CKWebViewCookieHandler())
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .build();
        }
        return httpsClient;
    }
}
