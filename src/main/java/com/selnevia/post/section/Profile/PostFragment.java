/*
 * Shows a user's profile inside a tab as a grid: the first row is the profile header and the other
 * rows are post thumbnails, all filled from network requests. A pull-to-refresh starts
 * getUserInfo. Once the user record arrives and the profile may be visited, it fires the story,
 * highlight and first feed-page requests, and only the feed callback ends the refresh. The feed's
 * PageInfo is kept in pageInfo, and handleMore turns load-more on or off from it so that
 * moreAction can fetch the next page by its cursor. The user id and name are read from static
 * fields of MainTabActivity when the view is created.
 */
package com.selnevia.post.section.Profile;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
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
import com.selnevia.post.utility.Utility;
import com.selnevia.tools.network.CKHttpListener;
import com.selnevia.tools.network.CKRequest;
import com.selnevia.tools.utility.CKCommonListener;
import com.selnevia.tools.utility.SweetAlertManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class PostFragment extends Fragment {

    RelativeLayout layout;

    private static String KEY_USER_ID = "userId";
    private static String KEY_USER_NAME = "username";
    private String userId;
    private String username;

    public ProfileAdapter profileAdapter;
    /**
     * Paging state of the last feed page received; null until the first feed response, and read by
     * handleMore and moreAction.
     */
    public PageInfo pageInfo;
    private RecyclerView recyclerView;
    public SmartRefreshLayout refreshLayout;
    public DownloadBarHolder downloadBarHolder;

    View v;

    /**
     * Message view shown when the first feed page holds no posts.
     */
    TextView txt;

    /**
     * Assigns the given id and name to the two static fields, which every instance of this class
     * shares.
     */
    public static void start(Context context, String usernameId, String username) {
        KEY_USER_ID = usernameId;
        KEY_USER_NAME = username;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
         v = inflater.inflate(R.layout.fragment_story, container, false);

        setupRecyclerView();

        setupRefreshLayout();

        setupDownloadBarHolder();
        // userId is sent by the story and highlight requests and username by getUserInfo; each is
        // read when its request is made.
        userId=MainTabActivity.userId;
        txt=v.findViewById(R.id.txt);

        username = MainTabActivity.username;

        return v;
    }

    private void setupRecyclerView() {
        profileAdapter = new ProfileAdapter(getContext());

        recyclerView = (RecyclerView) v.findViewById(R.id.profile_recycler_view);


        // Three columns; the span lookup below makes position 0 fill the whole row, where the
        // header sits, and every other item take one column.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3, RecyclerView.VERTICAL, false);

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
        refreshLayout = v.findViewById(R.id.profile_refresh_layout);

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

        // Load-more stays off until a feed response reports another page; autoRefresh then shows
        // the spinner and triggers onRefresh, which starts the first load.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.autoRefresh();
    }

    public void refreshAction() {
        getUserInfo();
    }

    /**
     * Loads the user record by name and picks the next step. On error it ends the refresh and
     * shows the message. With no user record it asks for login, whose callback starts a fresh
     * refresh, and ends the current one. When the profile cannot be visited it stops after setting
     * the header.
     */
    private void getUserInfo() {
        InsHTTPManager.getInstance().getUserInfo(getContext(), username, new CKHttpListener() {
            @Override
            public void run(CKRequest request) {
                if (request.error == null) {
                    UserInfoApi userInfoApi = (UserInfoApi) request;
                    if (userInfoApi.userModel == null) {
                        Utility.getInstance().showLogin(getContext(), new CKCommonListener() {
                            @Override
                            public void run() {
                                refreshLayout.autoRefresh();
                            }
                        });

                        refreshLayout.finishRefresh();

                        return;
                    }

                    // Setting the user model adds the header row at position 0 and shifts every
                    // post down by one.
                    profileAdapter.setUserModel(userInfoApi.userModel);

                    if (userInfoApi.userModel.canVisit(getContext())) {
                        // The three requests run independently and only getUserFeed's callback
                        // ends the refresh, so the spinner stays until the posts arrive, in
                        // whatever order the replies come.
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

                    SweetAlertManager.getInstance().showError(null, request.error.getLocalizedMessage(), getContext());
                }
            }
        });
    }
    /**
     * Loads the highlight list for userId and hands it to the adapter; a failure only shows an
     * alert and leaves the refresh state alone.
     */
    public void getUserStory() {
        InsHTTPManager.getInstance().getUserStory(getContext(), userId, new CKHttpListener() {
            @Override
            public void run(CKRequest request) {
                if (request.error == null) {
                    UserStoryApi userStoryApi = (UserStoryApi) request;
                    profileAdapter.setHighlightStoryModels(userStoryApi.highlightStoryModels);
                }
                else {
                    SweetAlertManager.getInstance().showError(null, request.error.getLocalizedMessage(), getContext());
                }
            }
        });
    }
    /**
     * Only the first story in the response goes to the header; a null or empty list leaves the
     * previous story in place.
     */
    public void getStoryDetail() {
        InsHTTPManager.getInstance().getStoryDetail(getContext(), userId, new CKHttpListener() {
            @Override
            public void run(CKRequest request) {
                if (request.error == null) {
                    StoryDetailApi storyDetailApi = (StoryDetailApi) request;
                    if (storyDetailApi.storyModels != null && storyDetailApi.storyModels.size() > 0) {
                        profileAdapter.setStoryModel(storyDetailApi.storyModels.get(0));
                    }
                }
                else {
                    SweetAlertManager.getInstance().showError(null, request.error.getLocalizedMessage(), getContext());
                }
            }
        });
    }

    /**
     * Fetches the first feed page with a null cursor; setPostModels then replaces the whole list
     * rather than appending.
     */
    public void getUserFeed() {
        InsHTTPManager.getInstance().getUserFeed(getContext(), profileAdapter.getUserModel(), null, new CKHttpListener() {
            @Override
            public void run(CKRequest request) {
                // The refresh ends before the result is checked, so it stops on success and on
                // failure alike.
                refreshLayout.finishRefresh();

                if (request.error == null) {
                    UserFeedApi userFeedApi = (UserFeedApi) request;
                    pageInfo = userFeedApi.pageInfo;
                    // The message view follows the size of this first page only; later pages from
                    // moreAction do not change it.
                    if(userFeedApi.postModels.size()==0) {//No post found
                        txt.setVisibility(View.VISIBLE);
                    } else {
                        txt.setVisibility(View.GONE);
                    }
                    profileAdapter.setPostModels(userFeedApi.postModels);

                    handleMore();
                }
                else {
                    SweetAlertManager.getInstance().showError(null, request.error.getLocalizedMessage(), getContext());
                }
            }
        });
    }

    /**
     * Load-more is enabled only when the last page reported a next page, so it turns off after the
     * final page or when PageInfo is missing.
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
        // Reads pageInfo.endCursor without a check; this runs from onLoadMore, which is enabled
        // only by handleMore and only while pageInfo is non-null.
        InsHTTPManager.getInstance().getUserFeed(getContext(), profileAdapter.getUserModel(), pageInfo.endCursor, new CKHttpListener() {
            @Override
            public void run(CKRequest request) {
                refreshLayout.finishLoadMore();

                if (request.error == null) {
                    UserFeedApi userFeedApi = (UserFeedApi) request;
                    pageInfo = userFeedApi.pageInfo;

                    // Appends the page; the adapter notifies just the inserted range, so rows
                    // already shown are not bound again.
                    profileAdapter.addPostModels(userFeedApi.postModels);

                    handleMore();
                }
                else {
                    SweetAlertManager.getInstance().showError(null, request.error.getLocalizedMessage(), getContext());
                }
            }
        });
    }

    /**
     * Wires the bottom bar's three actions to the adapter's selection state.
     */
    private void setupDownloadBarHolder() {
        downloadBarHolder = new DownloadBarHolder(getContext(), v.findViewById(R.id.profile_download_bar));
        downloadBarHolder.setDownloadBarListener(new DownloadBarListener() {
            @Override
            public void selectAll() {
                profileAdapter.selecteAll();
            }

            @Override
            public void download() {
                InsDownloadManager.getInstance();
            }

            @Override
            public void cancel() {
                // setDownloadStatus toggles the mode; called while selection is on, it switches it
                // off and clears the selection before the bar closes.
                profileAdapter.setDownloadStatus();
                downloadBarHolder.close();
            }
        });
    }
}
