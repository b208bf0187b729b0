package com.selnevia.post;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnevia.post.datamodel.PostModel;
import com.selnevia.post.datamodel.StoryModel;
import com.selnevia.post.down.InsDownloadManager;
import com.selnevia.post.network.insta.InsHTTPManager;
import com.selnevia.post.network.insta.PostApi;
import com.selnevia.post.network.insta.StoryDetailApi;
import com.selnevia.post.networkapi.InstagramApi;
import com.selnevia.post.networkapi.InstantDPApi;
import com.selnevia.post.networkapi.RestClient;
import com.selnevia.post.utility.Utility;
import com.selnevia.tools.network.CKHttpClient;
import com.selnevia.tools.utility.SweetAlertManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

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
        // Robolectric numbers downloads from 0, the system from 1; the app takes 0 for "never queued".
        Field counter = ShadowDownloadManager.class.getDeclaredField("queueCounter");
        counter.setAccessible(true);
        if (counter.getLong(null) < 0) {
            counter.setLong(null, 0);
        }
        return stub;
    }

    /** Signs the user in at the stand-in and stores them as the app's logged-in user. */
    public static void logIn(String username) throws Exception {
        JSONObject sharedData = new JSONObject(SignInPage.session(stub.url(), username));
        JSONObject viewer = sharedData.getJSONObject("config").getJSONObject("viewer");
        Utility.getInstance().setUserInfo(RuntimeEnvironment.getApplication(), viewer.getString("id"),
                viewer.getString("username"), sharedData.getString("rollout_hash"));
    }

    /**
     * Runs the main looper, its clock moving on a frame at a time, until the condition holds; the
     * stand-in answers on other threads.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** Starts the activity that the app last asked for, as the host would. */
    public static <T extends Activity> T startNext(Class<T> type) throws Exception {
        return Robolectric.buildActivity(type, nextIntent(type)).setup().get();
    }

    /** The next intent the app sent to start the given activity, skipping any others. */
    public static Intent nextIntent(Class<? extends Activity> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (intent != null && !type.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        if (intent == null) {
            throw new AssertionError(type.getSimpleName() + " was not started");
        }
        return intent;
    }

    /** The row view at an adapter position, once the list has laid it out. */
    public static View row(RecyclerView list, int position) throws InterruptedException {
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The texts a view shows, joined by single spaces. */
    public static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder text = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String child = text(((ViewGroup) view).getChildAt(i));
            text.append(text.length() > 0 && !child.isEmpty() ? " " : "").append(child);
        }
        return text.toString();
    }

    /** Taps the row of the latest AlertSheet that shows the given title. */
    public static void tapSheet(String title) throws InterruptedException {
        TestApp.waitFor(() -> true);
        RecyclerView sheet = list(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        for (int i = 0; i < sheet.getAdapter().getItemCount(); i++) {
            if (text(row(sheet, i)).equals(title)) {
                row(sheet, i).performClick();
                return;
            }
        }
        throw new AssertionError("no sheet row " + title);
    }

    private static RecyclerView list(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView list = list(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    /** A post as the app fetches it by shortcode. */
    public static PostModel post(String code) throws Exception {
        PostModel[] post = new PostModel[1];
        InsHTTPManager.getInstance().getPost(RuntimeEnvironment.getApplication(), code, request -> post[0] = ((PostApi) request).postModel);
        waitFor(() -> post[0] != null);
        return post[0];
    }

    /** A user's current story as the app fetches it. */
    public static StoryModel story(String userId) throws Exception {
        StoryModel[] story = new StoryModel[1];
        InsHTTPManager.getInstance().getStoryDetail(RuntimeEnvironment.getApplication(), userId, request -> story[0] = ((StoryDetailApi) request).storyModels.get(0));
        waitFor(() -> story[0] != null);
        return story[0];
    }

    /** The file a screen saved into "Story Saver", once its "Saved" toast shows. */
    public static File savedFile() throws InterruptedException {
        waitFor(() -> "Saved".equals(ShadowToast.getTextOfLatestToast()));
        File[] files = new File(Environment.getExternalStorageDirectory(), "Story Saver").listFiles();
        if (files == null || files.length != 1) {
            throw new AssertionError("expected one saved file");
        }
        return files[0];
    }

    /** The id of the last request handed to the DownloadManager, 0 when there is none. */
    @SuppressWarnings("unchecked")
    public static long lastDownloadId() throws Exception {
        Field field = ShadowDownloadManager.class.getDeclaredField("requestMap");
        field.setAccessible(true);
        Map<Long, DownloadManager.Request> requests = (Map<Long, DownloadManager.Request>) field.get(null);
        return requests.isEmpty() ? 0 : Collections.max(requests.keySet());
    }

    public static String lastDownloadUri() throws Exception {
        return request(lastDownloadId()).getUri().toString();
    }

    private static ShadowDownloadManager.ShadowRequest request(long id) {
        DownloadManager downloads = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        return shadowOf(shadowOf(downloads).getRequest(id));
    }

    /**
     * The DownloadManager's transfer without its broadcast, as when the app is not running; a running
     * transfer has its file written already.
     */
    public static void transfer(long id, int status) throws Exception {
        ShadowDownloadManager.ShadowRequest request = request(id);
        if (status == DownloadManager.STATUS_SUCCESSFUL || status == DownloadManager.STATUS_RUNNING) {
            Path destination = Paths.get(request.getDestination().getPath());
            Files.createDirectories(destination.getParent());
            Files.write(destination, fetch(request.getUri().toString()));
        }
        request.setStatus(status);
    }

    /**
     * Does the DownloadManager's part: a successful transfer fetches the request's address into its
     * destination; then the status is set and ACTION_DOWNLOAD_COMPLETE sent.
     */
    public static void finishDownload(long id, int status) throws Exception {
        transfer(id, status);
        downloadCompleteBroadcast(id);
    }

    /** Sends ACTION_DOWNLOAD_COMPLETE for a request id, as DownloadManager does when a transfer ends. */
    public static void downloadCompleteBroadcast(long id) throws Exception {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        waitFor(() -> true);
    }

    /** The bytes the stand-in serves at a URL. */
    public static byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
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
