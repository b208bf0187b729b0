/*
 * Thumbnail cell for one profile post. In download mode a tap reports the cell's position to the
 * select listener and flips its selection. Otherwise a tap opens the post screen for the bound
 * PostModel.
 */
package com.selnevia.post.section.Profile;

import android.content.Context;
import android.view.View;

import com.selnevia.post.datamodel.PostModel;
import com.selnevia.post.section.Post.Post;
import com.selnevia.post.section.Saved.ThumbnailSelectListener;
import com.selnevia.post.section.Saved.ThumbnailViewHolder;

public class ProfileMediaViewHolder extends ThumbnailViewHolder {

    public PostModel postModel;
    public ThumbnailSelectListener selectlistener;

    public ProfileMediaViewHolder(Context context, View itemView, final ThumbnailSelectListener selectlistener) {
        super(context, itemView);
        this.selectlistener = selectlistener;

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isDownloadStatus()) {
                    // The listener is told the position before the selection flips.
                    // getAdapterPosition can return NO_POSITION (-1) while a layout is pending.
                    ProfileMediaViewHolder.this.selectlistener.select(getAdapterPosition());
                    setSelected(!isSelected());
                }
                else{
                    // Opens the post bound by the latest setPostModel call.
                    Post.start(getContext(), postModel, false);
                }
            }
        });
    }

    public void setPostModel(PostModel postModel, boolean isDownloadStatus, boolean select) {
        this.postModel = postModel;

        // postModel must be non-null because its thumbnail URL and type are read here.
        setViewHolder(postModel, postModel.getThumbnailUrl(), postModel.type, isDownloadStatus, select);
    }
}
