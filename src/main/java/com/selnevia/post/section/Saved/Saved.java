/*
 * Activity that lists the user's saved posts in a three-column grid with pull-to-refresh, paging
 * and a multi-select download bar. refreshAction fetches the first page with a null cursor and
 * replaces the adapter's data; moreAction passes the stored pageInfo.endCursor and appends.
 * handleMore, called after each successful page, turns load-more on only while the server reports
 * a next page. The download bar works on SavedAdapter's selection and hands the chosen items to
 * InsDownloadManager.
 */
package com.selnevia.post.section.Saved;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnevia.post.datamodel.PageInfo;
import com.selnevia.post.down.InsDownloadManager;
import com.selnevia.post.download.R;
import com.selnevia.post.network.insta.InsHTTPManager;
import com.selnevia.post.network.insta.SavedApi;
import com.selnevia.post.section.Ins.GridSpacingItemDecoration;
import com.selnevia.post.section.Views.DownloadBarHolder;
import com.selnevia.post.section.Views.DownloadBarListener;
import com.selnevia.tools.network.CKHttpListener;
import com.selnevia.tools.network.CKRequest;
import com.selnevia.tools.utility.SweetAlertManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class Saved extends AppCompatActivity {
    public static void start(Context context) {
        Intent intent = new Intent(context, Saved.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    private RecyclerView recyclerView;
    public SavedAdapter savedAdapter;
    public PageInfo pageInfo;
    public SmartRefreshLayout refreshLayout;
    public DownloadBarHolder downloadBarHolder;
    RelativeLayout layout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved);

        TextView name = findViewById(R.id.toolbar_textview_title);
        name.setText("Saved");

        layout = findViewById(R.id.profile_download_bar);


        findViewById(R.id.toolbar_button_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setupToolbar();
        setupRecyclerView();
        setupRefreshLayout();
        setupDownloadBar();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void setupToolbar() {
    }

    private void setupRecyclerView() {
        savedAdapter = new SavedAdapter(this);
        recyclerView = findViewById(R.id.saved_recycler_view);
        // The item decoration on the next line is given the same span count of 3 as this layout
        // manager.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, getResources().getDimensionPixelSize(R.dimen.padding_middle_thumbnail), false));
        recyclerView.setAdapter(savedAdapter);
    }

    private void setupRefreshLayout() {
        refreshLayout = findViewById(R.id.saved_refresh_layout);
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
        // Load-more starts off so moreAction cannot run before a first page has set pageInfo;
        // autoRefresh then triggers onRefresh, which calls refreshAction.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.autoRefresh();
    }

    public void refreshAction() {
        // A null cursor asks for the first page. The spinner is stopped before the error check so
        // it also ends on failure; on success the whole list and the selection are replaced.
        InsHTTPManager.getInstance().getSaved(this, null, new CKHttpListener() {
            @Override
            public void run(CKRequest ckRequest) {
                refreshLayout.finishRefresh();
                if (ckRequest.error == null) {
                    SavedApi savedApi = (SavedApi) ckRequest;
                    pageInfo = savedApi.pageInfo;
                    savedAdapter.setThumbnailMediaModels(savedApi.thumbnailMediaModels);
                    handleMore();
                } else {
                    SweetAlertManager.getInstance().showError(null,
                            ckRequest.error.getLocalizedMessage(), Saved.this);
                }
            }
        });
    }

    public void moreAction() {
        // Uses the cursor from the last page received, and the new models are appended to the list
        // rather than replacing it.
        InsHTTPManager.getInstance().getSaved(this, pageInfo.endCursor, new CKHttpListener() {
            @Override
            public void run(CKRequest ckRequest) {
                refreshLayout.finishLoadMore();
                if (ckRequest.error == null) {
                    SavedApi savedApi = (SavedApi) ckRequest;
                    pageInfo = savedApi.pageInfo;
                    savedAdapter.addThumbnailMediaModels(savedApi.thumbnailMediaModels);
                    handleMore();
                } else {
                    SweetAlertManager.getInstance().showError(null,
                            ckRequest.error.getLocalizedMessage(), Saved.this);
                }
            }
        });
    }

    public void handleMore() {
        // A missing pageInfo counts as no next page, so moreAction, which reads
        // pageInfo.endCursor, is never offered without a page.
        if (pageInfo == null || !pageInfo.hasNextPage) {
            refreshLayout.setEnableLoadMore(false);
        } else {
            refreshLayout.setEnableLoadMore(true);
        }
    }

    private void setupDownloadBar() {
        downloadBarHolder = new DownloadBarHolder(this, findViewById(R.id.profile_download_bar));
        downloadBarHolder.setDownloadBarListener(new DownloadBarListener() {
            @Override
            public void selectAll() {
                // Selects every loaded item, including pages appended by moreAction.
                savedAdapter.selecteAll();
            }

            @Override
            public void download() {
                // The selection is handed over first; cancel then toggles the adapter's download
                // mode, which clears the selection when the mode turns off, and closes the bar.
                InsDownloadManager.getInstance().download(Saved.this, savedAdapter.getSelectedMediaModels());
                cancel();
            }

            @Override
            public void cancel() {
                // setDownloadStatus toggles rather than sets, so this leaves download mode only
                // when it was on.
                savedAdapter.setDownloadStatus();
                downloadBarHolder.close();
            }
        });
    }
}
