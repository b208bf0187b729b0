/*
 * Opens the followers list for user 1002 and checks that it fills in pages. Loading chains until
 * at least twelve rows exist, then each scroll to the bottom fetches another page until the
 * service reports no next page.
 */
package com.selnevia.post.section.Follow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import androidx.recyclerview.widget.RecyclerView;

import com.selnevia.post.TestApp;
import com.selnevia.post.download.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FollowTest {

    @Test
    public void followersChainToTwelveRowsThenLoadMoreToTheEnd() throws Exception {
        TestApp.setUp();
        Follow.start(RuntimeEnvironment.getApplication(), "1002", true);
        Follow follow = TestApp.startNext(Follow.class);
        // The wait only needs twelve rows, but chaining settles at exactly 20, which the next line
        // pins.
        TestApp.waitFor(() -> follow.userAdapter.getItemCount() >= 12);
        assertEquals(20, follow.userAdapter.getItemCount());
        assertEquals("Followers", TestApp.text(follow.findViewById(R.id.toolbar_textview_title)));

        RecyclerView list = follow.findViewById(R.id.follow_recycler_view);
        assertEquals("vera Vera Lane", TestApp.text(TestApp.row(list, 0)));
        // A scroll far past the end reaches the bottom and triggers the next page; counts 20, 30
        // and then 31 mean a final page of one row.
        list.scrollBy(0, 100000);
        TestApp.waitFor(() -> follow.userAdapter.getItemCount() == 30);
        list.scrollBy(0, 100000);
        TestApp.waitFor(() -> follow.userAdapter.getItemCount() == 31);
        assertFalse(follow.pageInfo.hasNextPage);
    }
}
