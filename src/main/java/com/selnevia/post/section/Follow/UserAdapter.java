/*
 * Shows a list of UserModel entries, each bound to a UserViewHolder that is given the hosting
 * activity. setUserModels replaces the list and redraws everything. addUserModels appends to the
 * list and reports only the inserted range.
 */
package com.selnevia.post.section.Follow;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.selnevia.post.datamodel.StoryModel;
import com.selnevia.post.datamodel.UserModel;
import com.selnevia.post.download.R;

import java.util.List;

public class UserAdapter extends RecyclerView.Adapter<UserViewHolder> {

    List<StoryModel>models;
    public UserAdapter(Context context,Activity act){
        this.context = context;
        this.act=act;
    }
    private List<UserModel> userModels;
    private Context context;
    Activity act;
    public void setUserModels(List<UserModel>userModels){
        if(userModels!=null){
            this.userModels = userModels;
            notifyDataSetChanged();
        }
    }
    public void setUserModels1(List<StoryModel>models){
        this.models = models;

    }

    /**
     * Adds into the list object last passed to setUserModels, so that list must have been set
     * first. positionStart is the old count: for example, 10 existing entries plus 5 new report 5
     * items inserted at position 10.
     */
    public void addUserModels(List<UserModel> userModels){
        if(userModels!=null){
            int positionStart = getItemCount();
            this.userModels.addAll(userModels);
            notifyItemRangeInserted(positionStart,userModels.size());
        }
    }

    @Override
    public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new UserViewHolder(act,context,LayoutInflater.from(context).inflate(R.layout.layout_user,parent,false));
    }

    @Override
    public void onBindViewHolder(UserViewHolder holder, int position) {
        holder.setUserModel(userModels.get(position),act);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so nothing is shown before the first set.
        if(userModels==null){
            return 0;
        }
        return userModels.size();
    }
}
