/*
 * One page that shows either an image or a video for a child item, with a spinner while its file
 * is not yet downloaded. setViewHolder picks the visible view and loads the file, and refreshFile
 * can be called again later to pick up a finished download. play and stop act only on downloaded
 * videos.
 */
package com.selnevia.post.section.Media;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selnevia.post.datamodel.ChildModel;
import com.selnevia.post.download.R;

public class MediaDetailViewHolder extends RecyclerView.ViewHolder {

    private Context context;
    private ImageView imageView;
    private VideoView videoView;
    private ProgressBar progressBar;

    /**
     * Set by setViewHolder; refreshFile, play and stop read it, so each needs a bind first.
     */
    private ChildModel childModel;

    public MediaDetailViewHolder(Context context, @NonNull View itemView) {
        super(itemView);
        this.context = context;

        videoView = itemView.findViewById(R.id.media_detail_item_videoview);
        imageView = itemView.findViewById(R.id.media_detail_item_imageview);
        progressBar = itemView.findViewById(R.id.media_detail_Item_progress_bar);
    }

    public void setViewHolder(ChildModel childModel) {
        this.childModel = childModel;

        // Exactly one of the image and video views is visible after binding.
        if (childModel.isVideo) {
            imageView.setVisibility(View.GONE);
            videoView.setVisibility(View.VISIBLE);
        } else {
            videoView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
        }

        refreshFile();
    }

    /**
     * Loads the downloaded file into the view that matches the child. A child that is not yet
     * downloaded shows the progress spinner and leaves the media untouched.
     */
    public void refreshFile() {
        if (childModel.isDownload) {
            progressBar.setVisibility(View.GONE);
            if (childModel.isVideo) {
                videoView.setVideoPath(childModel.getFilePath());
            } else {
                // Clearing first drops the old bitmap before the new one is decoded. decodeFile
                // returns null if the file cannot be decoded, which leaves the image blank.
                imageView.setImageBitmap(null);
                imageView.setImageBitmap(BitmapFactory.decodeFile(childModel.getFilePath()));
            }
        } else {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    public void play() {
        // Does nothing for images and pending downloads.
        if (childModel.isDownload && childModel.isVideo) {
            videoView.start();
        }
    }

    public void stop() {
        if (childModel.isDownload && childModel.isVideo) {
            // stopPlayback releases the player, so refreshFile must set the path again before
            // play.
            videoView.stopPlayback();
        }
    }
}
