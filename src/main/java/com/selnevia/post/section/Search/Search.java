/*
 * Search screen in which the text field drives queries and the results are split between an
 * Accounts tab and a Tags tab held by SearchPagerAdapter. Every text change shows a searching
 * label and fires a request; the callback drops replies whose query no longer matches the field,
 * hides the label, and on success hands the user and tag lists to the pager. The screen also loads
 * an adaptive banner and, if that fails, swaps in a second banner in another container.
 */
package com.selnevia.post.section.Search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.facebook.ads.AdSize;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;
import com.selnevia.post.application.AdRequestHandler_Fb;
import com.selnevia.post.download.R;
import com.selnevia.post.network.insta.InsHTTPManager;
import com.selnevia.post.network.insta.SearchApi;
import com.selnevia.tools.network.CKHttpListener;
import com.selnevia.tools.network.CKRequest;

public class Search extends AppCompatActivity {

    private FrameLayout adContainerView;
    AdView adView;
    com.facebook.ads.AdView fbads;
    private TabLayout   tabLayout;
    private ViewPager   viewPager;
    public EditText searchView;
    public TextView loadingTextView;
    public AdRequestHandler_Fb adhandler_fb;
    public SearchPagerAdapter pagerAdapter;
    LinearLayout  adContainer,ad;
    Context context;


    /**
     * FLAG_ACTIVITY_NEW_TASK lets this be started from a non-activity context such as the
     * application context.
     */
    public static void start(Context context) {


        Intent intent = new Intent(context, Search.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    ImageView clear;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_search);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The application context, not the activity, is kept here and used for the ad handler and
        // resource lookups.
        context=getApplicationContext();

        adhandler_fb = new AdRequestHandler_Fb(context, this);
        adhandler_fb.requestIntrestial_handler(context);

        adContainer = (LinearLayout) findViewById(R.id.banner_container);
        fbads = new com.facebook.ads.AdView(this, context.getResources().getString(R.string.fb_banner), AdSize.BANNER_HEIGHT_50);

        ad=(LinearLayout)findViewById(R.id.ad);

        adContainerView = findViewById(R.id.ad_view_container);

        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.admob_banner));
        adContainerView.addView(adView);
        // Called only after adView has its unit id and has been added to adContainerView.
        loadBanner();


        // Clearing the field goes through onTextChanged, so it also fires a search for the empty
        // string.
        this.clear=(ImageView)findViewById(R.id.iv_clear);

        // The watcher added here reads loadingTextView and pagerAdapter, which the next two calls
        // assign, so both must exist before the user can type.
        this.setupSearchView();
        this.setupLoadingTextView();
        this.setupViewPager();
        this.setupTabLayout();
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                searchView.setText("");

            }
        });

    }

    public void loadBanner() {
        // Create an ad request.

        AdRequest adRequest =
                new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();

        adView.setAdSize(getAdSize());
        // The listener drives the fallback: a successful load leaves the layout as it is, while a
        // failure switches to the second banner. showToast has an empty body, so the toast calls
        // have no visible effect.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                showToast("Ad loaded.");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                showToast(String.format("Ad failed to load with error code %d.", errorCode));

                // Shows the second banner's container and hides the layout holding the failed
                // banner.
                adContainer.setVisibility(View.VISIBLE);
                ad.setVisibility(View.GONE);

                // A later failure, e.g. on refresh, finds the banner already attached.
                if (fbads.getParent() == null) {
                    adContainer.addView(fbads);
                }
                fbads.loadAd();

            }

            @Override
            public void onAdOpened() {
                showToast("Ad opened.");
            }

            @Override
            public void onAdClosed() {
                showToast("Ad closed.");
            }

            @Override
            public void onAdLeftApplication() {
                showToast("Ad left application.");
            }

            private void showToast(String message) {
            }
        });

        adView.loadAd(adRequest);
    }

    public com.google.android.gms.ads.AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts pixels to a density-independent width for the adaptive size call, e.g. 1080 px
        // at density 3.0 gives 360 dp.
        int adWidth = (int) (widthPixels / density);

        return com.google.android.gms.ads.AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(getApplicationContext(),
                 adWidth);
    }

    private void setupSearchView() {
        this.searchView = this.findViewById(R.id.et_search);
        // Auto show keyboard for searchview.
        this.searchView.setFocusableInTouchMode(true);
        this.searchView.requestFocus();
        this.searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            // Handle show loading when user typing search content. Filter when user typed a character.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every keystroke, so several requests can be in flight at once; the query
                // check in the callback keeps only the reply for the current text.
                loadingTextView.setVisibility(View.VISIBLE);
                // Appends the typed text in quotes to the searching string, so typing cat shows
                // that string followed by "cat".
                loadingTextView.setText(String.format("%s\"%s\"", getString(R.string.searching), s.toString()));
                searchAction(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });
    }

    public void searchAction(String searchContent){
        InsHTTPManager.getInstance().search(this, searchContent, new CKHttpListener() {
            @Override
            public void run(CKRequest request) {
                SearchApi searchApi = (SearchApi) request;
                // Ignore results for a query that is no longer in the search field.
                if (searchView.getText().toString().equalsIgnoreCase(searchApi.query) == false){
                    return;
                }
                // Hidden only for a reply matching the current text, so the label stays up while a
                // newer request is still pending.
                loadingTextView.setVisibility(View.GONE);
                // On error the pager keeps the previous results.
                if (searchApi.error != null){
                    return;
                }

                pagerAdapter.setUserModels(searchApi.userModels, searchApi.tagModels);
            }
        });
    }

    private void setupLoadingTextView(){
        this.loadingTextView = this.findViewById(R.id.search_textview_loading);
    }

    private void setupViewPager(){
        // Setup adapter.
        this.pagerAdapter = new SearchPagerAdapter(this, this.getSupportFragmentManager());
        // Setup view pager.
        this.viewPager = this.findViewById(R.id.search_view_pager);
        this.viewPager.setAdapter(this.pagerAdapter);
    }

    private void setupTabLayout(){
        this.tabLayout = this.findViewById(R.id.search_tab_layout);
        // Takes its tabs from the pager's adapter, so the pager must be set up first; each tab is
        // titled by getPageTitle.
        this.tabLayout.setupWithViewPager(this.viewPager);
    }
}
