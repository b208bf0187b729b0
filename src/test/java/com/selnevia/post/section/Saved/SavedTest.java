/*
 * Checks the saved-posts screen for a logged-in user. The download bar is visible from the start,
 * and scrolling to the end loads a second page. A tapped post opens Post once its details have
 * been fetched, and select-all queues every loaded post. When no user is logged in, the service's
 * error text appears in an error dialog.
 */
package com.selnevia.post.section.Saved;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.selnevia.post.TestApp;
import com.selnevia.post.datamodel.PostModel;
import com.selnevia.post.down.InsDownloadManager;
import com.selnevia.post.download.R;
import com.selnevia.post.section.Post.Post;
import com.selnevia.post.utility.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.pedant.SweetAlert.SweetAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SavedTest {

    @Test
    public void savedPostsPageOpenAPostAndSelectAllQueuesEveryPost() throws Exception {
        TestApp.setUp();
        TestApp.logIn("vera");
        Context app = RuntimeEnvironment.getApplication();
        InsDownloadManager.getInstance().start(app);
        Saved.start(app);
        Saved saved = TestApp.startNext(Saved.class);
        // The first page holds 24 posts; the second page brings the total to 27.
        TestApp.waitFor(() -> saved.savedAdapter.getItemCount() == 24);
        View bar = saved.findViewById(R.id.profile_download_bar);
        assertEquals(View.VISIBLE, bar.getVisibility());

        RecyclerView grid = saved.findViewById(R.id.saved_recycler_view);
        TestApp.row(grid, 0);
        // Scrolling far past the end leaves the grid unable to scroll further down, which the
        // refresh layout takes as the signal to run onLoadMore once.
        grid.scrollBy(0, 100000);
        TestApp.waitFor(() -> saved.savedAdapter.getItemCount() == 27);

        grid.scrollToPosition(0);
        TestApp.row(grid, 0).performClick();
        // The tap first fetches the post's details into the thumbnail's model, and only then
        // starts Post with that PostModel.
        TestApp.waitFor(() -> saved.savedAdapter.thumbnailMediaModels.get(0).postModel != null);
        assertEquals("alice01", ((PostModel) TestApp.nextIntent(Post.class).getSerializableExtra("postModel")).shortcode);

        bar.findViewById(R.id.download_bar_button_select_all).performClick();
        bar.findViewById(R.id.download_bar_button_download).performClick();
        TestApp.waitFor(() -> Utility.getInstance().getMediaModels(app).size() == 27);
        // The first grid post, alice01, ends up last in the queue and nova01 first, so the queue
        // runs opposite to the grid at both ends.
        assertEquals("alice01", Utility.getInstance().getMediaModels(app).get(26).shortcode);
        assertEquals("nova01", Utility.getInstance().getMediaModels(app).get(0).shortcode);
    }

    @Test
    public void savedWhileLoggedOutShowsTheServiceErrorMessage() throws Exception {
        // No logIn here, so the saved-posts request gets the service's login_required error, and
        // the dialog shows that text as it is.
        TestApp.setUp();
        Saved.start(RuntimeEnvironment.getApplication());
        TestApp.startNext(Saved.class);
        TestApp.waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        SweetAlertDialog error = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(SweetAlertDialog.ERROR_TYPE, error.getAlertType());
        assertTrue(error.isShowing());
        assertEquals("login_required", TestApp.text(error.findViewById(cn.pedant.SweetAlert.R.id.content_text)));
    }
}
