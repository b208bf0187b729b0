/*
 * Exercises the media detail screen over two entries prepared in setUp: a fully downloaded
 * two-page post and a pending one. The first test opens the downloaded entry and runs each action
 * of the more sheet in turn, checking the share chooser, the repost toast, the clipboard and the
 * external open intent. It then removes the entry, which finishes the screen and leaves only the
 * pending one. The second test opens the pending entry and checks that sharing is refused while
 * its page still shows progress.
 */
package com.selnevia.post.section.Media;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.selnevia.post.TestApp;
import com.selnevia.post.down.InsDownloadManager;
import com.selnevia.post.download.R;
import com.selnevia.post.utility.Utility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MediaDetailTest {

    /**
     * Assigned in setUp; the helpers and string lookups below all use it.
     */
    private Context app;

    /** alice03 downloaded at position 1, vera01 still pending at position 0. */
    @Before
    public void setUp() throws Exception {
        TestApp.setUp();
        app = RuntimeEnvironment.getApplication();
        InsDownloadManager.getInstance().start(app);
        InsDownloadManager.getInstance().download(app, TestApp.post("alice03"));
        TestApp.finishDownload(TestApp.lastDownloadId(), DownloadManager.STATUS_SUCCESSFUL);
        // Two finishes, each on the newest id, complete both files of alice03.
        TestApp.finishDownload(TestApp.lastDownloadId(), DownloadManager.STATUS_SUCCESSFUL);
        // vera01 is queued but never finished, so it stays pending at position 0.
        InsDownloadManager.getInstance().download(app, TestApp.post("vera01"));
    }

    private MediaDetail open(int position) throws Exception {
        // start only launches; the launched activity is then fetched by its class.
        MediaDetail.start(app, position);
        return TestApp.startNext(MediaDetail.class);
    }

    /**
     * title is a string resource id, and the sheet entry is matched by its resolved text.
     */
    private void more(MediaDetail detail, int title) throws InterruptedException {
        detail.findViewById(R.id.media_detail_button_more).performClick();
        TestApp.tapSheet(app.getString(title));
    }

    @Test
    public void pagerCaptionAndMoreSheetShareCopyOpenAndRemove() throws Exception {
        // Cleared so the count below reflects only toasts raised by opening the screen.
        ShadowToast.reset();
        MediaDetail detail = open(1);
        // The always-true condition makes this a pause point, not a wait on state; the next line
        // then requires that opening raised no toast.
        TestApp.waitFor(() -> true);
        assertEquals(0, ShadowToast.shownToastCount());
        // Position 1 is alice03, which has two pages, so the counter reads 1/2.
        assertEquals("1/2", TestApp.text(detail.findViewById(R.id.media_detail_textview_page)));
        assertEquals("Evening at the pier 3 #sunset #travel", TestApp.text(detail.findViewById(R.id.media_detail_textview_caption)));

        more(detail, R.string.share);
        // Share wraps an ACTION_SEND intent in a chooser, so the send intent is read from the
        // chooser's extra.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.parse("content://com.selnevia.post.download.fileprovider/story_saver/alice03_1_1080.png"), send.getParcelableExtra(Intent.EXTRA_STREAM));

        more(detail, R.string.repost);
        // Repost shows the not-installed message because the target app is absent from the test
        // device.
        assertEquals(app.getString(R.string.ins_not_install_message), ShadowToast.getTextOfLatestToast());
        more(detail, R.string.copy_caption);
        assertEquals("Evening at the pier 3 #sunset #travel",
                ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
        more(detail, R.string.open_in_instagram);
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Uri.parse("https://instagram.com/p/alice03"), open.getData());
        // The open action sets an explicit package on a view intent for the post's page.
        assertEquals("com.instagram.android", open.getPackage());

        more(detail, R.string.remove);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.waitFor(detail::isFinishing);
        // Only the pending vera01 entry is left once removal completes.
        assertEquals(1, Utility.getInstance().getMediaModels(app).size());
        assertEquals("vera01", Utility.getInstance().getMediaModels(app).get(0).shortcode);
    }

    @Test
    public void shareOfAFileNotYetDownloadedSaysItIsNotReady() throws Exception {
        MediaDetail detail = open(0);
        RecyclerView pages = detail.findViewById(R.id.media_detail_recyclerview);
        // The pending entry's page shows a progress bar instead of finished media.
        assertEquals(View.VISIBLE, TestApp.row(pages, 0).findViewById(R.id.media_detail_Item_progress_bar).getVisibility());
        more(detail, R.string.share);
        // Sharing a file not yet on disk raises the not-ready toast rather than a chooser.
        assertEquals(app.getString(R.string.media_not_ready), ShadowToast.getTextOfLatestToast());
    }
}
