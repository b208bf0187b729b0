/*
 * Standalone screen for one user's profile: a header row above a three-column grid of post
 * thumbnails, loaded by pull-to-refresh and extended by load-more. start passes the user id and
 * name as intent extras, and onCreate reads them before building the toolbar, grid, refresh layout
 * and download bar, in that order. A refresh fetches the user record, then the story, highlights
 * and first feed page, and the feed's PageInfo decides whether more pages can be loaded. The
 * toolbar button and the download bar together toggle the adapter's selection mode, and the bar's
 * download action passes the selected posts to InsDownloadManager.
 */
package com.selnevia.post.section.Profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnevia.post.datamodel.PageInfo;
import com.selnevia.post.down.InsDownloadManager;
import com.selnevia.post.download.R;
import com.selnevia.post.network.insta.InsHTTPManager;
import com.selnevia.post.network.insta.StoryDetailApi;
import com.selnevia.post.network.insta.UserFeedApi;
import com.selnevia.post.network.insta.UserInfoApi;
import com.selnevia.post.network.insta.UserStoryApi;
import com.selnevia.post.section.Views.DownloadBarHolder;
import com.selnevia.post.section.Views.DownloadBarListener;
import com.selnevia.post.section.Views.ToolbarHolder;
import com.selnevia.post.utility.Utility;
import com.selnevia.tools.network.CKHttpListener;
import com.selnevia.tools.network.CKRequest;
import com.selnevia.tools.utility.CKCommonListener;
import com.selnevia.tools.utility.SweetAlertManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class Profile extends AppCompatActivity {

    /**
     * The download bar view, shown or hidden by the toolbar button to match the adapter's
     * selection mode.
     */
    RelativeLayout layout;


    /**
     * Intent extra keys shared by start, which writes them, and onCreate, which reads them.
     */
    private static final String KEY_USER_ID = "userId";
    private static final String KEY_USER_NAME = "username";
    private String userId;
    private String username;

    public ProfileAdapter profileAdapter;
    /**
     * Paging state of the last feed page; null until the first feed response, and read by
     * handleMore and moreAction.
     */
    public PageInfo pageInfo;
    private RecyclerView recyclerView;
    public SmartRefreshLayout refreshLayout;
    public DownloadBarHolder downloadBarHolder;

    public static void start(Context context, String usernameId, String username) {
        Intent intent = new Intent(context, Profile.class);
        intent.putExtra(KEY_USER_ID, usernameId);
        intent.putExtra(KEY_USER_NAME, username);
        // FLAG_ACTIVITY_NEW_TASK lets this launch from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_profile);

        Intent intent = getIntent();
        // Both extras are read here, before setupToolbar uses username as the title and the first
        // refresh sends it.
        userId = intent.getStringExtra(KEY_USER_ID);
        username = intent.getStringExtra(KEY_USER_NAME);

        // Hides the status bar and keeps the screen on while this activity is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); //full màn hình


        layout =(RelativeLayout) findViewById(R.id.profile_download_bar);

        setupToolbar();

        setupRecyclerView();

        setupRefreshLayout();

        setupDownloadBarHolder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void setupToolbar() {
        ToolbarHolder toolbarHolder = new ToolbarHolder(this, findViewById(R.id.profile_toolbar));
        toolbarHolder.setTitle(username);
        toolbarHolder.setRightButton(R.drawable.download_button_bg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button does nothing until a user record is loaded and canVisit accepts it,
                // so selection mode cannot open on a profile whose posts are not loaded.
                if (profileAdapter.getUserModel() == null) {
                    return;
                }
                if (!profileAdapter.getUserModel().canVisit(Profile.this)) {
                    return;
                }

                // Toggles the mode first and then shows the bar only if the mode is now on;
                // turning it off this way also clears the selection.
                profileAdapter.setDownloadStatus();
                if(profileAdapter.isDownloadStatus())
                    layout.setVisibility(View.VISIBLE);
                else
                    layout.setVisibility(View.GONE);
            }
        });
    }

    private void setupRecyclerView() {
        profileAdapter = new ProfileAdapter(this);

        recyclerView = (RecyclerView) findViewById(R.id.profile_recycler_view);


        // Position 0 spans all three columns for the header; every other item fills one column.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false);

        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup()  {
            @Override
            public int getSpanSize(int position) {
                return (position == 0) ? 3 : 1;
            }
        });

        recyclerView.setLayoutManager(layoutManager);
        // Spacing for the three-column grid, sized by the thumbnail padding dimension.
        ProfileItemDecoration dividerItemDecoration = new ProfileItemDecoration(3, getResources().getDimensionPixelSize(R.dimen.padding_middle_thumbnail), false);
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setAdapter(profileAdapter);
    }

    private void setupRefreshLayout() {
        refreshLayout = findViewById(R.id.profile_refresh_layout);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                moreAction();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshAction();
            }
        });

        // Load-more stays off until a feed response reports another page; autoRefresh then
        // triggers onRefresh, which starts the first load.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.autoRefresh();
    }

    public void refreshAction() {
        getUserInfo();
    }

    /**
     * Loads the user record by name. On error it ends the refresh and shows the message. With no
     * record it asks for login, whose callback starts a new refresh, and ends the current one.
     * When canVisit rejects the profile it stops after the header is set.
     */
    private void getUserInfo() {
        InsHTTPManager.getInstance().getUserInfo(this, username, new CKHttpListener() {
            @Override
            public void run(CKRequest request) {
                if (request.error == null) {
                    UserInfoApi userInfoApi = (UserInfoApi) request;
                    if (userInfoApi.userModel == null) {
                        Utility.getInstance().showLogin(Profile.this, new CKCommonListener() {
                            @Override
                            public void run() {
                                refreshLayout.autoRefresh();
                            }
                        });

                        refreshLayout.finishRefresh();

                        return;
                    }

                    // Setting the user model adds the header row at position 0 and shifts every
                    // post by one.
                    profileAdapter.setUserModel(userInfoApi.userModel);

                    if (userInfoApi.userModel.canVisit(Profile.this)) {
                        // The three requests run independently; only getUserFeed's callback ends
                        // the refresh, so the spinner stays until the posts arrive.
                        getStoryDetail();
                        getUserStory();

                        getUserFeed();
                    }
                    else {
                        refreshLayout.finishRefresh();
                    }
                }
                else {
                    refreshLayout.finishRefresh();

                    SweetAlertManager.getInstance().showError(null, request.error.getLocalizedMessage(), Profile.this);
                }
            }
        });
    }
    /**
     * Loads the highlights for userId into the header; a failure only shows an alert and does not
     * touch the refresh state.
     */
    public void getUserStory() {
        InsHTTPManager.getInstance().getUserStory(this, userId, new CKHttpListener() {
            @Override
            public void run(CKRequest request) {
                if (request.error == null) {
                    UserStoryApi userStoryApi = (UserStoryApi) request;
                    profileAdapter.setHighlightStoryModels(userStoryApi.highlightStoryModels);
                }
                else {
                    SweetAlertManager.getInstance().showError(null, request.error.getLocalizedMessage(), Profile.this);
                }
            }
        });
    }
    /**
     * Only the first story in the response reaches the header; a null or empty list keeps the
     * previous one.
     */
    public void getStoryDetail() {
        InsHTTPManager.getInstance().getStoryDetail(this, userId, new CKHttpListener() {
            @Override
            public void run(CKRequest request) {
                if (request.error == null) {
                    StoryDetailApi storyDetailApi = (StoryDetailApi) request;
                    if (storyDetailApi.storyModels != null && storyDetailApi.storyModels.size() > 0) {
                        profileAdapter.setStoryModel(storyDetailApi.storyModels.get(0));
                    }
                }
                else {
                    SweetAlertManager.getInstance().showError(null, request.error.getLocalizedMessage(), Profile.this);
                }
            }
        });
    }

    /**
     * First feed page: a null cursor, and setPostModels replaces every loaded post.
     */
    public void getUserFeed() {
        InsHTTPManager.getInstance().getUserFeed(this, profileAdapter.getUserModel(), null, new CKHttpListener() {
            @Override
            public void run(CKRequest request) {
                // Ends the refresh before checking the result, so the spinner stops on failure as
                // well.
                refreshLayout.finishRefresh();

                if (request.error == null) {
                    UserFeedApi userFeedApi = (UserFeedApi) request;
                    pageInfo = userFeedApi.pageInfo;

                    profileAdapter.setPostModels(userFeedApi.postModels);

                    handleMore();
                }
                else {
                    SweetAlertManager.getInstance().showError(null, request.error.getLocalizedMessage(), Profile.this);
                }
            }
        });
    }

    /**
     * Enables load-more only when the last page reported a next page; a missing PageInfo or the
     * final page turns it off.
     */
    public void handleMore() {
        if (pageInfo != null && pageInfo.hasNextPage) {
            refreshLayout.setEnableLoadMore(true);
        }
        else {
            refreshLayout.setEnableLoadMore(false);
        }
    }

    public void moreAction() {
        // pageInfo.endCursor is read unchecked; onLoadMore reaches here only after handleMore
        // enabled it, which needs pageInfo to be non-null.
        InsHTTPManager.getInstance().getUserFeed(this, profileAdapter.getUserModel(), pageInfo.endCursor, new CKHttpListener() {
            @Override
            public void run(CKRequest request) {
                refreshLayout.finishLoadMore();

                if (request.error == null) {
                    UserFeedApi userFeedApi = (UserFeedApi) request;
                    pageInfo = userFeedApi.pageInfo;

                    // Appends to the loaded posts; the adapter notifies only the new range.
                    profileAdapter.addPostModels(userFeedApi.postModels);

                    handleMore();
                }
                else {
                    SweetAlertManager.getInstance().showError(null, request.error.getLocalizedMessage(), Profile.this);
                }
            }
        });
    }

    /**
     * Connects the bottom bar's select-all, download and cancel actions to the adapter's
     * selection.
     */
    private void setupDownloadBarHolder() {
        downloadBarHolder = new DownloadBarHolder(this, findViewById(R.id.profile_download_bar));
        downloadBarHolder.setDownloadBarListener(new DownloadBarListener() {
            @Override
            public void selectAll() {
                profileAdapter.selecteAll();
            }

            @Override
            public void download() {
                // Hands the adapter's selected list to the download manager, then calls cancel to
                // leave selection mode and close the bar; cancel empties that same list once this
                // call has returned.
                InsDownloadManager.getInstance().downloadPostModels(Profile.this, profileAdapter.getSelectedPostModels());
                this.cancel();
            }

            @Override
            public void cancel() {
                // With the mode on, setDownloadStatus turns it off and empties the selection.
                profileAdapter.setDownloadStatus();
                downloadBarHolder.close();
            }
        });
    }
}
