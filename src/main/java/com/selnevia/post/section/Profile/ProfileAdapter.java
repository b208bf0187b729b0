/*
 * Feeds the profile grid. When a user model is set, position 0 is a header built from the user,
 * story and highlights, and each later position is a post thumbnail; with no user model every
 * position is a post. Posts and the selection are kept in two lists, and one select listener
 * shared by every thumbnail holder toggles a post in and out of the selection. Selection mode is a
 * flag toggled by setDownloadStatus; leaving it clears the selection, and each bind passes the
 * flag and the post's selected state to its holder.
 */
package com.selnevia.post.section.Profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selnevia.post.datamodel.HighlightStoryModel;
import com.selnevia.post.datamodel.PostModel;
import com.selnevia.post.datamodel.StoryModel;
import com.selnevia.post.datamodel.UserModel;
import com.selnevia.post.download.R;
import com.selnevia.post.section.Saved.ThumbnailSelectListener;

import java.util.ArrayList;
import java.util.List;

public class ProfileAdapter extends RecyclerView.Adapter {

    private final int TYPE_HEADER = 0;
    private final int TYPE_NORMAL = 1;

    private Context context;

    private UserModel userModel;

    private List<PostModel> postModels = new ArrayList<>();
    public List<PostModel> selectedPostModels = new ArrayList<>();

    private StoryModel storyModel;
    private List<HighlightStoryModel> highlightStoryModels;

    private ThumbnailSelectListener selectListener;

    public ProfileAdapter(Context context) {
        this.context = context;
        setupSelectListener();
    }

    private void setupSelectListener() {
        selectListener = new ThumbnailSelectListener() {
            @Override
            public void select(int position) {
                // Toggles by position: a selected post is removed and any other is added, so a
                // second tap undoes the first; membership relies on PostModel equality through
                // List.contains.
                if (isSelected(position)) {
                    selectedPostModels.remove(getPostModel(position));
                }
                else {
                    selectedPostModels.add(getPostModel(position));
                }
            }
        };
    }

    private boolean isDownloadStatus;

    public void setDownloadStatus() {
        isDownloadStatus = !isDownloadStatus;
        if (!isDownloadStatus) {
            this.selectedPostModels.clear();
        }

        notifyDataSetChanged();
    }

    public boolean isDownloadStatus() {
        return isDownloadStatus;
    }

    /**
     * Replaces the selection with every loaded post rather than merging, so posts chosen earlier
     * are not listed twice.
     */
    public void selecteAll() {
        selectedPostModels.clear();
        selectedPostModels.addAll(postModels);
        notifyDataSetChanged();
    }

    public List<PostModel> getSelectedPostModels() {
        return selectedPostModels;
    }

    public boolean isSelected(int position) {
        return this.selectedPostModels.contains(getPostModel(position));
    }

    public List<PostModel> getPostModels() {
        return this.postModels;
    }

    public void setHighlightStoryModels(List<HighlightStoryModel> highlightStoryModels) {
        this.highlightStoryModels = highlightStoryModels;
        notifyDataSetChanged();
    }

    public void setStoryModel(StoryModel storyModel) {
        this.storyModel = storyModel;
        this.highlightStoryModels = this.highlightStoryModels;

        notifyDataSetChanged();
    }

    public void setUserModel(UserModel userModel) {
        this.userModel = userModel;
        notifyDataSetChanged();
    }

    public UserModel getUserModel() {
        return userModel;
    }

    public void setPostModels(List<PostModel> postModels) {
        // Keeps the given list itself, so addPostModels later appends to that same list.
        this.postModels = postModels;
        notifyDataSetChanged();
    }

    public void addPostModels(List<PostModel> newPostModels) {
        // Taken before appending and counting the header, so it is the position of the first new
        // row: a header plus 12 posts gives 13, and adding 12 notifies positions 13 to 24.
        int startPosition = getItemCount();
        this.postModels.addAll(newPostModels);
        notifyItemRangeInserted(startPosition, newPostModels.size());
    }

    @Override
    public int getItemViewType(int position) {
        if (userModel != null && position == 0) {
            return TYPE_HEADER;
        }

        return TYPE_NORMAL;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return new ProfileHeaderViewHolder(context, LayoutInflater.from(context).inflate(R.layout.layout_profile_header, parent, false));
        }

        return new ProfileMediaViewHolder(context, LayoutInflater.from(context).inflate(R.layout.layout_thumbnail, parent, false), selectListener);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (userModel != null && position == 0) {
            ((ProfileHeaderViewHolder) holder).setUserModel(userModel, storyModel, highlightStoryModels);
        }
        else {
            ((ProfileMediaViewHolder) holder).setPostModel(getPostModel(position), isDownloadStatus, isSelected(position));
        }
    }

    public PostModel getPostModel(int position) {
        // The header row shifts post positions by one
        if (userModel != null) {
            position -= 1;
        }

        // Example: with a header, position 3 maps to postModels index 2.
        return postModels.get(position);
    }
    @Override
    public int getItemCount() {
        if (userModel != null) {
            return postModels.size() + 1;
        }

        return postModels.size();
    }
}
