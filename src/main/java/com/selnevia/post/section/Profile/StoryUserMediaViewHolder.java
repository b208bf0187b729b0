/*
 * Grid cell for one story item: a video badge, a Glide-loaded thumbnail and a relative time label.
 * Tapping the image opens StoryView with the bound story and item. getTimeAgo turns a seconds or
 * milliseconds timestamp into an English phrase.
 */
package com.selnevia.post.section.Profile;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.selnevia.post.datamodel.ChildModel;
import com.selnevia.post.datamodel.StoryModel;
import com.selnevia.post.download.R;

public class StoryUserMediaViewHolder extends RecyclerView.ViewHolder {
    /**
     * Millisecond constants; DAY_MILLIS is 86,400,000, which fits in an int.
     */
    private static final int SECOND_MILLIS = 1000;
    private static final int MINUTE_MILLIS = 60 * SECOND_MILLIS;
    private static final int HOUR_MILLIS = 60 * MINUTE_MILLIS;
    private static final int DAY_MILLIS = 24 * HOUR_MILLIS;
    public ChildModel childModel;
    public Context context;
    TextView time;
    StoryModel storyModel;
    private ImageView imageView;
    ImageView typeImageView;

    public StoryUserMediaViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        setupViews();
    }

    private void setupViews() {
        time = itemView.findViewById(R.id.thumbnail_textview_status);
        imageView = itemView.findViewById(R.id.thumbnail_imageview);
        typeImageView = itemView.findViewById(R.id.thumbnail_imageview_type);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the models stored by the latest setChildModel call.
                StoryView.start(context, storyModel, childModel, true);
            }
        });
        if (childModel != null) {
            childModel.getDownloadUrl();
        }
    }

    public void setChildModel(ChildModel childModel, StoryModel storyModel) {
        this.childModel = childModel;
        this.storyModel = storyModel;

        // The badge is cleared for non-video items because a reused holder may still show the
        // previous one.
        if (childModel.isVideo) {
            typeImageView.setImageResource(R.drawable.video);
        } else {
            typeImageView.setImageDrawable(null);
        }

        // Clearing the bitmap first keeps a reused cell from showing the old image while Glide
        // loads.
        imageView.setImageBitmap(null);
        Glide.with(context)
                .load(childModel.getImageUrl())
                .into(imageView);

        time.setText(getTimeAgo(this.childModel.takenAtTimestamp) + "");
    }

    public static String getTimeAgo(long time)
    {
        // Values below 1e12 are taken as seconds, e.g. 1,700,000,000 becomes 1,700,000,000,000 ms.
        if (time < 1000000000000L)
        {
            // if timestamp given in seconds, convert to millis
            time *= 1000;
        }

        long now = System.currentTimeMillis();
        // Future and non-positive times both return "Just Now".
        if (time > now || time <= 0) {
            return "Just Now";
        }

        final long diff = now - time;
        if (diff < MINUTE_MILLIS)
        {
            return "just now";
        }
        else if (diff < 2 * MINUTE_MILLIS)
        {
            return "1 minute ago";
        }
        else if (diff < 50 * MINUTE_MILLIS)
        {
            // Covers 2 to 49 minutes, e.g. a 45-minute gap gives "45 minutes ago".
            return diff / MINUTE_MILLIS + " minutes ago";
        }
        else if (diff < 90 * MINUTE_MILLIS)
        {
            // Gaps from 50 up to 89 minutes round to one hour.
            return "1 hour ago";
        }
        else if (diff < 24 * HOUR_MILLIS)
        {
            // Whole hours, truncated, e.g. 3.9 hours gives "3 hours ago".
            return diff / HOUR_MILLIS + " hours ago";
        }
        else if (diff < 48 * HOUR_MILLIS)
        {
            return "yesterday";
        }
        else
        {
            // Whole days from 48 hours on, e.g. 72 hours gives "3 days ago".
            return diff / DAY_MILLIS + " days ago";
        }
    }
}
