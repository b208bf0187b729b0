/*
 * Feeds a RecyclerView of posts, creating one PostViewHolder per row with the owner row shown, and
 * binds each row to its PostModel by position. setPostModels replaces the list and redraws all
 * rows, while addPostModels appends a page and announces only the new range.
 */
package com.selnevia.post.section.Post;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selnevia.post.datamodel.PostModel;
import com.selnevia.post.download.R;

import java.util.List;

public class PostAdapter extends RecyclerView.Adapter<PostViewHolder> {
    private List<PostModel> postModels;
    private Context context;
    Activity act;
    public PostAdapter(Activity act, Context context) {
        this.context = context;
        this.act=act;
    }

    public void setPostModels(List<PostModel> postModels) {
        // A null list is ignored and the current rows stay. The list is held by reference, so
        // addPostModels later appends into it.
        if(postModels!=null) {
            this.postModels = postModels;
            notifyDataSetChanged();
        }
    }

    public void addPostModels(List<PostModel> postModels) {
        if(postModels!=null) {
            // Expects setPostModels to have supplied a list first. With 10 rows and 5 new posts,
            // rows 10 to 14 are announced as inserted.
            int start=getItemCount();
            this.postModels.addAll(postModels);
            notifyItemRangeInserted(start,postModels.size());
        }
    }

    @NonNull
    @Override
    public PostViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PostViewHolder(act,this.context, LayoutInflater.from(this.context).inflate(R.layout.layout_post_item, parent, false),true);
    }

    @Override
    public void onBindViewHolder(@NonNull PostViewHolder holder, int position) {
        holder.setPostModel(this.postModels.get(position),position);
    }

    @Override
    public int getItemCount() {
        return this.postModels == null ? 0 : this.postModels.size();
    }
}
