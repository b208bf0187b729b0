/*
 * Stand-in for the service's sign-in page, a sign-in service that cannot run here: Robolectric's
 * WebView runs no JavaScript. It signs the user in at PhotoServiceStub, puts the session cookies
 * (sessionid, ds_user_id, csrftoken) in CookieManager for the host, and then answers Login's
 * evaluateJavascript("window._sharedData") with the page's value. Test and start command only.
 */
package photoservice;

import static org.robolectric.Shadows.shadowOf;

import android.webkit.CookieManager;
import android.webkit.WebView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

public final class SignInPage {

    private SignInPage() {
    }

    /** Plays the page for Login's WebView: the session cookies first, then the page's value. */
    public static void signIn(WebView webView, String hostUrl, String username) throws IOException {
        shadowOf(webView).getLastEvaluatedJavascriptCallback().onReceiveValue(session(hostUrl, username));
    }

    /** Signs in at the host, stores the session cookies for it and returns window._sharedData. */
    public static String session(String hostUrl, String username) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(hostUrl + "accounts/login/?username=" + username).openConnection();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
        }
        for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
            if ("Set-Cookie".equalsIgnoreCase(header.getKey())) {
                for (String cookie : header.getValue()) {
                    CookieManager.getInstance().setCookie(hostUrl, cookie);
                }
            }
        }
        return new String(body.toByteArray(), StandardCharsets.UTF_8);
    }
}
