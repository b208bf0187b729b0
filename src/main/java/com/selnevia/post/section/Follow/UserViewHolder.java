/*
 * Row for one user that shows the avatar, username and full name. A tap shows an interstitial ad
 * and opens the profile screen for that user. Each holder creates and requests its own ad handler
 * when constructed, so ad requests happen once per created row rather than once per bind.
 */
package com.selnevia.post.section.Follow;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.selnevia.post.application.AdRequestHandler_Fb;
import com.selnevia.post.datamodel.StoryModel;
import com.selnevia.post.datamodel.UserModel;
import com.selnevia.post.download.R;
import com.selnevia.post.section.Profile.MainTabActivity;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserViewHolder extends RecyclerView.ViewHolder {

    public Context context;
    public AdRequestHandler_Fb adhandler_fb;
    private CircleImageView headImageView;
    private TextView usernameTextView;
    private TextView fullNameTextView;
    public UserModel userModel;
    public StoryModel storyModel;
    Activity act;
    public UserViewHolder(Activity act,Context context, View itemView) {
        super(itemView);

        this.context = context;
        this.act=act;

        setupViews();
    }

    private void setupViews() {

        // The listener reads userModel at tap time, so it opens the user most recently bound to
        // this row. adhandler_fb is assigned a few lines below, during construction, so it is set
        // before any tap can arrive.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adhandler_fb.showInterstitial();
                MainTabActivity.start(context, userModel.id, userModel.username, 0);
            }
        });
        adhandler_fb = new AdRequestHandler_Fb(context,act);
        adhandler_fb.requestIntrestial_handler(context);

        headImageView = itemView.findViewById(R.id.user_imageview_header);
        usernameTextView = itemView.findViewById(R.id.user_textview_username);
        fullNameTextView = itemView.findViewById(R.id.user_textview_full_name);
    }

    public void setStoryModel(StoryModel storyModel){
        this.storyModel = storyModel;
    }

    public void setUserModel(UserModel userModel,Activity act) {

        this.userModel = userModel;

        // Clearing the bitmap first stops a recycled row from showing the previous user's picture
        // while Glide loads; the placeholder fills that wait.
        headImageView.setImageBitmap(null);
        Glide.with(context).load(userModel.profilePicUrl).placeholder(R.drawable.default_avatar_ad).into(headImageView);

        usernameTextView.setText(userModel.username);
        fullNameTextView.setText(userModel.fullName);
    }

}
