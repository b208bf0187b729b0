/*
 * Opens the tag page for sunset and checks its Top and Recent sections, the paging of recent
 * posts, and the queueing of selected posts in download mode. It then points the post-details
 * endpoint at a closed port and checks that a batch needing that endpoint ends in an error dialog.
 * Finally it reloads the banner to check that the fallback banner is not added twice.
 */
package com.selnevia.post.section.Tag;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.selnevia.post.TestApp;
import com.selnevia.post.down.InsDownloadManager;
import com.selnevia.post.download.R;
import com.selnevia.post.networkapi.InstagramApi;
import com.selnevia.post.utility.Utility;

import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TagTest {

    @Test
    public void topAndRecentSectionsLoadMoreAndSelectedPostsAreQueued() throws Exception {
        TestApp.setUp();
        Context app = RuntimeEnvironment.getApplication();
        InsDownloadManager.getInstance().start(app);
        Tag.start(app, "sunset");
        Tag tag = TestApp.startNext(Tag.class);
        // The rows are the Top header, 3 top posts, the Recent header and 24 recent posts: 3 + 24
        // + 2 = 29, with Top at row 0 and Recent at row 4.
        TestApp.waitFor(() -> tag.tagAdapter.getItemCount() == 3 + 24 + 2);
        assertEquals("#sunset", TestApp.text(tag.findViewById(R.id.name)));
        RecyclerView grid = tag.findViewById(R.id.tag_recycler_view);
        assertEquals("Top", TestApp.text(TestApp.row(grid, 0)));
        assertEquals("Recent", TestApp.text(TestApp.row(grid, 4)));

        grid.scrollBy(0, 100000);
        // Loading more adds 5 recent posts, making 3 + 29 + 2 = 34 rows.
        TestApp.waitFor(() -> tag.tagAdapter.getItemCount() == 3 + 29 + 2);

        View bar = tag.findViewById(R.id.profile_download_bar);
        tag.findViewById(R.id.down).performClick();
        assertEquals(View.VISIBLE, bar.getVisibility());
        grid.scrollToPosition(0);
        // Rows 1 and 5 are the first top post and the first recent post.
        TestApp.row(grid, 1).performClick();
        TestApp.row(grid, 5).performClick();
        assertEquals(2, tag.tagAdapter.getSelectedMediaModels().size());
        bar.findViewById(R.id.download_bar_button_download).performClick();
        TestApp.waitFor(() -> Utility.getInstance().getMediaModels(app).size() == 2);
        assertEquals("nova01", Utility.getInstance().getMediaModels(app).get(1).shortcode);
        assertEquals(View.GONE, bar.getVisibility());

        // Without a network the batch ends with the error instead of fetching the post forever.
        try (ServerSocket closed = new ServerSocket(0)) {
            // The socket is closed when the try block ends, so connections to its port are
            // refused; the endpoint is a static field, so the change holds for every later request
            // in this process.
            InstagramApi.USER_DETAILS_INSTA_PROFILE = "http://127.0.0.1:" + closed.getLocalPort() + "/";
        }
        tag.findViewById(R.id.down).performClick();
        TestApp.row(grid, 2).performClick();
        bar.findViewById(R.id.download_bar_button_download).performClick();
        TestApp.waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog
                && ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getAlertType() == SweetAlertDialog.ERROR_TYPE);
        // The failed batch adds nothing to the two entries already queued.
        assertEquals(2, Utility.getInstance().getMediaModels(app).size());

        // A second failed banner load keeps the one fallback banner.
        tag.loadBanner();
        // The wait gives the second banner failure, posted to the main thread, time to reach its
        // handler before the children are counted.
        TestApp.waitFor(() -> true);
        assertEquals(1, ((ViewGroup) tag.findViewById(R.id.banner_container)).getChildCount());
    }
}
