/*
 * Shows the page at InstagramApi.USER_DETAILS_INSTA_PROFILE in a full-screen WebView so the user
 * can sign in, stores the signed-in account, then reports back through a static listener. start
 * stores the listener and launches the activity, and onCreate sets up the progress bar and
 * WebView. checkLogin keeps reading window._sharedData until a viewer parses, saves its id,
 * username and rollout_hash, then hands over to checkCookie. checkCookie polls the cookie store
 * until a sessionid cookie shows up, after which handleListener runs the listener on the main
 * thread and the activity finishes.
 */
package com.selnevia.post.section.Login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.selnevia.post.download.R;
import com.selnevia.post.networkapi.InstagramApi;
import com.selnevia.post.section.Views.ToolbarHolder;
import com.selnevia.post.utility.Utility;
import com.selnevia.tools.utility.CKCommonListener;
import com.selnevia.tools.utility.SweetAlertManager;

import org.json.JSONException;
import org.json.JSONObject;

public class Login extends AppCompatActivity {
    /**
     * Static and set by start, so only the most recent caller is notified, and the reference
     * outlives any single activity instance.
     */
    public static CKCommonListener listener;
    public ProgressBar progressBar;
    public WebView webView;


    public static void start(Context context, CKCommonListener listener) {
        Login.listener = listener;
        Intent intent = new Intent(context, Login.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_login);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setupProgressBar();
        setupWebView();
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onBackPressed();
            }
        });
        findViewById(R.id.refresh).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                webView.reload();
            }
        });
    }

    private void setupToolbar() {
        ToolbarHolder toolbarHolder = new ToolbarHolder(this, findViewById(R.id.login_toolbar));
        toolbarHolder.setTitle(R.string.login);
        toolbarHolder.setRightButton(R.drawable.reload_bg, new View.OnClickListener() {
            public void onClick(View view) {
                webView.reload();
            }
        });
    }

    private void setupProgressBar() {
        this.progressBar = findViewById(R.id.login_progressbar);
        // Starts at 10, and onProgressChanged never sets less than 10, so the bar never looks
        // empty while loading.
        this.progressBar.setProgress(10);
    }

    private void setupWebView() {
        this.webView = findViewById(R.id.login_webview);
        this.webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView webView, int newProgress) {
                super.onProgressChanged(webView, newProgress);
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                    return;
                }
                progressBar.setVisibility(View.VISIBLE);
                if (newProgress < 10) {
                    progressBar.setProgress(10);
                } else {
                    progressBar.setProgress(newProgress);
                }
            }
        });
        this.webView.setWebViewClient(new WebViewClient() {
            // Every navigation loads again in this same WebView rather than leaving the app;
            // returning true drops the original load request.
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
                webView.loadUrl(String.valueOf(webResourceRequest.getUrl()));
                return true;
            }
        });
        // The page runs scripts, and checkLogin reads a value from it through evaluateJavascript.
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setLoadWithOverviewMode(true);
        this.webView.getSettings().setUseWideViewPort(true);
        this.webView.getSettings().setDomStorageEnabled(true);
        this.webView.loadUrl(InstagramApi.USER_DETAILS_INSTA_PROFILE);
        // Called straight after loadUrl, before the page has loaded; early reads fail to parse and
        // checkLogin simply tries again.
        checkLogin();
    }

    public void checkLogin() {
        this.webView.evaluateJavascript("window._sharedData", new ValueCallback<String>() {
            public void onReceiveValue(String value) {
                try {
                    // The result arrives as a JSON-encoded string, so removing backslashes and the
                    // quotes around braces unwraps the nested objects for JSONObject; an unready
                    // page fails to parse here and falls into the retry below.
                    JSONObject sharedData = new JSONObject(value.replace("\\", "").replace("\"{", "{").replace("}\"", "}"));
                    JSONObject viewer = sharedData.getJSONObject("config").getJSONObject("viewer");
                    // getJSONObject throws rather than returning null, so a missing viewer reaches
                    // the catch and retries from there.
                    if (viewer != null) {
                        Utility.getInstance().setUserInfo(Login.this, viewer.getString("id"), viewer.getString("username"), sharedData.getString("rollout_hash"));
                        SweetAlertManager.getInstance().showWait(Login.this.getString(R.string.long_time), Login.this);
                        checkCookie();
                        return;
                    }
                    checkLogin();
                } catch (JSONException e) {
                    // Retries at once with no delay, looping through evaluateJavascript callbacks
                    // until parsing succeeds.
                    checkLogin();
                }
            }
        });
    }

    public void checkCookie() {
        new Thread(new Runnable() {
            public void run() {
                // Each failed check starts a brand-new thread for the next one, so polling runs
                // nonstop until the sessionid cookie exists for the profile URL.
                if (CookieManager.getInstance().getCookie(InstagramApi.USER_DETAILS_INSTA_PROFILE).contains("sessionid")) {
                    handleListener();
                    finish();
                    return;
                }
                checkCookie();
            }
        }).start();
    }

    public void handleListener() {
        // checkCookie calls this from a worker thread, so stopping the dialog and running the
        // listener are posted to the main looper.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                SweetAlertManager.getInstance().stopWait();
                if (listener != null) {
                    listener.run();
                }
            }
        });
    }
}
