/*
 * Shows one page of a post's media carousel. setChildModel switches between a VideoView that
 * streams the child's download URL and an ImageView, and stops playback when a recycled page shows
 * a photo. Both kinds load the child's image URL into the ImageView. The play button hands the URL
 * to another app through an ACTION_VIEW intent.
 */
package com.selnevia.post.section.Post;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.selnevia.post.datamodel.ChildModel;
import com.selnevia.post.download.R;

public class PostMediaViewHolder extends RecyclerView.ViewHolder {
    public Context context;
    public ChildModel childModel;
    private ImageView imageView;
    private Button playButton;
    VideoView videoView;

    public PostMediaViewHolder(Context context, @NonNull View itemView) {
        super(itemView);
        this.context = context;
        this.setupViews();
    }

    private void setupViews() {

        this.videoView=itemView.findViewById(R.id.video);
        this.imageView = itemView.findViewById(R.id.post_media_item_imageview);
        this.playButton = itemView.findViewById(R.id.post_media_item_button_play);
        if(childModel!=null && childModel.getDownloadUrl()!=null) {

            videoView.setVideoPath(childModel.getDownloadUrl());
            videoView.start();
        }

        this.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads childModel at click time, so it opens the page currently bound.
                String url = childModel.getDownloadUrl();
                // The type is guessed from the URL's file extension. getMimeTypeFromExtension
                // returns null for an unknown extension, and the intent then goes out without a
                // type.
                String extension = MimeTypeMap.getFileExtensionFromUrl(url);
                String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(url), mimeType);
                context.startActivity(intent);
            }
        });
    }

    public void setChildModel(ChildModel childModel) {
        this.childModel = childModel;
        if (this.childModel.isVideo == false) {
            this.playButton.setVisibility(View.GONE);
            // A recycled holder that showed a video stops it and shows the photo again.
            videoView.stopPlayback();
            videoView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
        } else {
            this.playButton.setVisibility(View.GONE);
            videoView.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
            videoView.setVideoPath(childModel.getDownloadUrl());
            videoView.start();
        }
        // Cleared before Glide loads, so a recycled page does not briefly show the previous
        // child's image. This also runs for videos, while the image view is hidden.
        imageView.setImageBitmap(null);
        Glide.with(context).load(childModel.getImageUrl()).into(imageView);
    }
}
