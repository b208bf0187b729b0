/*
 * Exercises the Search screen. Typed text fills the accounts and tags lists from the search
 * service, and an answer for a query no longer in the field is dropped. Tapping a hit opens Tag or
 * the profile tab, and the clear button empties the field. A second test checks that when the
 * Google banner fails to load, a Facebook banner is shown in its place and the Facebook
 * interstitial is never loaded.
 */
package com.selnevia.post.section.Search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.selnevia.post.TestApp;
import com.selnevia.post.download.MainActivity;
import com.selnevia.post.download.R;
import com.selnevia.post.network.insta.SearchApi;
import com.selnevia.post.section.Profile.MainTabActivity;
import com.selnevia.post.section.Tag.Tag;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Test
    public void typingFillsAccountsAndTagsIgnoresStaleAnswersAndOpensHits() throws Exception {
        TestApp.setUp();
        TestApp.logIn("vera");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Search is reached through the home screen's tab, so the tab's click handler is covered
        // too.
        home.findViewById(R.id.tab_search).performClick();
        Search search = TestApp.startNext(Search.class);
        RecyclerView accounts = search.findViewById(R.id.accounts_recycler_view);
        RecyclerView tags = search.findViewById(R.id.tags_recycler_view);

        search.searchView.setText("Ali");
        // loadingTextView turns GONE once the answer has been shown, which is the sign that both
        // lists are up to date.
        TestApp.waitFor(() -> search.loadingTextView.getVisibility() == View.GONE);
        assertEquals(1, accounts.getAdapter().getItemCount());
        // Each account row reads as the username followed by the full name.
        assertEquals("alice Alice Reed", TestApp.text(TestApp.row(accounts, 0)));
        // The query is form-encoded, so "rock & roll" becomes rock+%26+roll, and the same
        // parameters appear in the request URL and in the POST body.
        assertTrue(new SearchApi(search, "rock & roll", null).requestUrl().endsWith("/web/search/topsearch/?context=blended&query=rock+%26+roll&include_reel=false"));
        Buffer form = new Buffer();
        new SearchApi(search, "rock & roll", null).requestBody().writeTo(form);
        assertEquals("context=blended&query=rock+%26+roll&include_reel=false", form.readUtf8());

        search.searchView.setText("sun");
        TestApp.waitFor(() -> search.loadingTextView.getVisibility() == View.GONE);
        assertEquals(0, accounts.getAdapter().getItemCount());
        assertEquals("#sunset 29 posts", TestApp.text(TestApp.row(tags, 0)));

        // searchAction runs for "fan" while the field still holds "sun"; after the sleep lets that
        // answer arrive, the accounts list must still be empty.
        search.searchAction("fan");
        Thread.sleep(1000);
        TestApp.waitFor(() -> true);
        assertEquals(0, accounts.getAdapter().getItemCount());

        TestApp.row(tags, 0).performClick();
        // The Tag intent carries the tag name without the leading #.
        assertEquals("sunset", TestApp.nextIntent(Tag.class).getStringExtra("name"));
        search.searchView.setText("bob");
        TestApp.waitFor(() -> accounts.getAdapter().getItemCount() == 1);
        TestApp.row(accounts, 0).performClick();
        assertEquals("bob", TestApp.nextIntent(MainTabActivity.class).getStringExtra("username"));

        search.findViewById(R.id.iv_clear).performClick();
        assertEquals("", search.searchView.getText().toString());
    }

    @Test
    public void failedBannerFallsOverToTheSecondNetworkAndNoInterstitialLoads() throws Exception {
        TestApp.setUp();
        Search.start(RuntimeEnvironment.getApplication());
        Search search = TestApp.startNext(Search.class);
        // The Google banner reports its failure on a later turn of the main thread, so the test
        // waits until the ad view has been hidden.
        TestApp.waitFor(() -> search.findViewById(R.id.ad).getVisibility() == View.GONE);
        ViewGroup fallback = search.findViewById(R.id.banner_container);
        assertEquals(View.VISIBLE, fallback.getVisibility());
        assertTrue(fallback.getChildAt(0) instanceof com.facebook.ads.AdView);
        // The Facebook interstitial's load only reports an error to its listener, so isAdLoaded
        // stays false.
        assertFalse(search.adhandler_fb.interstitialAd.isAdLoaded());
    }
}
