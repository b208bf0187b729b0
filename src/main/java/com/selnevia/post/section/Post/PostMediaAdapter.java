/*
 * Supplies the horizontal pages of one post. Each page is a PostMediaViewHolder inflated from the
 * page layout and bound to the child media item at its position.
 */
package com.selnevia.post.section.Post;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selnevia.post.datamodel.ChildModel;
import com.selnevia.post.download.R;

import java.util.List;

public class PostMediaAdapter extends RecyclerView.Adapter<PostMediaViewHolder> {
    private Context context;
    private List<ChildModel> childModels;

    public PostMediaAdapter(Context context) {
        this.context = context;
    }

    public void setChildModels(List<ChildModel> childModels) {
        // A null list is accepted and counted as zero pages. Each call redraws every page.
        this.childModels = childModels;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public PostMediaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PostMediaViewHolder(this.context, LayoutInflater.from(this.context).inflate(R.layout.layout_post_media_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PostMediaViewHolder holder, int position) {
        // Position maps straight to the child index, so pages appear in list order.
        holder.setChildModel(this.childModels.get(position));
    }

    @Override
    public int getItemCount() {
        return this.childModels == null ? 0 : this.childModels.size();
    }
}
