/*
 * RecyclerView adapter that binds a list of TagModel items to TagViewHolder rows, one row per
 * item.
 */
package com.selnevia.post.section.Search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selnevia.post.datamodel.TagModel;
import com.selnevia.post.download.R;

import java.util.List;

public class TagsAdapter extends RecyclerView.Adapter<TagViewHolder> {

    private Context       context;
    private List<TagModel> tagModels;

    public TagsAdapter(Context context) {
        this.context = context;
    }

    public void setTagModels(List<TagModel> tagModels){
        // Stores the caller's list itself, not a copy, and redraws every row; later changes to
        // that list only show after another notify.
        this.tagModels = tagModels;
        this.notifyDataSetChanged();
    }

    @NonNull
    @Override
    public TagViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TagViewHolder(this.context, LayoutInflater.from(this.context).inflate(R.layout.layout_tag_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TagViewHolder holder, int position) {
        holder.setTagModel(this.tagModels.get(position));
    }

    @Override
    public int getItemCount() {
        // The list is null until the first setTagModels call, which yields an empty list.
        return this.tagModels == null ? 0 : this.tagModels.size();
    }
}
