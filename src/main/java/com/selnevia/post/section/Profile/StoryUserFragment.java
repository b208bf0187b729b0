/*
 * Fragment that shows the current user's story items in a three-column grid, with a highlight
 * strip above it. On creation it sends a highlights request and a story-detail request, both keyed
 * by MainTabActivity.userId. The refresh layout's autoRefresh then sends a second story-detail
 * request. Only the first StoryModel in a response is shown. Request errors appear as an alert
 * with the error's localized message.
 */
package com.selnevia.post.section.Profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnevia.post.datamodel.HighlightStoryModel;
import com.selnevia.post.download.R;
import com.selnevia.post.network.insta.InsHTTPManager;
import com.selnevia.post.network.insta.StoryDetailApi;
import com.selnevia.post.network.insta.UserStoryApi;
import com.selnevia.tools.network.CKHttpListener;
import com.selnevia.tools.network.CKRequest;
import com.selnevia.tools.utility.SweetAlertManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public class StoryUserFragment extends Fragment {
    StoryuserMediaAdapter profileAdapter;
    private RecyclerView recyclerView;
    public SmartRefreshLayout refreshLayout;
    HighlightStoryAdapter highlightStoryAdapter;
    private RecyclerView highlightRecyclerView;
    View rootView;
    TextView txt;
    List<HighlightStoryModel> list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_story1, container, false);
        highlightRecyclerView = rootView.findViewById(R.id.profile_header_recycler_view);
        // getUserStory's callback reads this field when it runs, not when the request is sent, so
        // it updates whichever adapter the field holds at that time.
        highlightStoryAdapter = new HighlightStoryAdapter(getContext());
        getUserStory();

        txt = rootView.findViewById(R.id.txt);
        // The grid adapter and txt must exist before the story-detail request below, because its
        // callback uses both.
        setupRecyclerView();
        setupRecyclerView1();
        setupRefreshLayout();
        InsHTTPManager.getInstance().getStoryDetail(getContext(), MainTabActivity.userId, new CKHttpListener() {
            @Override
            public void run(CKRequest request) {


                if (request.error == null) {
                    StoryDetailApi storyDetailApi = (StoryDetailApi) request;
                    // Only the first story model is shown. An empty or null list shows the notice.
                    if (storyDetailApi.storyModels != null && storyDetailApi.storyModels.size() > 0) {

                        // The first model's items fill the grid, and the model itself is passed
                        // along so each cell can open the story viewer.
                        profileAdapter.setChildModels(storyDetailApi.storyModels.get(0).items, storyDetailApi.storyModels.get(0));
                    } else {
                        txt.setVisibility(View.VISIBLE);
                    }

                } else {
                    SweetAlertManager.getInstance().showError(null, request.error.getLocalizedMessage(), getContext());
                }
            }
        });

        return rootView;
    }

    public void getUserStory() {
        InsHTTPManager.getInstance().getUserStory(getContext(), MainTabActivity.userId, new CKHttpListener() {
            @Override
            public void run(CKRequest request) {
                if (request.error == null) {

                    UserStoryApi userStoryApi = (UserStoryApi) request;
                    // The adapter is handed the list before the null check, and again below when
                    // the list is non-empty.
                    highlightStoryAdapter.setHighlightStoryModels(userStoryApi.highlightStoryModels);

                    list = userStoryApi.highlightStoryModels;
                    // A null or empty highlight list hides the strip entirely.
                    if (list != null && list.size() > 0) {

                        highlightRecyclerView.setVisibility(View.VISIBLE);

                        highlightStoryAdapter.setHighlightStoryModels(list);
                    } else {
                        highlightRecyclerView.setVisibility(View.GONE);
                    }

                } else {
                    SweetAlertManager.getInstance().showError(null, request.error.getLocalizedMessage(), getContext());
                }
            }
        });
    }

    private void setupRecyclerView1() {
        highlightStoryAdapter = new HighlightStoryAdapter(getContext());

        // A span count of 1 with horizontal orientation gives one scrolling row of highlights.
        highlightRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1, RecyclerView.HORIZONTAL, false));
        // getActivity() must be non-null here, so this runs only while the fragment is attached,
        // as it is in onCreateView.
        highlightRecyclerView.addItemDecoration(new HighlightStoryItemDecoration(getActivity().getResources().getDimensionPixelSize(R.dimen.padding_middle_highlight_story)));
        highlightRecyclerView.setAdapter(highlightStoryAdapter);
    }

    private void setupRecyclerView() {
        profileAdapter = new StoryuserMediaAdapter(getContext());

        recyclerView = rootView.findViewById(R.id.profile_recycler_view);
        // Three columns scrolling vertically, matching the spanCount passed to the decoration
        // below.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 3, RecyclerView.VERTICAL, false);

        recyclerView.setLayoutManager(manager);
        // includeEdge is false, and the decoration skips adapter position 0, so the first item
        // gets no offsets.
        recyclerView.addItemDecoration(new ProfileItemDecoration(3, getResources().getDimensionPixelSize(R.dimen.spacing), false));
        recyclerView.setAdapter(profileAdapter);
    }

    private void setupRefreshLayout() {
        refreshLayout = rootView.findViewById(R.id.profile_refresh_layout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                InsHTTPManager.getInstance().getStoryDetail(getContext(), MainTabActivity.userId, new CKHttpListener() {
                    @Override
                    public void run(CKRequest request) {
                        // The spinner is stopped before the result is checked, so it also ends on
                        // errors.
                        refreshLayout.finishRefresh();

                        if (request.error == null) {
                            StoryDetailApi storyDetailApi = (StoryDetailApi) request;
                            // Unlike the first load, an empty result here keeps the previous items
                            // and does not show the notice.
                            if (storyDetailApi.storyModels != null && storyDetailApi.storyModels.size() > 0) {
                                profileAdapter.setChildModels(storyDetailApi.storyModels.get(0).items, storyDetailApi.storyModels.get(0));
                            }

                        } else {
                            SweetAlertManager.getInstance().showError(null, request.error.getLocalizedMessage(), getContext());
                        }
                    }
                });
            }
        });
        // Only pull-to-refresh is enabled; there is no paging.
        refreshLayout.setEnableLoadMore(false);
        // autoRefresh starts the refresh animation and runs the listener above, which adds one
        // more story-detail request during creation.
        refreshLayout.autoRefresh();
    }
}
