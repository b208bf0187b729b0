/*
 * Covers the single-post screen opened from a post model: the page counter, caption and taken-at
 * text, and saving the page in view to external storage. It also covers a download whose URL no
 * longer resolves and the more sheet's caption and tag copying. Saved files are compared byte for
 * byte with what the service returns for the same URL.
 */
package com.selnevia.post.section.Post;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Environment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.selnevia.post.TestApp;
import com.selnevia.post.datamodel.ChildModel;
import com.selnevia.post.datamodel.PostModel;
import com.selnevia.post.download.R;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PostTest {

    private Context app;

    @Before
    public void setUp() throws Exception {
        TestApp.setUp();
        app = RuntimeEnvironment.getApplication();
    }

    private Post open(String code) throws Exception {
        Post.start(app, TestApp.post(code), true);
        return TestApp.startNext(Post.class);
    }

    @Test
    public void sidecarShowsCounterCaptionDateAndSavesThePageInView() throws Exception {
        Post post = open("alice03");
        PostModel model = post.postModel;
        assertEquals("1/2", TestApp.text(post.findViewById(R.id.post_item_textview_page)));
        assertEquals("Evening at the pier 3 #sunset #travel", TestApp.text(post.findViewById(R.id.post_item_textview_caption)));
        // takenAtTimestamp is in seconds and Date takes milliseconds, hence the factor of 1000;
        // both sides format in the default time zone.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(model.takenAtTimestamp * 1000L)),
                TestApp.text(post.findViewById(R.id.post_item_textview_taken_at)));

        post.findViewById(R.id.post_item_button_download).performClick();
        File photo = TestApp.savedFile();
        // The first page of alice03 is a photo, so its saved name is post_alice followed by digits
        // with a png suffix.
        assertTrue(photo.getName().matches("post_alice_\\d+\\.png"));
        assertArrayEquals(TestApp.fetch(model.getChildModels().get(0).getDownloadUrl()), Files.readAllBytes(photo.toPath()));
        // Removed so it does not remain alongside the file saved next.
        photo.delete();

        RecyclerView pages = post.findViewById(R.id.post_item_recycler_view);
        pages.smoothScrollToPosition(1);
        // The counter updates only after the scroll settles, so it is polled until it reads 2/2.
        TestApp.waitFor(() -> TestApp.text(post.findViewById(R.id.post_item_textview_page)).equals("2/2"));
        ShadowToast.reset();
        post.findViewById(R.id.post_item_button_download).performClick();
        // Download saves the page now in view, the video, so the file ends in mp4.
        File video = TestApp.savedFile();
        assertTrue(video.getName().endsWith(".mp4"));
        assertArrayEquals(TestApp.fetch(model.getChildModels().get(1).getDownloadUrl()), Files.readAllBytes(video.toPath()));

        // The video page's holder, recycled for the photo page, shows the photo again.
        PostMediaViewHolder recycled = (PostMediaViewHolder) pages.findViewHolderForAdapterPosition(1);
        // Binding page 0 into the holder that showed page 1 must restore the image view and hide
        // the video view.
        pages.getAdapter().onBindViewHolder(recycled, 0);
        assertEquals(View.VISIBLE, recycled.itemView.findViewById(R.id.post_media_item_imageview).getVisibility());
        assertEquals(View.GONE, recycled.itemView.findViewById(R.id.video).getVisibility());
    }

    @Test
    public void aPageTheServiceNoLongerServesIsReportedAsFailedAndLeavesNoFile() throws Exception {
        Post post = open("alice02");
        ChildModel video = post.postModel.getChildModels().get(0);
        // Rewriting the path makes the service stop serving the file, so the download fails.
        video.videoUrl = video.videoUrl.replace("/media/", "/removed/");
        post.findViewById(R.id.post_item_button_download).performClick();
        TestApp.waitFor(() -> "Download failed".equals(ShadowToast.getTextOfLatestToast()));
        // list returns null for a missing folder, so this needs the folder to exist and be empty:
        // the failed save leaves no partial file.
        assertArrayEquals(new String[0], new File(Environment.getExternalStorageDirectory(), "Story Saver").list());
    }

    @Test
    public void moreSheetCopiesCaptionAndTagsOrSaysThereAreNoTags() throws Exception {
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        Post post = open("alice03");
        post.findViewById(R.id.toolbar_button_right).performClick();
        TestApp.tapSheet(app.getString(R.string.copy_caption));
        assertEquals("Evening at the pier 3 #sunset #travel", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        post.findViewById(R.id.toolbar_button_right).performClick();
        TestApp.tapSheet(app.getString(R.string.copy_tag));
        // Tags are copied one per line, each followed by a newline.
        assertEquals("#sunset\n#travel\n", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        Post untagged = open("alice10");
        // alice10 has a single page, so its page counter is hidden.
        assertEquals(View.GONE, untagged.findViewById(R.id.post_item_textview_page).getVisibility());
        untagged.findViewById(R.id.toolbar_button_right).performClick();
        TestApp.tapSheet(app.getString(R.string.copy_tag));
        assertEquals(app.getString(R.string.copy_tag_failed), ShadowToast.getTextOfLatestToast());
        // With no tags, copying fails with a toast and the earlier clipboard contents stay as they
        // were.
        assertEquals("#sunset\n#travel\n", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
