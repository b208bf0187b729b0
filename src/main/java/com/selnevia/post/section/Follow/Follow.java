/*
 * Lists either the followers or the followings of one user, depending on the isFollower extra,
 * with pull-to-refresh and load-more. A refresh asks InsHTTPManager for the first page and
 * replaces the adapter's list. Load-more passes the stored end cursor and appends the results.
 * After either reply, handleMore reads the new pageInfo and decides whether to enable load-more or
 * fetch another page straight away. pageInfo is the cursor state these calls share.
 */
package com.selnevia.post.section.Follow;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnevia.post.datamodel.PageInfo;
import com.selnevia.post.download.R;
import com.selnevia.post.network.insta.FollowersApi;
import com.selnevia.post.network.insta.InsHTTPManager;
import com.selnevia.post.section.Views.ToolbarHolder;
import com.selnevia.tools.network.CKHttpListener;
import com.selnevia.tools.network.CKRequest;
import com.selnevia.tools.utility.SweetAlertManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class Follow extends AppCompatActivity {


    public SmartRefreshLayout refreshLayout;

    public UserAdapter userAdapter;
    private RecyclerView recyclerView;
    public PageInfo pageInfo;


    private boolean isFollower;
    private String userId;

    /**
     * FLAG_ACTIVITY_NEW_TASK allows the start to happen from a non-activity context. The extras
     * use the same keys that onCreate reads.
     */
    public static void start(Context context, String userId, boolean isFollower) {
        Intent intent = new Intent(context, Follow.class);
        intent.putExtra("userId", userId);
        intent.putExtra("isFollower", isFollower);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    private static final String KEY_USER_ID = "userId";
    private static final String KEY_IS_FOLLOWER = "isFollower";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow);

        // Missing extras give followings mode and a null user id.
        isFollower = getIntent().getBooleanExtra(KEY_IS_FOLLOWER, false);
        userId = getIntent().getStringExtra(KEY_USER_ID);

        setupToolbarHolder();
        setupRecyclerView();
        setupRefreshLayout();
    }

    private void setupToolbarHolder() {
        ToolbarHolder toolbarHolder = new ToolbarHolder(this, findViewById(R.id.follow_toolbar));
        if (isFollower) {
            toolbarHolder.setTitle(R.string.followers);
        } else {
            toolbarHolder.setTitle(R.string.followings);
        }
    }

    private void setupRecyclerView() {

        userAdapter = new UserAdapter(this, this);
        recyclerView = findViewById(R.id.follow_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(userAdapter);
    }

    private void setupRefreshLayout() {

        refreshLayout = findViewById(R.id.follow_refresh_layout);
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
        refreshLayout.setEnableLoadMore(false);
        // autoRefresh fires onRefresh, so the first page loads as soon as the screen is set up.
        // Load-more stays disabled until handleMore enables it.
        refreshLayout.autoRefresh();
    }


    /**
     * Reads pageInfo.endCursor, so it needs pageInfo to be non-null. Both ways in, the load-more
     * gesture and handleMore, are reached only after a reply has set it.
     */
    public void moreAction() {

        InsHTTPManager.getInstance().getFollowers(this, isFollower, userId, pageInfo.endCursor, new CKHttpListener() {
            @Override
            public void run(CKRequest request) {
                refreshLayout.finishLoadMore();
                if (request.error == null) {
                    // On success the request is the FollowersApi that parsed the page. Its
                    // pageInfo replaces the stored cursor even when no users came back.
                    FollowersApi followersApi = (FollowersApi) request;
                    pageInfo = followersApi.pageInfo;
                    // An empty page is not passed to the adapter, but handleMore still runs and
                    // may fetch again.
                    if (followersApi.userModels.size() > 0) {
                        userAdapter.addUserModels(followersApi.userModels);
                    }
                    handleMore();
                } else {
                    // On failure the cursor stays unchanged, so a later load-more asks for the
                    // same page again.
                    SweetAlertManager.getInstance().showError(null, request.error.getLocalizedMessage(), Follow.this);
                }
            }
        });
    }

    public void refreshAction() {

        InsHTTPManager.getInstance().getFollowers(this, isFollower, userId, null, new CKHttpListener() {
            @Override
            public void run(CKRequest request) {
                refreshLayout.finishRefresh();
                if (request.error == null) {
                    FollowersApi followersApi = (FollowersApi) request;
                    pageInfo = followersApi.pageInfo;
                    if (followersApi.userModels.size() > 0) {
                        // If the first page is empty, the previously shown list stays, because
                        // setUserModels is skipped.
                        userAdapter.setUserModels(followersApi.userModels);
                    }
                    handleMore();
                } else {
                    SweetAlertManager.getInstance().showError(null, request.error.getLocalizedMessage(), Follow.this);
                }
            }
        });
    }

    /**
     * Example: a first page of 5 users with hasNextPage true keeps load-more off and fetches again
     * at once. Once there are 12 or more items, load-more is enabled and further pages wait for
     * the user. With no next page or no pageInfo, load-more is turned off.
     */
    public void handleMore() {
        if (pageInfo != null && pageInfo.hasNextPage) {
            // The user's load-more stays off while a chained fetch below runs.
            refreshLayout.setEnableLoadMore(userAdapter.getItemCount() >= 12);
            // Keep loading until the list holds enough items to scroll
            if (userAdapter.getItemCount() < 12) {
                moreAction();
            }
        } else {
            refreshLayout.setEnableLoadMore(false);
        }
    }


}
