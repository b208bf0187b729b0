/*
 * Shows stories from the feed timeline request in a single-column list with dividers. A refresh
 * listener fetches the timeline, sorts its stories and hands them to the adapter. The autoRefresh
 * at the end of setup fires that listener, so the list starts loading as soon as the view is
 * built. Failed or empty responses only stop the spinner and leave the current list as it is.
 */
package com.selnevia.post.section.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnevia.post.StoryModelComparator;
import com.selnevia.post.download.R;
import com.selnevia.post.network.insta.FeedTimelineApi;
import com.selnevia.post.network.insta.InsHTTPManager;
import com.selnevia.post.section.Ins.StoryAdapter;
import com.selnevia.tools.network.CKHttpListener;
import com.selnevia.tools.network.CKRequest;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.Collections;

public class StoryFragment extends Fragment {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    View rootView;
    public StoryAdapter storyAdapter;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_story, container, false);
        // Created before setupRecyclerView, which attaches it to the list.
        storyAdapter = new StoryAdapter(getActivity(), getActivity());
        setupRecyclerView();
        setupRefreshLayout();
        return rootView;
    }

    private void setupRecyclerView() {
        recyclerView = rootView.findViewById(R.id.profile_recycler_view);
        // A GridLayoutManager with a span count of 1 lays the items out as a plain vertical list.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1,GridLayoutManager.VERTICAL,false));

        DividerItemDecoration itemDecorator = new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL);
        itemDecorator.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.deviderr));
        recyclerView.addItemDecoration(itemDecorator);
        recyclerView.setAdapter(storyAdapter);
    }

    private void setupRefreshLayout()
    {
        refreshLayout = rootView.findViewById(R.id.profile_refresh_layout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Inside this callback, refreshLayout is the listener's parameter, which is the
                // layout that fired the refresh.
                InsHTTPManager.getInstance().getFeedTimeline(getActivity(), new CKHttpListener() {
                    @Override
                    public void run(CKRequest request) {
                        // Stopped before the error check so the spinner ends on failure too.
                        refreshLayout.finishRefresh();
                        if (request.error == null)
                        {
                            FeedTimelineApi api = (FeedTimelineApi) request;
                            // An empty story list leaves the adapter's current stories in place.
                            if (api.storyModels.size() > 0)
                            {

                                // The request's list is reordered in place: sorted by the StoryModelComparator
                                // comparator, then reversed into descending order, before it goes
                                // to the adapter.
                                Collections.sort(api.storyModels, new StoryModelComparator());
                                Collections.reverse(api.storyModels);
                                storyAdapter.setStoryModels(api.storyModels);
                            }
                        }
                    }
                });
            }
        });

        // Called after the listener is set, because autoRefresh fires it. A fresh load therefore
        // runs each time the view is created.
        refreshLayout.autoRefresh();

    }
}
