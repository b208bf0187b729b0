/*
 * Lists tag search results vertically with custom dividers. The TagsAdapter is created in onCreate
 * and attached to the RecyclerView once the view exists, so tags set in between are shown when the
 * list is built. Calls to setTagModels before onCreate, or with a null list, leave the adapter
 * unchanged.
 */
package com.selnevia.post.section.Search;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnevia.post.datamodel.TagModel;
import com.selnevia.post.download.R;

import java.util.List;

public class Tags extends Fragment {

    private RecyclerView recyclerView;
    private TagsAdapter  tagsAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getContext() is available here because onCreate runs after the fragment is attached.
        this.tagsAdapter = new TagsAdapter(this.getContext());
    }

    public void setTagModels(List<TagModel> tagModels){
        if (tagModels == null){
            return;
        }

        // Covers a search reply that arrives before this fragment's onCreate has run.
        if (this.tagsAdapter == null){
            return;
        }

        this.tagsAdapter.setTagModels(tagModels);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tags, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        this.setupRecyclerView();
    }

    private void setupRecyclerView(){
        // getView() returns the layout from onCreateView because this runs from onViewCreated.
        this.recyclerView = this.getView().findViewById(R.id.tags_recycler_view);
        // Setup layout manager.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getActivity(), RecyclerView.VERTICAL, false);
        this.recyclerView.setLayoutManager(layoutManager);
        // Setup item decorator.
        DividerItemDecoration itemDecorator = new DividerItemDecoration(this.recyclerView.getContext(), DividerItemDecoration.VERTICAL);
        Drawable drawable = ContextCompat.getDrawable(this.getContext(), R.drawable.deviderr);
        itemDecorator.setDrawable(drawable);
        this.recyclerView.addItemDecoration(itemDecorator);
        // Setup adapter.
        this.recyclerView.setAdapter(this.tagsAdapter);
    }
}
