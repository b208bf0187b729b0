package com.selnevia.post.section.Tag;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.selnevia.post.TestApp;
import com.selnevia.post.down.InsDownloadManager;
import com.selnevia.post.download.R;
import com.selnevia.post.utility.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TagTest {

    @Test
    public void topAndRecentSectionsLoadMoreAndSelectedPostsAreQueued() throws Exception {
        TestApp.setUp();
        Context app = RuntimeEnvironment.getApplication();
        InsDownloadManager.getInstance().start(app);
        Tag.start(app, "sunset");
        Tag tag = TestApp.startNext(Tag.class);
        TestApp.waitFor(() -> tag.tagAdapter.getItemCount() == 3 + 24 + 2);
        assertEquals("#sunset", TestApp.text(tag.findViewById(R.id.name)));
        RecyclerView grid = tag.findViewById(R.id.tag_recycler_view);
        assertEquals("Top", TestApp.text(TestApp.row(grid, 0)));
        assertEquals("Recent", TestApp.text(TestApp.row(grid, 4)));

        grid.scrollBy(0, 100000);
        TestApp.waitFor(() -> tag.tagAdapter.getItemCount() == 3 + 29 + 2);

        View bar = tag.findViewById(R.id.profile_download_bar);
        tag.findViewById(R.id.down).performClick();
        assertEquals(View.VISIBLE, bar.getVisibility());
        grid.scrollToPosition(0);
        TestApp.row(grid, 1).performClick();
        TestApp.row(grid, 5).performClick();
        assertEquals(2, tag.tagAdapter.getSelectedMediaModels().size());
        bar.findViewById(R.id.download_bar_button_download).performClick();
        TestApp.waitFor(() -> Utility.getInstance().getMediaModels(app).size() == 2);
        assertEquals("nova01", Utility.getInstance().getMediaModels(app).get(1).shortcode);
        assertEquals(View.GONE, bar.getVisibility());
    }
}
