/*
 * Drives the downloads screen through the download manager singleton. Each test starts the
 * manager, queues posts by shortcode and completes or advances their transfers through TestApp
 * helpers. It then opens Mycreation and checks the rows of its two-column grid. The manager's
 * state carries across activity launches within a test, so entries queued before the screen opens
 * appear in it, and finishing a transfer while the screen is open updates its rows. Pending rows
 * show a progress label and bar; the second test also deletes a saved file to check that the entry
 * is dropped on reopening.
 */
package com.selnevia.post.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DownloadManager;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnevia.post.TestApp;
import com.selnevia.post.down.InsDownloadManager;
import com.selnevia.post.section.Media.MediaDetail;
import com.selnevia.post.section.Profile.Profile;
import com.selnevia.post.utility.Utility;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MycreationTest {

    @Test
    public void downloadsNewestFirstWithProgressWhilePendingAndOpenDetailOrProfile() throws Exception {
        TestApp.setUp();
        Context app = RuntimeEnvironment.getApplication();
        // The manager is started before the first download call, and every later call goes through
        // the same singleton.
        InsDownloadManager.getInstance().start(app);
        InsDownloadManager.getInstance().download(app, TestApp.post("alice03"));
        // alice03 is finished twice, each time by the most recent download id, so both of its
        // files complete before vera01 is queued.
        TestApp.finishDownload(TestApp.lastDownloadId(), DownloadManager.STATUS_SUCCESSFUL);
        TestApp.finishDownload(TestApp.lastDownloadId(), DownloadManager.STATUS_SUCCESSFUL);
        InsDownloadManager.getInstance().download(app, TestApp.post("vera01"));
        long pending = TestApp.lastDownloadId();
        // vera01 is marked running and is not finished until the screen is open, so its row starts
        // out pending.
        TestApp.transfer(pending, DownloadManager.STATUS_RUNNING);

        Mycreation downloads = Robolectric.buildActivity(Mycreation.class).setup().get();
        RecyclerView grid = downloads.findViewById(R.id.creation_recycler_view);
        // vera01 was queued last yet sits at row 0, because the grid lists entries newest first.
        View vera = TestApp.row(grid, 0);
        View alice = TestApp.row(grid, 1);
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals("alice", TestApp.text(alice.findViewById(R.id.media_item_textview_username)));
        assertEquals(View.VISIBLE, alice.findViewById(R.id.media_item_imageview_type).getVisibility());
        // A completed entry shows its type icon and hides the progress label.
        assertEquals(View.GONE, alice.findViewById(R.id.media_item_textview_progress).getVisibility());
        // Polled because the label is filled asynchronously; vera01 has one file, so it reads 1/1.
        TestApp.waitFor(() -> TestApp.text(vera.findViewById(R.id.media_item_textview_progress)).equals("1/1"));
        assertEquals(View.VISIBLE, vera.findViewById(R.id.media_item_progressbar).getVisibility());

        // Completing the transfer while the screen is open must hide that row's progress label and
        // bar without reopening.
        TestApp.finishDownload(pending, DownloadManager.STATUS_SUCCESSFUL);
        TestApp.waitFor(() -> vera.findViewById(R.id.media_item_textview_progress).getVisibility() == View.GONE);
        assertEquals(View.GONE, vera.findViewById(R.id.media_item_progressbar).getVisibility());

        alice.performClick();
        // The position extra is the adapter index of the clicked row, 1 for alice.
        assertEquals(1, TestApp.nextIntent(MediaDetail.class).getIntExtra("position", -1));
        // Only the user area of the row opens the profile; a click on the row itself opens the
        // detail.
        alice.findViewById(R.id.media_item_relative_layout_user).performClick();
        assertEquals("alice", TestApp.nextIntent(Profile.class).getStringExtra("username"));
    }

    @Test
    public void queuedEntriesShowTheirProgressAndAnEntryWhoseFileIsGoneIsDropped() throws Exception {
        TestApp.setUp();
        Context app = RuntimeEnvironment.getApplication();
        InsDownloadManager.getInstance().start(app);
        for (String code : new String[] {"alice01", "alice02", "alice03", "alice04"}) {
            InsDownloadManager.getInstance().download(app, TestApp.post(code));
        }
        // Only the newest download is marked running; the other three stay queued.
        TestApp.transfer(TestApp.lastDownloadId(), DownloadManager.STATUS_RUNNING);

        Mycreation downloads = openDownloads();
        RecyclerView grid = downloads.findViewById(R.id.creation_recycler_view);
        // A rebound row keeps its old label until its next once-a-second progress tick.
        String[] progress = {"1/1", "1/2", "1/1", "1/1"};
        // Rows run newest first, alice04 down to alice01, and each must reach its expected label
        // with its bar shown.
        for (int i = 0; i < 4; i++) {
            View row = TestApp.row(grid, i);
            String expected = progress[i];
            TestApp.waitFor(() -> TestApp.text(row.findViewById(R.id.media_item_textview_progress)).equals(expected));
            assertEquals(View.VISIBLE, row.findViewById(R.id.media_item_progressbar).getVisibility());
        }
        // Closed before the downloads complete, so the next opening binds fresh rows from the
        // stored list.
        downloads.finish();

        // Finishes the newest id until no new id appears, since completing one file can queue the
        // next; starting with last at 0 makes the first pass always run.
        for (long id = TestApp.lastDownloadId(), last = 0; id != last; last = id, id = TestApp.lastDownloadId()) {
            TestApp.finishDownload(id, DownloadManager.STATUS_SUCCESSFUL);
        }
        // The test later polls this same list object's size, so it relies on the list being
        // changed in place rather than replaced.
        List<com.selnevia.post.datamodel.MediaModel> entries = Utility.getInstance().getMediaModels(app);
        // Index 2 in newest-first order is alice02, whose first file is deleted here.
        assertTrue(new File(entries.get(2).childModels.get(0).getFilePath()).delete());
        grid = openDownloads().findViewById(R.id.creation_recycler_view);
        // Row 0 is fetched before the wait, so the grid has bound its rows when the list is
        // checked.
        TestApp.row(grid, 0);
        TestApp.waitFor(() -> entries.size() == 3);
        assertEquals(3, grid.getAdapter().getItemCount());
        List<String> remaining = new ArrayList<>();
        entries.forEach(entry -> remaining.add(entry.shortcode));
        // alice02 is gone and the rest keep newest-first order.
        assertEquals("[alice04, alice03, alice01]", remaining.toString());
        // Row 2 is now alice01, fully downloaded, so its progress label is hidden.
        assertEquals(View.GONE, TestApp.row(grid, 2).findViewById(R.id.media_item_textview_progress).getVisibility());
    }

    /**
     * Reaches the screen the way a user does, through the downloads tab of the main activity, and
     * returns the activity that the click started.
     */
    private static Mycreation openDownloads() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.tab_downloads).performClick();
        return TestApp.startNext(Mycreation.class);
    }
}
