/*
 * Base class for one HTTP call: subclasses override baseUrl, apiUrl, requestParameters,
 * requestMethod, mediaType and headers, and the final methods turn these into a URL and a body.
 * start hands the object to CKHttpClient, which stores the Call here and later calls setResponse.
 * setResponse fills response, responseString and responsJson, or error. It then runs onSucceed or
 * onFailed on OkHttp's thread and posts httpListener to the main thread. A request object holds
 * the state of one call, so reuse keeps the previous values.
 */
package com.selnevia.tools.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class CKRequest {
    /**
     * Set only by CKHttpClient.add, so cancel needs start to have run first.
     */
    public Call call;
    public Response response;
    public String responseString;
    public JSONObject responsJson;
    public Exception error;

    public Context context;
    public CKHttpListener httpListener;

    public CKRequest(Context context,CKHttpListener response){
        this.context = context;
        this.httpListener = response;
    }

    /**
     *******************************    Community Function:    *******************************
     Note: Should not override below functions
     **/

    public final void start(){
        CKHttpClient.getInstance().add(this);
    }

    public final void cancel(){
        call.cancel();
    }

    final public String requestUrl(){
        String baseUrl = baseUrl();
        if (baseUrl.length() > 0 && baseUrl.substring(baseUrl.length() - 1).equals("/")){
            baseUrl = baseUrl.substring(0,baseUrl.length() - 1);
        }

        String apiUrl = apiUrl();
        if (apiUrl.length() > 0 && apiUrl.substring(0,1).equals("/")){
            apiUrl = apiUrl.substring(1);
        }

        String url = baseUrl + "/" + apiUrl;

        // if it is get method and it has parameter, format the url with param
        try{
            if (requestMethod() == CKHTTPMethod.GET && requestParameters() != null){
                // A URL that already has a query gets the new pairs after "&".
                if (url.contains("?")){
                    url += "&";
                }
                else {
                    if (url.substring(url.length()-1).equalsIgnoreCase("/")){
                        url += "?";
                    }
                    else {
                        url += "/?";
                    }
                }

                Iterator keys = requestParameters().keys();

                while( keys.hasNext() ) {
                    String key = (String)keys.next();
                    url += key + "=" + URLEncoder.encode(requestParameters().getString(key), "UTF-8");

                    if (keys.hasNext()){
                        url += "&";
                    }
                }
            }
        }
        catch (JSONException | UnsupportedEncodingException e){
            e.printStackTrace();
        }

        return url;
    }

    /**
     * Default is no headers; the returned map is passed to Headers.of.
     */
    public Map<String, String> requestHeaders(){
        return new HashMap<String, String>();
    }

    /**
     * Runs on OkHttp's thread, so onSucceed and onFailed do too. Any HTTP status counts as a
     * response here. A failed body read fails the request; a failed JSON parse is swallowed:
     * responsJson stays null and onSucceed still runs.
     */
    public void setResponse(Response response, IOException e){
        if (e == null){
            this.response = response;
            try {
                responseString = this.response.body().string();
                responsJson = new JSONObject(responseString);
            } catch (IOException e1) {
                handleFailed(e1);
            } catch (JSONException e1) {

            }
            // Skips onSucceed when the body read above failed, since handleFailed has already set
            // error.
            if (error == null) {
                handResponse();
            }
        }
        else {
            handleFailed(e);
        }

        // The listener is posted in both the success and the failure case, after onSucceed or
        // onFailed has finished.
        if (httpListener != null){
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    httpListener.run(CKRequest.this);
                }
            });
        }
    }

    /**
     * An exception thrown by onSucceed becomes error and triggers onFailed, so a subclass can
     * reject a well-formed response by throwing.
     */
    public void handResponse(){
        try {
            onSucceed();
        } catch (Exception e) {
            handleFailed(e);
        }
    }

    /**
     * error is set before onFailed runs, so overrides can read it.
     */
    public void handleFailed(Exception e){
        error = e;
        onFailed();
    }

    /**
     *******************************    Override below functions    *******************************
     **/

    public CKHTTPMethod requestMethod(){
        // Default GET. Overriding with POST makes CKHttpClient attach requestBody and keeps the
        // parameters out of the URL.
        return CKHTTPMethod.GET;
    }

    public MediaType mediaType() {
        // Form encoding is chosen only when this returns the CKMediaType.Form instance itself,
        // because requestBody compares with ==.
        return CKMediaType.Form;
    }

    /**
     * Form bodies join key=value pairs with "&", each value URL-encoded. Any other media type sends the
     * parameters as JSON text, and null parameters give an empty body.
     */
    final public RequestBody requestBody(){
        String body = "";
        try {
            if (requestParameters() != null){
                if (mediaType() == CKMediaType.Form){
                    Iterator keys = requestParameters().keys();

                    while( keys.hasNext() ) {
                        // A pair whose value cannot be read or encoded is skipped and the rest are
                        // kept. Example: {"a":"1","b":"x y"} gives "a=1&b=x+y".
                        try {
                            String key = (String) keys.next();
                            String val = requestParameters().getString(key);

                            if (body.length()>0){
                                body+="&";
                            }

                            body = body + key + "=" + URLEncoder.encode(val, "UTF-8");
                        } catch (JSONException | UnsupportedEncodingException e) {

                        }

                    }
                }
                else {
                    body = requestParameters().toString();
                }
            }
        }
        catch (JSONException e){
            e.printStackTrace();
        }

        return RequestBody.create(mediaType(),body);
    }

    /**
     * apiUrl and baseUrl both default to "", which makes requestUrl return "/".
     */
    public String apiUrl(){
        return "";
    }

    public String baseUrl(){
        return "";
    }

    public JSONObject requestParameters() throws JSONException {
        // Null means no query string for GET and an empty body for POST.
        return null;
    }

    /**
     * Runs on OkHttp's thread before httpListener is posted; touch views only through the listener
     * or a handler.
     */
    public void onSucceed() throws Exception {

    }

    public void onFailed(){

    }
}
