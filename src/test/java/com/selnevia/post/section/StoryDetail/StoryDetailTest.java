/*
 * Opens stories from the photo service stub in two viewers: the single-item StoryView and the
 * StoryDetail pager. It checks what each viewer shows and what a save writes to disk, namely the
 * file name pattern and exactly the bytes the service serves. When the service no longer serves
 * the media, a save must end in a "Download failed" toast and leave the Story Saver folder empty.
 * The last test loads a highlight through InsHTTPManager and opens it in the same pager.
 */
package com.selnevia.post.section.StoryDetail;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;
import android.view.View;

import com.selnevia.post.TestApp;
import com.selnevia.post.datamodel.HighlightStoryModel;
import com.selnevia.post.datamodel.ImageModel;
import com.selnevia.post.datamodel.StoryModel;
import com.selnevia.post.datamodel.VideoModel;
import com.selnevia.post.download.R;
import com.selnevia.post.network.insta.HighlightStoryDetailApi;
import com.selnevia.post.network.insta.InsHTTPManager;
import com.selnevia.post.section.Profile.StoryView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StoryDetailTest {

    private Context app;

    @Before
    public void setUp() throws Exception {
        TestApp.setUp();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void storyItemViewShowsTheVideoAndSavesIt() throws Exception {
        StoryModel story = TestApp.story("1002");
        // Item 1 of story 1002 is a video, so StoryView shows the video view and hides the image
        // view.
        StoryView.start(app, story, story.items.get(1), true);
        StoryView view = TestApp.startNext(StoryView.class);
        assertEquals(View.VISIBLE, view.findViewById(R.id.video).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.image).getVisibility());

        view.findViewById(R.id.downalaod).performClick();
        // The saved name is story_, the username, a run of digits and the media's extension.
        File video = TestApp.savedFile();
        assertTrue(video.getName().matches("story_alice_\\d+\\.mp4"));
        // The file must hold, byte for byte, what the service serves at the item's download URL.
        assertArrayEquals(TestApp.fetch(story.items.get(1).getDownloadUrl()), Files.readAllBytes(video.toPath()));
    }

    @Test
    public void storyPagerShowsHeaderAndCounterAndSavesThePageInView() throws Exception {
        StoryModel story = TestApp.story("1002");
        StoryDetail.start(app, story, true);
        StoryDetail detail = TestApp.startNext(StoryDetail.class);
        assertEquals("alice", TestApp.text(detail.findViewById(R.id.story_detail_textview_username)));
        // The counter reads the current page over the number of items, counting from 1.
        assertEquals("1/3", TestApp.text(detail.findViewById(R.id.story_detail_textview_page)));

        // Tapping the image saves the page in view, here item 0, a photo, hence the .png name.
        detail.findViewById(R.id.image).performClick();
        File photo = TestApp.savedFile();
        assertTrue(photo.getName().matches("story_alice_\\d+\\.png"));
        assertArrayEquals(TestApp.fetch(story.items.get(0).getDownloadUrl()), Files.readAllBytes(photo.toPath()));
    }

    @Test
    public void storyFilesTheServiceNoLongerServesAreReportedAsFailedAndLeaveNoFile() throws Exception {
        StoryModel story = TestApp.story("1002");
        // Rewriting /media/ to /removed/ in every image and video URL points both items at paths
        // the service does not serve.
        for (ImageModel image : story.items.get(0).imageModels) {
            image.url = image.url.replace("/media/", "/removed/");
        }
        for (VideoModel video : story.items.get(1).videoModels) {
            video.url = video.url.replace("/media/", "/removed/");
        }
        File folder = new File(Environment.getExternalStorageDirectory(), "Story Saver");

        StoryView.start(app, story, story.items.get(1), true);
        TestApp.startNext(StoryView.class).findViewById(R.id.downalaod).performClick();
        TestApp.waitFor(() -> "Download failed".equals(ShadowToast.getTextOfLatestToast()));
        // folder.list() returns null for a missing folder, so matching an empty array also
        // requires the folder to exist while holding no file.
        assertArrayEquals(new String[0], folder.list());

        // Cleared so the wait below cannot be met by the toast left from the first failed save.
        ShadowToast.reset();
        StoryDetail.start(app, story, true);
        TestApp.startNext(StoryDetail.class).findViewById(R.id.image).performClick();
        TestApp.waitFor(() -> "Download failed".equals(ShadowToast.getTextOfLatestToast()));
        assertArrayEquals(new String[0], folder.list());
    }

    @Test
    public void highlightPagerShowsItsTitle() throws Exception {
        // A one-element array holds the result because the callback lambda can only capture
        // effectively final locals.
        HighlightStoryModel[] highlight = new HighlightStoryModel[1];
        InsHTTPManager.getInstance().getHighlightStoryDetail(app, "17843", request ->
                highlight[0] = ((HighlightStoryDetailApi) request).highlightStoryModels.get(0));
        TestApp.waitFor(() -> highlight[0] != null);
        StoryDetail.start(app, highlight[0], true);
        StoryDetail detail = TestApp.startNext(StoryDetail.class);
        // For a highlight, the header shows the highlight's title in the username view.
        assertEquals("Tour", TestApp.text(detail.findViewById(R.id.story_detail_textview_username)));
        assertEquals("1/3", TestApp.text(detail.findViewById(R.id.story_detail_textview_page)));
    }
}
