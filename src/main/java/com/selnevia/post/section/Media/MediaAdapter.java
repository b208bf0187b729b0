/*
 * Feeds rows from Utility's shared media list, reading it afresh for every count and bind rather
 * than keeping a copy. Adding a media model starts its download and refreshes the list, but the
 * adapter never stores the model itself. Row height is derived from the screen width, and download
 * progress is shown or hidden as rows attach to and detach from the window.
 */
package com.selnevia.post.section.Media;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selnevia.post.datamodel.MediaModel;
import com.selnevia.post.down.InsDownloadManager;
import com.selnevia.post.download.R;
import com.selnevia.post.utility.Utility;
import com.selnevia.tools.utility.CKUtility;

public class MediaAdapter extends RecyclerView.Adapter<MediaViewHolder> {

    private Context context;

    public MediaAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }

    public void addMediaModel(MediaModel mediaModel) {

        // The model goes to the download manager, not into this adapter; what the list shows comes
        // from Utility's media list.
        InsDownloadManager.getInstance().download(mediaModel);
        notifyDataSetChanged();

    }

    @NonNull
    @Override
    public MediaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.layout_media_item, parent, false);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // The height is half the screen width plus 50 dp converted by dip2px. For example, with a
        // 1080 px wide screen and dip2px returning 150, the row is 540 + 150 = 690 px tall.
        layoutParams.height = CKUtility.getInstance().getWidth(context) / 2 + CKUtility.getInstance().dip2px(context, 50);
        view.setLayoutParams(layoutParams);
        return new MediaViewHolder(
                context,
                view
        );
    }

    @Override
    public void onBindViewHolder(@NonNull MediaViewHolder holder, int position) {
        // The position indexes the same shared list that getItemCount measured.
        holder.setViewHolder(Utility.getInstance().getMediaModels(context).get(position));
    }

    @Override
    public int getItemCount() {
        return Utility.getInstance().getMediaModels(context).size();
    }

    @Override
    public void onViewAttachedToWindow(@NonNull MediaViewHolder holder) {
        holder.showDownloadProgress();
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull MediaViewHolder holder) {
        holder.hideDownloadProgress();
    }
}
