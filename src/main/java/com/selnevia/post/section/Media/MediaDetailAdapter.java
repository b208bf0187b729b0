/*
 * Pages through one media entry's items, binding each to a holder that shows an image or a video.
 * Attaching a page to the window reloads its file and starts any video; detaching stops it, so
 * only attached pages play.
 */
package com.selnevia.post.section.Media;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selnevia.post.datamodel.ChildModel;
import com.selnevia.post.download.R;

import java.util.List;

public class MediaDetailAdapter extends RecyclerView.Adapter<MediaDetailViewHolder> {

    private Context context;
    private List<ChildModel> childModels;

    public MediaDetailAdapter(Context context, List<ChildModel> childModels) {
        this.context = context;
        // The list is kept by reference, not copied; a null list gives zero pages.
        this.childModels = childModels;
    }

    @NonNull
    @Override
    public MediaDetailViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MediaDetailViewHolder(context, LayoutInflater.from(context).inflate(R.layout.layout_item_media_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MediaDetailViewHolder holder, int position) {
        holder.setViewHolder(childModels.get(position));
    }

    @Override
    public int getItemCount() {
        return childModels == null ? 0 : childModels.size();
    }

    @Override
    public void onViewAttachedToWindow(@NonNull MediaDetailViewHolder holder) {
        // Reloads the file first, because a download may have finished since binding, and stop
        // releases the video path.
        holder.refreshFile();
        holder.play();
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull MediaDetailViewHolder holder) {
        holder.stop();
    }
}
