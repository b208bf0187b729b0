/*
 * Drives the Profile screen against the photo service stub with "vera" logged in. The first test
 * checks what the profile header shows and where its avatar and follow buttons lead. The second
 * checks the download mode that queues selected posts, and how a private profile behaves. Each
 * test opens a profile through open and waits for the asynchronous loads to reach profileAdapter.
 * It then clicks views and reads the intents, downloads and queued media models that TestApp
 * records.
 */
package com.selnevia.post.section.Profile;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.selnevia.post.TestApp;
import com.selnevia.post.down.InsDownloadManager;
import com.selnevia.post.download.R;
import com.selnevia.post.section.Follow.Follow;
import com.selnevia.post.section.StoryDetail.StoryDetail;
import com.selnevia.post.utility.Utility;

import de.hdodenhof.circleimageview.CircleImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import photoservice.PhotoServiceStub;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * Kept from TestApp.setUp so the expected media URLs can be built from stub.url().
     */
    private PhotoServiceStub stub;
    private Context app;

    @Before
    public void setUp() throws Exception {
        stub = TestApp.setUp();
        TestApp.logIn("vera");
        app = RuntimeEnvironment.getApplication();
        // Started before each test so that posts queued in download mode reach Utility's media
        // model list, which the tests poll.
        InsDownloadManager.getInstance().start(app);
    }

    /**
     * Profile.start only fires the intent; TestApp.startNext picks up that intent and returns the
     * running activity for the test to inspect.
     */
    private Profile open(String userId, String username) throws Exception {
        Profile.start(app, userId, username);
        return TestApp.startNext(Profile.class);
    }

    @Test
    public void headerShowsRingCountsAndHighlightsAndItsButtonsOpenStoryPhotoAndFollowLists() throws Exception {
        Profile nova = open("1006", "nova");
        RecyclerView grid = nova.findViewById(R.id.profile_recycler_view);
        // Six rows: the header at position 0 plus the five posts that select-all picks up in the
        // next test.
        TestApp.waitFor(() -> nova.profileAdapter.getItemCount() == 6);
        View header = TestApp.row(grid, 0);
        // The highlights list and the avatar border come from loads that can finish after the
        // posts, so the test waits for both, a border width of 2, before reading the header.
        TestApp.waitFor(() -> header.findViewById(R.id.profile_header_recycler_view).getVisibility() == View.VISIBLE
                && ((CircleImageView) header.findViewById(R.id.profile_header_imageview)).getBorderWidth() == 2);
        // The follower count is shown abbreviated, while a zero following count stays a plain
        // number.
        assertEquals("Followers 12.3k", TestApp.text(header.findViewById(R.id.profile_header_button_followers)));
        assertEquals("Following 0", TestApp.text(header.findViewById(R.id.profile_header_button_followings)));
        assertEquals(View.GONE, header.findViewById(R.id.profile_header_linear_layout_private).getVisibility());

        header.findViewById(R.id.profile_header_imageview).performClick();
        TestApp.tapSheet(app.getString(R.string.story));
        TestApp.nextIntent(StoryDetail.class);
        // Each tap on the avatar opens a new sheet, so the second option needs a second click.
        header.findViewById(R.id.profile_header_imageview).performClick();
        TestApp.tapSheet(app.getString(R.string.profile_photo_download));
        assertEquals(stub.url() + "media/pic_nova_320.png", TestApp.lastDownloadUri());

        header.findViewById(R.id.profile_header_button_followers).performClick();
        Intent followers = TestApp.nextIntent(Follow.class);
        assertEquals("1006", followers.getStringExtra("userId"));
        // The default passed to getBooleanExtra is the opposite of the expected value, so a
        // missing extra also fails; the followings check below does the same.
        assertEquals(true, followers.getBooleanExtra("isFollower", false));
        header.findViewById(R.id.profile_header_button_followings).performClick();
        assertEquals(false, TestApp.nextIntent(Follow.class).getBooleanExtra("isFollower", true));
    }

    @Test
    public void downloadModeQueuesTheSelectedPostsAndAPrivateUserShowsTheNotice() throws Exception {
        Profile nova = open("1006", "nova");
        TestApp.waitFor(() -> nova.profileAdapter.getItemCount() == 6);
        View bar = nova.findViewById(R.id.profile_download_bar);

        nova.findViewById(R.id.toolbar_button_right).performClick();
        assertEquals(View.VISIBLE, bar.getVisibility());
        bar.findViewById(R.id.download_bar_button_select_all).performClick();
        // Select-all counts posts only, not the header row, hence 5 of the 6 rows.
        assertEquals(5, nova.profileAdapter.getSelectedPostModels().size());
        bar.findViewById(R.id.download_bar_button_download).performClick();
        TestApp.waitFor(() -> Utility.getInstance().getMediaModels(app).size() == 5);
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals("nova01", Utility.getInstance().getMediaModels(app).get(4).shortcode);

        Profile dave = open("1005", "dave");
        // A private profile has no posts to count, so the test waits for the user model instead.
        TestApp.waitFor(() -> dave.profileAdapter.getUserModel() != null);
        View header = TestApp.row(dave.findViewById(R.id.profile_recycler_view), 0);
        assertEquals(View.VISIBLE, header.findViewById(R.id.profile_header_linear_layout_private).getVisibility());
        // On a private profile the toolbar button leaves the download bar hidden.
        dave.findViewById(R.id.toolbar_button_right).performClick();
        assertEquals(View.GONE, dave.findViewById(R.id.profile_download_bar).getVisibility());
    }
}
