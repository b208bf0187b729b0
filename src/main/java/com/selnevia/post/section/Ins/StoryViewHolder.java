/*
 * Shows one story owner as an avatar, a username and how long ago their latest story was posted,
 * and opens MainTabActivity on tap. setupViews wires the click handler and sizes the image once
 * per holder, and setStoryModel must run before any tap because the handler reads storyModel. If
 * the model has no items yet, a tap first fetches story detail, copies the items into the model
 * and then opens the same screen, so later taps on that model skip the request. getTimeAgo turns a
 * timestamp into a short relative label.
 */
package com.selnevia.post.section.Ins;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.selnevia.post.application.AdRequestHandler_Fb;
import com.selnevia.post.datamodel.StoryModel;
import com.selnevia.post.download.R;
import com.selnevia.post.network.insta.InsHTTPManager;
import com.selnevia.post.network.insta.StoryDetailApi;
import com.selnevia.post.network.insta.UserInfoApi;
import com.selnevia.post.section.Profile.MainTabActivity;
import com.selnevia.tools.network.CKHttpListener;
import com.selnevia.tools.network.CKRequest;
import com.selnevia.tools.utility.CKUtility;
import com.selnevia.tools.utility.SweetAlertManager;

public class StoryViewHolder extends RecyclerView.ViewHolder {
    AdRequestHandler_Fb adhandler_fb;
    Activity act;

    int  i;
    /**
     * Millisecond lengths used by the thresholds in getTimeAgo.
     */
    private static final int DAY_MILLIS = 86400000;
    private static final int HOUR_MILLIS = 3600000;
    private static final int MINUTE_MILLIS = 60000;
    private static final int SECOND_MILLIS = 1000;
    public Context context;
    private ImageView imageView;
    public StoryModel storyModel;
    private TextView textView;
    private TextView  time;
    UserInfoApi  userInfoApi;

    public StoryViewHolder(Activity act,Context context, View view) {
        super(view);
        this.act = act;
        this.context = context;
        setupViews();
    }

    private void setupViews() {
        itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // A null items list means this model's stories were never fetched; getStoryDetail
                // fills it and starts the activity itself.
                if (storyModel.items == null) {
                    getStoryDetail();
                    return;
                }
                Intent intent = new Intent(context, MainTabActivity.class);
                // Page 1 of the tab activity's pager, plus the owner's id and username;
                // FLAG_ACTIVITY_NEW_TASK lets the start work when context is not an Activity.
                intent.putExtra("viewpager_position", 1);
                intent.putExtra("user", storyModel.user.id);
                intent.putExtra("fullname", storyModel.user.username);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        // Runs once for each holder RecyclerView creates, not once per bind, so every new holder
        // makes its own AdRequestHandler_Fb and calls requestIntrestial_handler.
        adhandler_fb = new AdRequestHandler_Fb(context,act);
        adhandler_fb.requestIntrestial_handler(context);
        imageView = itemView.findViewById(R.id.story_item_imageview);
        time = itemView.findViewById(R.id.time);


        textView = itemView.findViewById(R.id.story_item_textview);
        // Screen width minus five paddings (two edges and three gaps between four columns), split
        // four ways; e.g. width 1080 with padding 12 gives (1080 - 60) / 4 = 255 px of image
        // height.
        int width = (CKUtility.getInstance().getWidth(context) - context.getResources().getDimensionPixelSize(R.dimen.padding_middle_story) * 5) / 4;
        imageView.getLayoutParams().height = width;
    }

    public void getStoryDetail() {
        // The wait dialog is stopped first in the callback, so it closes on success and on error
        // alike.
        SweetAlertManager.getInstance().showWait(null, context);
        InsHTTPManager.getInstance().getStoryDetail(context, storyModel.id, new CKHttpListener() {
            public void run(CKRequest request) {
                SweetAlertManager.getInstance().stopWait();
                if (request.error == null) {
                    StoryDetailApi storyDetailApi = (StoryDetailApi) request;
                    // Only the first returned model's items are copied in; the callback expects
                    // that list to have at least one entry.
                    storyModel.items = storyDetailApi.storyModels.get(0).items;
                    Intent intent = new Intent(context, MainTabActivity.class);
                    intent.putExtra("viewpager_position", 1);
                    intent.putExtra("user", storyModel.user.id);
                    intent.putExtra("fullname", storyModel.user.username);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    return;
                }
                SweetAlertManager.getInstance().showError(null, request.error.getLocalizedMessage(), context);
            }
        });
    }

    public void setStoryModel(StoryModel storyModel, Activity act) {
        this.storyModel = storyModel;
        // Clears the bitmap left from an earlier bind so a recycled row does not show another
        // user's avatar while Glide loads.
        imageView.setImageBitmap(null);
        this.act = act;

        Glide.with(this.context).load(this.storyModel.user.profilePicUrl).placeholder(R.drawable.default_avatar_ad).override(200, 200).into(this.imageView);
        this.textView.setText(this.storyModel.user.username);
        this.time.setText("" + getTimeAgo(this.storyModel.latestReelMedia));
    }

    public static String getTimeAgo(long time) {
        // Values below 10^12 are read as seconds and scaled; e.g. 1,500,000,000 becomes
        // 1,500,000,000,000 ms.
        if (time < 1000000000000L) {
            // if timestamp given in seconds, convert to millis
            time *= 1000;
        }

        long now = System.currentTimeMillis();
        // Times in the future or at or below zero get the same label as a very recent post.
        if (time > now || time <= 0) {
            return "Just Now";
        }

        final long diff = now - time;
        if (diff < MINUTE_MILLIS) {
            return "Just Now";
        } else if (diff < 2 * MINUTE_MILLIS) {
            return "1 minute ago";
        } else if (diff < 50 * MINUTE_MILLIS) {
            return diff / MINUTE_MILLIS + " minutes ago";
        } else if (diff < 90 * MINUTE_MILLIS) {
            return "1 hour ago";
        } else if (diff < 24 * HOUR_MILLIS) {
            return diff / HOUR_MILLIS + " hours ago";
        } else if (diff < 48 * HOUR_MILLIS) {
            return "yesterday";
        } else {
            return diff / DAY_MILLIS + " days ago";
        }
    }


}
