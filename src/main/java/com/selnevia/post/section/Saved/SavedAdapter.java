/*
 * RecyclerView adapter for the saved-posts grid that also keeps a multi-selection for downloading.
 * Each holder gets the shared selectListener, which toggles the model at a tapped position in
 * selectedMediaModels. onBindViewHolder passes the download-mode flag and the current selected
 * state so that rebound cells redraw correctly. Selection is tested with List.contains, so it
 * follows the models' equals.
 */
package com.selnevia.post.section.Saved;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.selnevia.post.datamodel.ThumbnailMediaModel;
import com.selnevia.post.download.R;

import java.util.ArrayList;
import java.util.List;

public class SavedAdapter extends RecyclerView.Adapter<ThumbnailMediaViewHolder> {


    public List<ThumbnailMediaModel> thumbnailMediaModels;
    /**
     * Kept in tap order, or in list order after selecteAll; getSelectedMediaModels returns this
     * same list object.
     */
    public List<ThumbnailMediaModel> selectedMediaModels = new ArrayList<>();
    private Context context;
    private boolean isDownloadStatus;
    private ThumbnailSelectListener selectListener;

    public SavedAdapter(Context context) {
        this.context = context;
        setupSelectListener();
    }


    private void setupSelectListener() {
        selectListener = new ThumbnailSelectListener() {
            @Override
            public void select(int position) {
                ThumbnailMediaModel model = thumbnailMediaModels.get(position);
                if (selectedMediaModels.contains(model)) {
                    selectedMediaModels.remove(model);
                } else {
                    selectedMediaModels.add(model);
                }
            }
        };
    }

    public void setDownloadStatus() {
        // Toggles the mode; leaving it empties the selection, and the full redraw shows or hides
        // the selection marks on every cell.
        isDownloadStatus = !isDownloadStatus;
        if (!isDownloadStatus) {
            selectedMediaModels.clear();
        }
        notifyDataSetChanged();
    }

    public boolean isDownloadStatus() {
        return isDownloadStatus;
    }

    public void selecteAll() {
        // Clearing first keeps items that were already selected from being added twice.
        selectedMediaModels.clear();
        selectedMediaModels.addAll(thumbnailMediaModels);
        notifyDataSetChanged();
    }

    private boolean isSelected(int position) {
        ThumbnailMediaModel model = thumbnailMediaModels.get(position);
        return selectedMediaModels.contains(model);
    }

    public void setThumbnailMediaModels(List<ThumbnailMediaModel> thumbnailMediaModels) {
        this.thumbnailMediaModels = thumbnailMediaModels;
        // A fresh first page drops any selection made on the previous data.
        selectedMediaModels.clear();
        notifyDataSetChanged();
    }

    public void addThumbnailMediaModels(List<ThumbnailMediaModel> thumbnailMediaModels) {
        // Needs setThumbnailMediaModels to have run first. With 12 items loaded and 12 more
        // arriving, rows 12 to 23 are reported as inserted without redrawing the existing ones.
        int index = getItemCount();
        this.thumbnailMediaModels.addAll(thumbnailMediaModels);
        notifyItemRangeInserted(index, thumbnailMediaModels.size());
    }

    public List<ThumbnailMediaModel> getSelectedMediaModels() {
        return selectedMediaModels;
    }

    @Override
    public ThumbnailMediaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ThumbnailMediaViewHolder(context, LayoutInflater.from(context).inflate(R.layout.layout_thumbnail, parent, false), selectListener);
    }

    @Override
    public void onBindViewHolder(ThumbnailMediaViewHolder holder, int position) {
        holder.setThumbnailMediaModel(thumbnailMediaModels.get(position), isDownloadStatus, isSelected(position));
    }

    @Override
    public int getItemCount() {
        if (thumbnailMediaModels == null) {
            return 0;
        } else {
            return thumbnailMediaModels.size();
        }
    }
}
