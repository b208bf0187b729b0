/*
 * Activity that lists the media posted under one hashtag in a three-column grid with "top" and
 * "recent" sections, and shows a banner ad. onCreate sets up the ads and reads the tag name, then
 * builds the toolbar, grid, refresh layout and download bar. The refresh layout's auto refresh
 * makes the first request with no cursor, and that page replaces the adapter's data. Later
 * load-more requests pass pageInfo.endCursor and append their results, and handleMore turns
 * load-more on only while the last page reports another. The download icon and the download bar
 * share the adapter's selection mode, and the bar's download passes the selected models to
 * InsDownloadManager.
 */
package com.selnevia.post.section.Tag;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.selnevia.post.application.AdRequestHandler_Fb;
import com.selnevia.post.datamodel.PageInfo;
import com.selnevia.post.down.InsDownloadManager;
import com.selnevia.post.download.R;
import com.selnevia.post.network.insta.InsHTTPManager;
import com.selnevia.post.network.insta.TagApi;
import com.selnevia.post.section.Views.DownloadBarHolder;
import com.selnevia.post.section.Views.DownloadBarListener;
import com.selnevia.post.utility.Utility;
import com.selnevia.tools.network.CKHttpListener;
import com.selnevia.tools.network.CKRequest;
import com.selnevia.tools.utility.SweetAlertManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class Tag extends AppCompatActivity {
    private static final String KEY_NAME = "name";
    /**
     * The hashtag without its leading "#"; it is sent unchanged in every page request.
     */
    private String name;
    private RecyclerView recyclerView;
    public TagAdapter tagAdapter;
    public DownloadBarHolder downloadBarHolder;
    public SmartRefreshLayout refreshLayout;
    /**
     * Paging state from the latest response. It stays null until the first successful refresh, and
     * moreAction depends on it.
     */
    public PageInfo pageInfo;
    Context context;
    LinearLayout adContainer,ad;
    public AdRequestHandler_Fb adhandler_fb;
    com.facebook.ads.AdView fbads;
    AdView adView;
    FrameLayout adContainerView;
    ImageView download;RelativeLayout layout;
   TextView tagname;
    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity context start this screen.
     */
    public static void start(Context context, String name) {
        Intent intent = new Intent(context, Tag.class);
        intent.putExtra(KEY_NAME, name);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tag);
        context = getApplicationContext();
        adhandler_fb = new AdRequestHandler_Fb(context, this);
        adhandler_fb.requestIntrestial_handler(context);
        adContainer =(LinearLayout)findViewById(R.id.banner_container);
        // The Facebook banner is built now but is attached and loaded only after the AdMob banner
        // fails.
        fbads = new com.facebook.ads.AdView(this, context.getResources().getString(R.string.fb_banner),  com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        ad=(LinearLayout) findViewById(R.id.ad);
        adContainerView = findViewById(R.id.ad_view_container);
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.admob_banner));
        // The AdMob view is placed in its container before it has a size; loadBanner sets the size
        // before loading.
        adContainerView.addView(adView);
        loadBanner();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Records in shared static state that the tag screen has been opened.
        Utility.tagOpened = true;
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        tagname=(TextView) findViewById(R.id.name);
        download = (ImageView) findViewById(R.id.down);
        // This is the same view that DownloadBarHolder wraps, so the toolbar toggle and the holder
        // both control its visibility.
        layout=(RelativeLayout) findViewById(R.id.profile_download_bar);
        name = getIntent().getStringExtra(KEY_NAME);
        setupToolbar();
        setupRecyclerView();
        setupRefreshLayout();
        setupDownloadBarHolder();
    }
    /**
     * Loads an adaptive AdMob banner, and on failure swaps to the Facebook banner container.
     */
    public void loadBanner() {
        // Create an ad request.
        AdRequest adRequest =
                new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();

        // Start loading the ad in the background.
        adView.setAdSize(getAdSize());
        // The listener is attached before loadAd, so the first load result is delivered to it.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
               showToast("Ad loaded.");
            }



            @Override
            public void onAdFailedToLoad(int errorCode) {
                showToast(String.format("Ad failed to load with error code %d.", errorCode));
                // On failure the Facebook container is shown and the AdMob layout is hidden, so
                // only one banner area is visible.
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
    // Use the screen width in dp as the adaptive banner width.
    public com.google.android.gms.ads.AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        // For example, 1080 pixels at density 2.625 gives (int)(1080 / 2.625) = 411 dp.
        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;

        int adWidth = (int) (adWidthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.

        return com.google.android.gms.ads.AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                this.getApplicationContext(), adWidth);
    }
    private void setupToolbar() {
        tagname.setText("#" + name);

        // The adapter's mode is toggled first and then read back, so the bar is shown when
        // selection mode has just been turned on and hidden when it has been turned off.
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tagAdapter.setDownloadStatus();
                if(tagAdapter.isDownloadStatus()){
                    layout.setVisibility(View.VISIBLE);
                }
                else
                    layout.setVisibility(View.GONE);
            }
        });

    }
    /**
     * Must run before setupRefreshLayout, because the auto refresh it starts delivers its results
     * into tagAdapter.
     */
    private void setupRecyclerView() {
        tagAdapter = new TagAdapter(this);
        recyclerView = (RecyclerView) findViewById(R.id.tag_recycler_view);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // A title row takes all three spans, so it sits on its own line and each section
                // starts in the first column.
                return tagAdapter.getItemViewType(position) == TagAdapter.TYPE_TITLE ? 3 : 1;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new TagItemDecoration(getResources().getDimensionPixelSize(R.dimen.padding_middle_thumbnail)));
        recyclerView.setAdapter(tagAdapter);
    }
    private void setupRefreshLayout() {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.tag_refresh_layout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                moreAction();
            }
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshAction();
            }
        });
        // Load-more stays off until a response reports a next page, which keeps moreAction from
        // running while pageInfo is null.
        refreshLayout.setEnableLoadMore(false);
        // This starts the first load through onRefresh, which calls refreshAction.
        refreshLayout.autoRefresh();
    }
    public void refreshAction() {
        // A null cursor asks for the first page, and the result replaces everything in the
        // adapter.
        InsHTTPManager.getInstance().getTagMedias(this, name, null, new CKHttpListener() {
            @Override
            public void run(CKRequest request) {
                // The spinner is stopped before the error check, so it stops on failure too.
                refreshLayout.finishRefresh();
                if (request.error == null) {
                    TagApi tagApi = (TagApi)request;
                    tagAdapter.setThumbnailMediaModels(tagApi.thumbnailMediaModels, tagApi.topMediaModels);
                    pageInfo = tagApi.pageInfo;
                    handleMore();
                } else {
                    // On error the adapter and pageInfo are left unchanged.
                    SweetAlertManager.getInstance().showError(null, request.error.getLocalizedMessage(), Tag.this);
                }
            }
        });
    }
    /**
     * Load-more is switched on only when the last response had pageInfo with hasNextPage; a
     * missing pageInfo turns it off.
     */
    public void handleMore() {
        if (pageInfo != null && pageInfo.hasNextPage) {
            refreshLayout.setEnableLoadMore(true);
        } else {
            refreshLayout.setEnableLoadMore(false);
        }
    }
    /**
     * pageInfo is not null here because load-more is enabled only after handleMore has seen a
     * non-null pageInfo with a next page.
     */
    public void moreAction() {
        InsHTTPManager.getInstance().getTagMedias(this, name, pageInfo.endCursor, new CKHttpListener() {
            @Override
            public void run(CKRequest request) {
                refreshLayout.finishLoadMore();
                if (request.error == null) {
                    TagApi tagApi = (TagApi)request;
                    // Only the recent section grows; the top section keeps what the first page
                    // returned.
                    tagAdapter.addThumbnailMediaModels(tagApi.thumbnailMediaModels);
                    pageInfo = tagApi.pageInfo;
                    handleMore();
                } else {
                    SweetAlertManager.getInstance().showError(null, request.error.getLocalizedMessage(), Tag.this);
                }
            }
        });
    }
    private void setupDownloadBarHolder() {
        downloadBarHolder = new DownloadBarHolder(this, findViewById(R.id.profile_download_bar));
        downloadBarHolder.setDownloadBarListener(new DownloadBarListener() {
            @Override
            public void selectAll() {
                tagAdapter.selecteAll();
            }

            @Override
            public void download() {
                // The selection is handed over first, and cancel then leaves selection mode, which
                // clears the adapter's selected list.
                InsDownloadManager.getInstance().download(Tag.this, tagAdapter.getSelectedMediaModels());
                cancel();
            }

            @Override
            public void cancel() {
                // The toggle turns selection mode off and clears the selection, and close hides
                // the bar.
                tagAdapter.setDownloadStatus();
                downloadBarHolder.close();
            }
        });
    }
}
