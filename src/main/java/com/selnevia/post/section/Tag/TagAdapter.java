/*
 * Adapter that flattens two lists into one position range: a "top" title at position 0, then the
 * top items, then a "recent" title, then the recent items. With three top items, for example,
 * positions 1 to 3 are top items, position 4 is the recent title, and position 5 maps to index 0
 * of the recent list. The item count is zero until setThumbnailMediaModels supplies the lists. A
 * download flag switches the thumbnails into selection mode, and the shared select listener adds
 * or removes the tapped item in selectedMediaModels.
 */
package com.selnevia.post.section.Tag;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selnevia.post.datamodel.ThumbnailMediaModel;
import com.selnevia.post.download.R;
import com.selnevia.post.section.Saved.ThumbnailMediaViewHolder;
import com.selnevia.post.section.Saved.ThumbnailSelectListener;

import java.util.ArrayList;
import java.util.List;

public class TagAdapter extends RecyclerView.Adapter {
    public static final int TYPE_TITLE = 0;
    public static final int TYPE_MEDIA = 1;

    private List<ThumbnailMediaModel> thumbnailMediaModels;
    private List<ThumbnailMediaModel> topMediaModels;
    private boolean isDownloadStatus;
    public List<ThumbnailMediaModel> selectedMediaModels;
    private ThumbnailSelectListener selectListener;
private Context context;
    public TagAdapter(Context context) {
        selectedMediaModels = new ArrayList<>();
        this.context = context;
        setupSelectListener();
    }
    private void setupSelectListener() {
        // Membership is toggled by equality through contains, add and remove, so a second tap on
        // an item removes it.
        this.selectListener = new ThumbnailSelectListener() {
            @Override
            public void select(int position) {
                ThumbnailMediaModel thumbnailMediaModel = getThumbnailMediaModel(position);
                if (isSelected(thumbnailMediaModel)) {
                    selectedMediaModels.remove(thumbnailMediaModel);
                } else {
                    selectedMediaModels.add(thumbnailMediaModel);
                }
            }
        };
    }
    /**
     * Replaces both sections and redraws everything, and is the call that makes getItemCount
     * non-zero.
     */
    public void setThumbnailMediaModels(List<ThumbnailMediaModel> thumbnailMediaModels, List<ThumbnailMediaModel> topMediaModels) {
        this.thumbnailMediaModels = thumbnailMediaModels;
        this.topMediaModels = topMediaModels;
        notifyDataSetChanged();
    }
    /**
     * Appends to the list given earlier, so that list must be mutable. The new rows start at the
     * old count, which is the end of the recent section.
     */
    public void addThumbnailMediaModels(List<ThumbnailMediaModel> m) {
        int positionStart = getItemCount();
        thumbnailMediaModels.addAll(m);
        notifyItemRangeInserted(positionStart, m.size());
    }

    /**
     * Leaving selection mode also clears the selection. Every row is rebound so that thumbnails
     * show or hide their selection state.
     */
    public void setDownloadStatus() {
        isDownloadStatus = !isDownloadStatus;
        if (!isDownloadStatus) {
            selectedMediaModels.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * The list is cleared first so that items chosen earlier are not added twice. Both sections
     * must already be set.
     */
    public void selecteAll() {
        selectedMediaModels.clear();
        selectedMediaModels.addAll(topMediaModels);
        selectedMediaModels.addAll(thumbnailMediaModels);
        notifyDataSetChanged();
    }
    public List<ThumbnailMediaModel> getSelectedMediaModels() {
        return selectedMediaModels;
    }

    public boolean isDownloadStatus() {
        return isDownloadStatus;
    }
    /**
     * Returns the zero-based column of a media row within its section, and 0 for a title. With
     * three top items, position 3 gives (3-1)%3 = 2 and position 5 gives (5-3-2)%3 = 0.
     */
    public int getColumn(int position) {
        if (getItemViewType(position) == TYPE_TITLE) {
            return 0;
        } else if (position <= topMediaModels.size()) {
            return (position - 1) % 3;
        } else {
            return (position - topMediaModels.size() - 2) % 3;
        }
    }
    @Override
    public int getItemViewType(int position) {
        // The recent title always follows the last top item, at topMediaModels.size()+1.
        return (position == 0 || position == topMediaModels.size() + 1) ? TYPE_TITLE : TYPE_MEDIA;
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_TITLE) {
            return new TitleViewHolder(context, LayoutInflater.from(context).inflate(R.layout.layout_title, parent, false));
        }
        return new ThumbnailMediaViewHolder(context, LayoutInflater.from(context).inflate(R.layout.layout_thumbnail, parent, false), selectListener);
    }
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_TITLE) {
            TitleViewHolder titleViewHolder = (TitleViewHolder)holder;
            if (position == 0) {
                titleViewHolder.setTitle(context.getString(R.string.top));
            } else {
                titleViewHolder.setTitle(context.getString(R.string.recent));
            }
        } else {
            ThumbnailMediaViewHolder thumbnailMediaViewHolder = (ThumbnailMediaViewHolder)holder;
            ThumbnailMediaModel thumbnailMediaModel = getThumbnailMediaModel(position);
            thumbnailMediaViewHolder.setThumbnailMediaModel(thumbnailMediaModel, isDownloadStatus, isSelected(thumbnailMediaModel));
        }
    }
    /**
     * Valid only for media positions. Position p at or below the top count maps to top index p-1,
     * and a later position maps to recent index p-top-2.
     */
    public ThumbnailMediaModel getThumbnailMediaModel(int position) {
        if (position <= topMediaModels.size()) {
            return topMediaModels.get(position - 1);
        } else {
            return thumbnailMediaModels.get(position - topMediaModels.size() - 2);
        }
    }
    public boolean isSelected(ThumbnailMediaModel thumbnailMediaModel) {
        return selectedMediaModels.contains(thumbnailMediaModel);
    }
    @Override
    public int getItemCount() {
        // A null top list means no data has been loaded yet, so the grid stays empty.
        if (topMediaModels == null) {
            return 0;
        }
        // The two extra rows are the section titles.
        return topMediaModels.size() + thumbnailMediaModels.size() + 2;
    }
}
