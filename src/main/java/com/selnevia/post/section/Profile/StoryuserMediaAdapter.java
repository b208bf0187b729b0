/*
 * RecyclerView adapter that binds the ChildModel items of one story to StoryUserMediaViewHolder
 * rows in reverse list order. setChildModels stores the items with their StoryModel and redraws
 * everything, and each holder receives both the item and that StoryModel.
 */
package com.selnevia.post.section.Profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.selnevia.post.datamodel.ChildModel;
import com.selnevia.post.datamodel.StoryModel;
import com.selnevia.post.download.R;

import java.util.List;

public class StoryuserMediaAdapter extends RecyclerView.Adapter<StoryUserMediaViewHolder> {
    private Context context;
    private List<ChildModel> childModels;

    public StoryuserMediaAdapter(Context context) {
        this.context = context;

    }

    public void setChildModels(List<ChildModel> childModels, StoryModel storyModel) {
        this.childModels = childModels;
        this.storyModels = storyModel;
        notifyDataSetChanged();
    }


    @Override
    public StoryUserMediaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StoryUserMediaViewHolder(context, LayoutInflater.from(context).inflate(R.layout.layout_post_media_item_user, parent, false));
    }


    private StoryModel storyModels;


    @Override
    public void onBindViewHolder(StoryUserMediaViewHolder holder, int position) {
        // Binds in reverse order: with 5 items, position 0 shows index 4 and position 4 shows
        // index 0.
        int pos = childModels.size() - (position + 1);
        holder.setChildModel(childModels.get(pos), storyModels);
    }

    @Override
    public int getItemCount() {
        if (childModels == null) {
            return 0;
        } else {
            return childModels.size();
        }
    }

    //reverse child model list in place
    public List<ChildModel> reverse(List<ChildModel> input) {
        // Trace for [a, b, c]: size is 2; i=0 moves c to the front giving [c, a, b], i=1 moves b
        // to index 1 giving [c, b, a]. An empty or one-item list skips the loop and comes back
        // unchanged.
        int size = input.size() - 1;
        for (int i = 0; i < size; i++) {
            input.add(i, input.remove(size)); // Moves the last element to the appropriate front location.
        }
        return input;
    }


}
