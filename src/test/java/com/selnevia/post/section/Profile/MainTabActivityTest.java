/*
 * Drives the profile screen while signed in as vera: its header and picture download, the feed
 * tab's paged post grid with its empty and private states, and the story tab with its highlights.
 * Each test opens MainTabActivity with a user id, a username and a starting tab, then reaches that
 * tab's fragment through the pager adapter and polls its adapter while data loads asynchronously.
 * Downloads land in the external Story Saver folder, and a download from a URL the service no
 * longer serves must leave that folder as it was.
 */
package com.selnevia.post.section.Profile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.selnevia.post.TestApp;
import com.selnevia.post.datamodel.ChildModel;
import com.selnevia.post.datamodel.HighlightStoryModel;
import com.selnevia.post.datamodel.PostModel;
import com.selnevia.post.download.Mycreation;
import com.selnevia.post.download.R;
import com.selnevia.post.section.Post.Post;
import com.selnevia.post.section.StoryDetail.StoryDetail;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import photoservice.PhotoServiceStub;

@RunWith(RobolectricTestRunner.class)
public class MainTabActivityTest {

    private PhotoServiceStub stub;

    @Before
    public void setUp() throws Exception {
        stub = TestApp.setUp();
        // Runs before every test, so each profile is opened while signed in as vera.
        TestApp.logIn("vera");
    }

    private MainTabActivity open(String userId, String username, int position) throws Exception {
        MainTabActivity.start(RuntimeEnvironment.getApplication(), userId, username, position);
        return TestApp.startNext(MainTabActivity.class);
    }

    /**
     * Unchecked cast: the caller's variable type chooses T. The tests rely on getItem returning
     * the fragment on screen, since they poll its adapter and views.
     */
    private static <T> T page(MainTabActivity activity, int position) {
        return (T) ((MainTabActivity.MyPagerAdapter) ((ViewPager) activity.findViewById(R.id.viewPager)).getAdapter()).getItem(position);
    }

    @Test
    public void headerAndHdPictureFromTheBackendOrTheProfilePageAndPictureDownload() throws Exception {
        MainTabActivity alice = open("1002", "alice", 0);
        // Waits until the user has loaded with the 1080 picture and the full name has been filled
        // in.
        TestApp.waitFor(() -> alice.user != null && alice.user.profile_pic_url.endsWith("/pic_alice_1080.png")
                && alice.fullname.getText().toString().equals("Alice Reed"));
        assertEquals("alice", alice.usernm.getText().toString());

        alice.findViewById(R.id.downalaod).performClick();
        // Opening the picture dialog and choosing download saves the picture into the folder
        // checked below.
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_download).performClick();
        File folder = new File(Environment.getExternalStorageDirectory(), "Story Saver");
        // Requires exactly one file with content, so a file that exists but has not yet been
        // written does not pass.
        TestApp.waitFor(() -> folder.list() != null && folder.list().length == 1 && new File(folder, folder.list()[0]).length() > 0);
        assertTrue(folder.list()[0].matches("profile\\d+\\.png"));
        assertArrayEquals(TestApp.fetch(stub.url() + "media/pic_alice_1080.png"), Files.readAllBytes(new File(folder, folder.list()[0]).toPath()));
        // Pointing the picture at a path the service no longer serves makes the second download
        // fail.
        alice.user.profile_pic_url = alice.user.profile_pic_url.replace("/media/", "/removed/");
        alice.findViewById(R.id.downalaod).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_download).performClick();
        TestApp.waitFor(() -> ShadowToast.showedToast("Download failed"));
        // The failed attempt adds no file, so the folder still holds only the first picture.
        assertEquals(1, folder.list().length);
        alice.findViewById(R.id.creation).performClick();
        TestApp.nextIntent(Mycreation.class);

        MainTabActivity bob = open("1003", "bob", 0);
        // Waits for bob's own record, since the activity starts with no user loaded.
        TestApp.waitFor(() -> bob.user != null && bob.user.getPk() == 1003);
        // The pause lets any later update land; bob's picture must still be the 320 version
        // afterwards.
        TestApp.waitFor(() -> true);
        assertTrue(bob.user.profile_pic_url.endsWith("/pic_bob_320.png"));
    }

    @Test
    public void feedTabPagesTheGridAndOpensAPost() throws Exception {
        PostFragment feed = page(open("1002", "alice", 0), 0);
        // The first load gives 25 items: the header at position 0 and 24 posts.
        TestApp.waitFor(() -> feed.profileAdapter.getItemCount() == 25);
        RecyclerView grid = feed.getView().findViewById(R.id.profile_recycler_view);

        TestApp.row(grid, 0);
        grid.scrollBy(0, 100000);
        TestApp.waitFor(() -> feed.profileAdapter.getItemCount() == 31);
        // Since the header takes position 0, post positions match shortcode numbers: 31 items are
        // the header plus thirty posts, and position 30 is alice30.
        assertEquals("alice30", feed.profileAdapter.getPostModel(30).shortcode);

        grid.scrollToPosition(1);
        // Position 1 is therefore alice01, whose model is passed to Post as a serializable extra.
        TestApp.row(grid, 1).performClick();
        Intent intent = TestApp.nextIntent(Post.class);
        assertEquals("alice01", ((PostModel) intent.getSerializableExtra("postModel")).shortcode);
    }

    @Test
    public void feedTabShowsTheNoticeWithoutPostsAndOnlyTheHeaderForAPrivateUser() throws Exception {
        PostFragment bob = page(open("1003", "bob", 0), 0);
        TestApp.waitFor(() -> bob.txt.getVisibility() == View.VISIBLE);
        // A user without posts gets the notice, and the adapter holds only the header.
        assertEquals(1, bob.profileAdapter.getItemCount());

        PostFragment dave = page(open("1005", "dave", 0), 0);
        TestApp.waitFor(() -> dave.profileAdapter.getUserModel() != null);
        View header = TestApp.row(dave.getView().findViewById(R.id.profile_recycler_view), 0);
        assertEquals(View.VISIBLE, header.findViewById(R.id.profile_header_linear_layout_private).getVisibility());
        // The sleep and the pause give any post load for the private user time to finish; the
        // count must still be only the header.
        Thread.sleep(300);
        TestApp.waitFor(() -> true);
        assertEquals(1, dave.profileAdapter.getItemCount());
    }

    @Test
    public void storyTabShowsItemsNewestFirstAndHighlightsOpenTheirItems() throws Exception {
        StoryUserFragment stories = page(open("1002", "alice", 1), 1);
        RecyclerView grid = stories.getView().findViewById(R.id.profile_recycler_view);
        RecyclerView highlights = stories.getView().findViewById(R.id.profile_header_recycler_view);
        // Three story items and the highlight row are expected; once they show, the no-story
        // notice stays hidden.
        TestApp.waitFor(() -> stories.profileAdapter.getItemCount() == 3 && highlights.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, stories.getView().findViewById(R.id.txt).getVisibility());

        stories.profileAdapter.setChildModels(new ArrayList<>(), null);
        // Clearing the adapter and then refreshing must load the same three items again.
        stories.refreshLayout.autoRefresh();
        TestApp.waitFor(() -> stories.profileAdapter.getItemCount() == 3);
        RecyclerView.ViewHolder video = grid.getChildViewHolder(TestApp.row(grid, 1));
        // Binding the photo at position 0 into the video's holder must clear the type icon;
        // binding position 1 afterwards puts the holder back.
        grid.getAdapter().onBindViewHolder(video, 0);
        assertNull(((ImageView) video.itemView.findViewById(R.id.thumbnail_imageview_type)).getDrawable());
        grid.getAdapter().onBindViewHolder(video, 1);

        StoryUserMediaViewHolder newest = (StoryUserMediaViewHolder) grid.getChildViewHolder(TestApp.row(grid, 0));
        // Row 0 holds the newest story, s3.
        assertTrue(newest.childModel.getDownloadUrl().endsWith("/alice_s3_1080.png"));
        newest.itemView.findViewById(R.id.thumbnail_imageview).performClick();
        Intent view = TestApp.nextIntent(StoryView.class);
        // The thumbnail opens StoryView with the same child model passed as an extra.
        assertEquals(newest.childModel.getDownloadUrl(), ((ChildModel) view.getSerializableExtra("childmodel")).getDownloadUrl());

        assertEquals("Travel", TestApp.text(TestApp.row(highlights, 0)));
        TestApp.row(highlights, 0).performClick();
        // A click first loads the highlight's items into its model, then opens StoryDetail with
        // them.
        TestApp.waitFor(() -> ((HighlightStoryViewHolder) highlights.getChildViewHolder(highlights.getChildAt(0))).highlightStoryModel.items != null);
        HighlightStoryModel travel = (HighlightStoryModel) TestApp.nextIntent(StoryDetail.class).getSerializableExtra("highlightStoryModel");
        assertEquals(2, travel.items.size());
        // The Travel highlight has two items, the second a video.
        assertTrue(travel.items.get(1).isVideo);

        StoryUserFragment none = page(open("1001", "vera", 1), 1);
        TextView notice = none.getView().findViewById(R.id.txt);
        TestApp.waitFor(() -> notice.getVisibility() == View.VISIBLE);
        assertEquals("No story right now", notice.getText().toString());
        // Unlike the feed tab, the story adapter has no header row, so a user with no stories
        // gives zero items.
        assertEquals(0, none.profileAdapter.getItemCount());
    }
}
