package com.selnevia.post;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.selnevia.post.down.InsDownloadManager;
import com.selnevia.post.networkapi.InstagramApi;
import com.selnevia.post.networkapi.InstantDPApi;
import com.selnevia.post.networkapi.RestClient;
import com.selnevia.post.utility.Utility;
import com.selnevia.tools.network.CKHttpClient;
import com.selnevia.tools.utility.SweetAlertManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import photoservice.PhotoServiceStub;
import photoservice.SignInPage;

/**
 * Test helper: the stand-in service, the hosts pointed at it, and the app's process-wide
 * singletons cleared, since each Robolectric test gets a new application in the same process.
 */
public final class TestApp {

    private static PhotoServiceStub stub;

    private TestApp() {
    }

    public static PhotoServiceStub setUp() throws Exception {
        if (stub == null) {
            stub = PhotoServiceStub.start();
        }
        InstagramApi.USER_DETAILS_INSTA_PROFILE = stub.url();
        InstantDPApi.hdProfile = stub.backendUrl();
        InsDownloadManager manager = InsDownloadManager.getInstance();
        set(manager, "downloadManager", null);
        set(manager, "context", null);
        set(manager, "childModels", new ArrayList<>());
        set(manager, "headerRequestIds", new ArrayList<>());
        set(manager, "isDownloading", false);
        set(manager, "currentChildModel", null);
        set(Utility.getInstance(), "mediaModels", null);
        set(null, RestClient.class, "mInstance", null);
        set(CKHttpClient.getInstance(), "httpClient", null);
        set(SweetAlertManager.getInstance(), "waitDialog", null);
        return stub;
    }

    /** Signs the user in at the stand-in and stores them as the app's logged-in user. */
    public static void logIn(String username) throws Exception {
        JSONObject sharedData = new JSONObject(SignInPage.session(stub.url(), username));
        JSONObject viewer = sharedData.getJSONObject("config").getJSONObject("viewer");
        Utility.getInstance().setUserInfo(RuntimeEnvironment.getApplication(), viewer.getString("id"),
                viewer.getString("username"), sharedData.getString("rollout_hash"));
    }

    /** Runs the main looper until the condition holds; the stand-in answers on other threads. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Starts the activity that the app last asked for, as the host would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T startNext(Class<T> type) throws Exception {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (intent != null && !type.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        if (intent == null) {
            throw new AssertionError(type.getSimpleName() + " was not started");
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void set(Object target, String name, Object value) throws Exception {
        set(target, target.getClass(), name, value);
    }

    private static void set(Object target, Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }
}
