/*
 * Feeds a RecyclerView from a list of StoryModel items handed in through setStoryModels, inflating
 * each row from the story item layout and letting StoryViewHolder fill it. The activity passed to
 * the constructor goes to every holder so a row can launch screens. Replacing the list forces a
 * full refresh, and until a list is set the adapter reports zero rows.
 */
package com.selnevia.post.section.Ins;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedList;

import com.selnevia.post.datamodel.StoryModel;
import com.selnevia.post.datamodel.UserModel;
import com.selnevia.post.download.R;
import com.selnevia.post.network.insta.UserInfoApi;

import java.util.ArrayList;
import java.util.List;

public class StoryAdapter extends RecyclerView.Adapter<StoryViewHolder> {

    public static final int COUNT_SPAN = 4;
    Activity activity;
    private Context context;
    private List<StoryModel> storyModels;
    UserInfoApi userInfoApi;
    SortedList<StoryModel>  sortedList;
    int  pos = 0;
    ArrayList<UserModel> userModels   = new ArrayList<>();



    public StoryAdapter(Context context, Activity act) {
        this.context = context;
        this.activity = act;
    }

    /**
     * Keeps the caller's list reference, so later edits to that list reach the screen only after
     * another notify call.
     */
    public void setStoryModels(List<StoryModel> storyModels) {
        this.storyModels = storyModels;
        notifyDataSetChanged();
    }

    public List<StoryModel> getStoryModels() {
        return this.storyModels;
    }

    public StoryViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        return new StoryViewHolder(activity, this.context, LayoutInflater.from(this.context).inflate(R.layout.layout_story_item, parent, false));
    }

    /**
     * RecyclerView only binds positions below getItemCount, which is zero while storyModels is
     * null, so the list is set here; pos ends up holding the last position bound.
     */
    public void onBindViewHolder(StoryViewHolder storyViewHolder, int i) {
        pos = i;
        List<StoryModel> list = this.storyModels;
        storyViewHolder.setStoryModel(list.get(i), activity);
    }

    public int getItemCount() {
        List<StoryModel> list = this.storyModels;
        if (list == null) {
            return 0;
        }
        return list.size();

    }
}
