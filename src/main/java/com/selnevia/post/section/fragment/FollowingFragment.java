/*
 * Shows a paged list of users from the followers or followings request inside a pull-to-refresh
 * list. A refresh fetches the first page and replaces the adapter's users, and load-more sends the
 * stored end cursor and appends. After each page, handleMore keeps fetching on its own until at
 * least 12 items are listed or no page remains, and only then lets the user pull up for more.
 * onResume starts a refresh only when the user is logged in.
 */
package com.selnevia.post.section.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnevia.post.datamodel.PageInfo;
import com.selnevia.post.download.R;
import com.selnevia.post.network.insta.FeedTimelineApi;
import com.selnevia.post.network.insta.FollowersApi;
import com.selnevia.post.network.insta.InsHTTPManager;
import com.selnevia.post.section.Follow.UserAdapter;
import com.selnevia.post.section.Views.ToolbarHolder;
import com.selnevia.post.utility.Utility;
import com.selnevia.tools.network.CKHttpListener;
import com.selnevia.tools.network.CKRequest;
import com.selnevia.tools.utility.SweetAlertManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class FollowingFragment extends Fragment {

    /**
     * Cursor state of the last page received. Every successful response replaces it, and
     * handleMore and moreAction read it.
     */
    public PageInfo pageInfo;
    private RecyclerView recyclerView;
    public SmartRefreshLayout refreshLayout;
    private boolean isFollower = false;
    Button home;


    /**
     * Fragments resume after onCreateView, so refreshLayout is already assigned when checkLogin
     * uses it.
     */
    @Override
    public void onResume() {
        checkLogin();
        super.onResume();

    }

    public UserAdapter userAdapter;
    /**
     * Filled in onCreateView with the stored user id and sent with every page request.
     */
    private String userId = "";

    FeedTimelineApi feedTimelineApi;
    View rootView;
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_follow, container, false);

        // Reset on every view creation. With these values the toolbar always shows the followings
        // title and requests ask for the logged-in user's followings.
        isFollower = false;
        // Must be found before setupToolbarHolder runs, because that method hides it.
        relativeLayout = rootView.findViewById(R.id.fff);
        userId = Utility.getInstance().getUserId(getContext());

        setupToolbarHolder();
        setupRecyclerView();
        setupRefreshLayout();

        return rootView;
    }
    Button loginButton;
    RelativeLayout relativeLayout;
    private void setupToolbarHolder() {
        View toolbarView = rootView.findViewById(R.id.follow_toolbar);
        ToolbarHolder toolbarHolder = new ToolbarHolder(getActivity(), toolbarView);
        relativeLayout.setVisibility(View.GONE);


        if (isFollower) {
            toolbarHolder.setTitle(R.string.followers);
        } else {
            toolbarHolder.setTitle(R.string.followings);
        }
    }

    private void checkLogin() {
        if(Utility.getInstance().isLogin(getActivity()))
        {
            refreshLayout.setVisibility(View.VISIBLE);
            // autoRefresh fires onRefresh, which runs refreshAction. Because this happens on every
            // resume, each return to the fragment reloads the first page.
            refreshLayout.autoRefresh();
        }else{
            refreshLayout.setVisibility(View.INVISIBLE);

        }


    }

    private void setupRecyclerView() {
        userAdapter = new UserAdapter(getContext(), getActivity());
        recyclerView = rootView.findViewById(R.id.follow_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        DividerItemDecoration itemDecorator = new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL);
        itemDecorator.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.deviderr));
        recyclerView.addItemDecoration(itemDecorator);
        recyclerView.setAdapter(userAdapter);
    }

    private void setupRefreshLayout()
    {
        refreshLayout = rootView.findViewById(R.id.follow_refresh_layout);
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
        // Load-more starts off. Only handleMore turns it on, once a page reports a next page.
        refreshLayout.setEnableLoadMore(false);
    }

    /**
     * Load-more is only enabled, and handleMore only calls this, after a non-null pageInfo with a
     * next page was seen, so endCursor comes from the latest response.
     */
    public void moreAction()
    {
        InsHTTPManager.getInstance().getFollowers(getContext(), isFollower, userId, pageInfo.endCursor, new CKHttpListener() {
            @Override
            public void run(CKRequest request) {
                // Stopped before the error check so the footer spinner ends on failure as well.
                refreshLayout.finishLoadMore();
                if (request.error == null)
                {
                    FollowersApi api = (FollowersApi) request;
                    pageInfo = api.pageInfo;
                    // An empty page adds nothing, but handleMore still decides whether to keep
                    // paging.
                    if (api.userModels.size() > 0)
                    {
                        userAdapter.addUserModels(api.userModels);
                    }
                    handleMore();
                }
                else {
                    SweetAlertManager.getInstance().showError(null, request.error.getLocalizedMessage(), getContext());
                }
            }
        });
    }

    public void refreshAction()
    {
        // A null cursor asks for the first page.
        InsHTTPManager.getInstance().getFollowers(getContext(), isFollower, userId, null, new CKHttpListener() {
            @Override
            public void run(CKRequest request) {
                refreshLayout.finishRefresh();
                if (request.error == null)
                {
                    FollowersApi api = (FollowersApi) request;
                    pageInfo = api.pageInfo;
                    // An empty first page skips setUserModels, so the rows already shown stay in
                    // the list.
                    if (api.userModels.size() > 0)
                    {
                        userAdapter.setUserModels(api.userModels);
                    }
                    handleMore();
                }
                else {
                    SweetAlertManager.getInstance().showError(null, request.error.getLocalizedMessage(), getContext());
                }
            }
        });
    }

    /**
     * Example: a first page of 5 items with hasNextPage keeps load-more off and calls moreAction
     * again. If the next page brings the count to 14 and more pages remain, load-more turns on and
     * the chaining stops.
     */
    public void handleMore()
    {
        if (pageInfo != null && pageInfo.hasNextPage)
        {
            // The user's load-more stays off while a chained fetch below runs.
            refreshLayout.setEnableLoadMore(userAdapter.getItemCount() >= 12);

            if (userAdapter.getItemCount() < 12)
            {
                moreAction();
            }
        }
        else {
            // Reached when pageInfo is missing or reports no next page. Pull-up loading is turned
            // off, so moreAction cannot be triggered.
            refreshLayout.setEnableLoadMore(false);
        }
    }


}
