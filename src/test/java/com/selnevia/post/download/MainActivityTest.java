/*
 * Runs MainActivity against PhotoServiceStub, with TestApp resetting the singletons before each
 * test. It checks the lists filling when logged in and filling after a sign-in, the tab launches,
 * tray and following row taps, paging of the following list, and clipboard links. Asynchronous
 * loads are awaited by polling conditions while the main looper runs.
 */
package com.selnevia.post.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.selnevia.post.TestApp;
import com.selnevia.post.application.InsApplication;
import com.selnevia.post.datamodel.MediaModel;
import com.selnevia.post.datamodel.StoryModel;
import com.selnevia.post.section.Login.Login;
import com.selnevia.post.section.Profile.MainTabActivity;
import com.selnevia.post.section.Saved.Saved;
import com.selnevia.post.section.Search.Search;
import com.selnevia.post.service.serviceInsta;
import com.selnevia.post.utility.Utility;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import cn.pedant.SweetAlert.SweetAlertDialog;

import photoservice.PhotoServiceStub;
import photoservice.SignInPage;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private PhotoServiceStub stub;

    @Before
    public void setUp() throws Exception {
        stub = TestApp.setUp();
    }

    /**
     * Both lists load from the service on other threads, so the home is returned only after the
     * tray has a story and the following list has at least 12 rows.
     */
    private MainActivity loggedInHome() throws Exception {
        TestApp.logIn("vera");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestApp.waitFor(() -> home.storyFragment.storyAdapter.getItemCount() > 0 && home.followingFragment.userAdapter.getItemCount() >= 12);
        return home;
    }

    @Test
    public void homeFillsTrayNewestFirstAndFollowingListAndReachesOtherScreens() throws Exception {
        MainActivity home = loggedInHome();

        // onCreate started serviceInsta, and it is the first service in the started queue.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(serviceInsta.class.getName(), service.getComponent().getClassName());
        List<String> tray = new ArrayList<>();
        for (StoryModel story : home.storyFragment.storyAdapter.getStoryModels()) {
            tray.add(story.user.username);
        }
        // The tray order is the order the service's answer yields for vera.
        assertEquals("[alice, bob, carol, nova]", tray.toString());
        assertTrue(home.storyFragment.isVisible());
        assertEquals(20, home.followingFragment.userAdapter.getItemCount());
        // A logged-in start shows no login prompt.
        assertEquals(null, ShadowDialog.getLatestDialog());

        // Each tab click must send an intent for its screen; nextIntent throws if it was not sent.
        // Saved opens directly because vera is logged in.
        home.findViewById(R.id.tab_search).performClick();
        TestApp.nextIntent(Search.class);
        home.findViewById(R.id.tab_saved).performClick();
        TestApp.nextIntent(Saved.class);
        home.findViewById(R.id.tab_downloads).performClick();
        TestApp.nextIntent(Mycreation.class);
    }

    @Test
    public void loggedOutHomeOffersLoginWhoseSignInStoresTheViewerAndReloadsTheLists() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestApp.waitFor(() -> true);
        // Logged out, the following list stays hidden and the tray empty until a login.
        assertEquals(View.INVISIBLE, home.followingFragment.refreshLayout.getVisibility());
        assertEquals(0, home.storyFragment.storyAdapter.getItemCount());

        // Confirming the login prompt starts Login, which is built here from the sent intent.
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        Login login = TestApp.startNext(Login.class);
        SignInPage.signIn(login.webView, stub.url(), "vera");
        TestApp.waitFor(login::isFinishing);

        Utility utility = Utility.getInstance();
        // The viewer id, username and rollout hash come from the session the service returns for
        // vera.
        assertEquals("1001", utility.getUserId(home));
        assertEquals("vera", utility.getUsername(home));
        assertEquals("5e1f2a7c9b30", utility.rolloutHash(home));
        // The login callback reloads both fragments, which then fill with 4 stories and 20 users.
        TestApp.waitFor(() -> home.storyFragment.storyAdapter.getItemCount() == 4 && home.followingFragment.userAdapter.getItemCount() == 20);
    }

    @Test
    public void trayRowFetchesTheStoryThenOpensItsUserOnTheStoryTab() throws Exception {
        MainActivity home = loggedInHome();
        StoryModel alice = home.storyFragment.storyAdapter.getStoryModels().get(0);
        // Tray entries arrive without their items; tapping a row fetches them.
        assertEquals(null, alice.items);

        TestApp.row(home.findViewById(R.id.profile_recycler_view), 0).performClick();
        // A progress dialog shows while the story is fetched and is dismissed once the items are
        // set.
        SweetAlertDialog wait = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(SweetAlertDialog.PROGRESS_TYPE, wait.getAlertType());
        assertTrue(wait.isShowing());
        TestApp.waitFor(() -> alice.items != null);
        assertFalse(wait.isShowing());
        assertEquals(3, alice.items.size());
        // A tray row opens the profile on page 1 and passes the id under "user".
        Intent intent = TestApp.nextIntent(MainTabActivity.class);
        assertEquals(1, intent.getIntExtra("viewpager_position", 0));
        assertEquals("1002", intent.getStringExtra("user"));

        MainTabActivity profile = Robolectric.buildActivity(MainTabActivity.class, intent).setup().get();
        // Building MainTabActivity with that intent stores the id in its static userId and opens
        // page 1.
        assertEquals("1002", MainTabActivity.userId);
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) profile.findViewById(R.id.viewPager)).getCurrentItem());
    }

    @Test
    public void followingListChainsToTwelveRowsLoadsMoreAtItsEndAndOpensTheFeedTab() throws Exception {
        MainActivity home = loggedInHome();
        // The following list must be shown before a row can be laid out and scrolled.
        home.selected(1);
        RecyclerView list = home.findViewById(R.id.follow_recycler_view);
        TestApp.row(list, 0);

        assertEquals(20, home.followingFragment.userAdapter.getItemCount());
        // Each scroll to the end loads one more page: 20 rows, then 30, then 34, after which
        // hasNextPage is false and no more loads happen.
        list.scrollBy(0, 100000);
        TestApp.waitFor(() -> home.followingFragment.userAdapter.getItemCount() == 30);
        list.scrollBy(0, 100000);
        TestApp.waitFor(() -> home.followingFragment.userAdapter.getItemCount() == 34);
        assertFalse(home.followingFragment.pageInfo.hasNextPage);

        list.scrollToPosition(0);
        TestApp.row(list, 0).performClick();
        Intent intent = TestApp.nextIntent(MainTabActivity.class);
        // A following row opens page 0 and passes the id under "userId", a different key from the
        // tray's "user".
        assertEquals(0, intent.getIntExtra("viewpager_position", -1));
        assertEquals("1002", intent.getStringExtra("userId"));
    }

    @Test
    public void copiedPostAndStoryLinksAreQueuedWhenHomeResumes() throws Exception {
        TestApp.logIn("vera");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Context app = RuntimeEnvironment.getApplication();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("link", "https://www.instagram.com/p/alice03/?utm_source=ig"));
        // The service that onCreate started is built and run by hand; its start command reads the
        // clipboard and stores the shortcode without the query string.
        ServiceController<serviceInsta> service = Robolectric.buildService(serviceInsta.class,
                shadowOf((android.app.Application) app).getNextStartedService()).create().startCommand(0, 1);
        assertEquals("alice03", InsApplication.clipboardModel.value);

        // Pausing and resuming runs onResume, which takes the link, clears the field and starts
        // the post fetch.
        controller.pause().resume();
        assertEquals(null, InsApplication.clipboardModel);
        List<MediaModel> queued = Utility.getInstance().getMediaModels(app);
        // The queue grows only after the post request returns.
        TestApp.waitFor(() -> queued.size() == 1);
        assertEquals("alice03", queued.get(0).shortcode);
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // The first request is for alice03's first item at its 1080 size.
        assertEquals(stub.url() + "media/alice03_1_1080.png", shadowOf(shadowOf(downloads).getRequest(queued.get(0).childModels.get(0).requestId)).getUri().toString());

        // A story link carries a username; it resolves through user info to nova's current story,
        // which lands at index 0 because the list is newest first.
        clipboard.setPrimaryClip(ClipData.newPlainText("link", "https://instagram.com/stories/nova/3012/"));
        controller.pause().resume();
        TestApp.waitFor(() -> queued.size() == 2);
        assertTrue(queued.get(0).isStory);
        assertEquals("nova", queued.get(0).user.username);
        assertNotNull(queued.get(0).childModels.get(0).getDownloadUrl());

        // Once the service is destroyed, copying a link no longer sets clipboardModel.
        service.destroy();
        clipboard.setPrimaryClip(ClipData.newPlainText("link", "https://www.instagram.com/p/alice04/"));
        assertEquals(null, InsApplication.clipboardModel);
    }
}
