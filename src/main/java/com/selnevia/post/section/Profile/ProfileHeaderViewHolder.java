/*
 * Binds the profile header row: avatar, full name, follower and following counts, a horizontal
 * strip of highlight stories and a private-account notice. The constructor looks up the views and
 * attaches the highlight adapter once. setUserModel stores the user, story and highlight models
 * and refreshes every view. The click listeners read those stored fields when tapped, so they
 * always act on the most recent bind. Follower and following taps do nothing unless
 * userModel.canVisit allows the visit.
 */
package com.selnevia.post.section.Profile;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.selnevia.post.datamodel.HighlightStoryModel;
import com.selnevia.post.datamodel.StoryModel;
import com.selnevia.post.datamodel.UserModel;
import com.selnevia.post.down.InsDownloadManager;
import com.selnevia.post.download.R;
import com.selnevia.post.section.Follow.Follow;
import com.selnevia.post.section.Media.AlertAction;
import com.selnevia.post.section.Media.AlertActionListener;
import com.selnevia.post.section.Media.AlertSheet;
import com.selnevia.post.section.StoryDetail.StoryDetail;
import com.selnevia.post.utility.Utility;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class ProfileHeaderViewHolder extends RecyclerView.ViewHolder {
    /**
     * Used for string lookups, resources, Glide loads and starting other screens, so it must stay
     * valid for the holder's lifetime.
     */
    public Context context;

    private CircleImageView imageView;
    private TextView fullNameTextView;
    private TextView followersButton;
    private TextView followingsButton;
    private RecyclerView recyclerView;
    private LinearLayout privateLayout;
    private HighlightStoryAdapter highlightStoryAdapter;
    /**
     * These three fields are written only by setUserModel and read later by the click listeners.
     */
    public UserModel userModel;
    public StoryModel storyModel;
    private List<HighlightStoryModel> highlightStoryModels;
    public ProfileHeaderViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;

        setupViews();
        setupRecyclerView();
    }

    private void setupViews(){
        imageView = itemView.findViewById(R.id.profile_header_imageview);
        fullNameTextView = itemView.findViewById(R.id.profile_header_textview_full_name);
        followersButton = itemView.findViewById(R.id.profile_header_button_followers);
        followingsButton = itemView.findViewById(R.id.profile_header_button_followings);
        recyclerView = itemView.findViewById(R.id.profile_header_recycler_view);
        privateLayout = itemView.findViewById(R.id.profile_header_linear_layout_private);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new sheet is built on every tap, so the story entry is offered only if a story
                // was bound at that moment.
                final AlertSheet alertSheet = new AlertSheet(context);

                //  Story
                if (storyModel != null) {
                    alertSheet.addAlertAction(new AlertAction(context.getString(R.string.story), new AlertActionListener() {
                        @Override
                        public void onClick(AlertAction action) {
                            StoryDetail.start(context, storyModel, true);
                        }
                    }));
                }

                //  profile photo download
                alertSheet.addAlertAction(new AlertAction(context.getString(R.string.profile_photo_download), new AlertActionListener() {
                    @Override
                    public void onClick(AlertAction action) {
                        // Queues the HD avatar URL with the shared download manager, then confirms
                        // with a toast.
                        InsDownloadManager.getInstance().downloadHeader(userModel.profilePicUrlHd);
                        Utility.getInstance().showToast(context, context.getString(R.string.profile_photo_add_download_queue));
                    }
                }));

                alertSheet.show();
            }
        });

        followersButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // canVisit decides whether the follow list may open, so the tap is ignored when it
                // returns false.
                if (userModel.canVisit(context)){
                    // The boolean picks the list: true opens followers, and the followings button
                    // passes false.
                    Follow.start(context, userModel.id, true);
                }
            }
        });

        followingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userModel.canVisit(context)){
                    Follow.start(context, userModel.id, false);
                }
            }
        });
    }

    private void setupRecyclerView(){
        highlightStoryAdapter = new HighlightStoryAdapter(context);

        // A span count of 1 with horizontal orientation lays the highlights out as one scrolling
        // row.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 1, RecyclerView.HORIZONTAL, false));
        // The decoration is added once here; adding it on each bind would stack the offsets.
        recyclerView.addItemDecoration(new HighlightStoryItemDecoration(context.getResources().getDimensionPixelSize(R.dimen.padding_middle_highlight_story)));
        recyclerView.setAdapter(highlightStoryAdapter);
    }

    public void setUserModel(UserModel userModel, StoryModel storyModel, List<HighlightStoryModel> highlightStoryModels) {
        this.userModel = userModel;
        this.storyModel = storyModel;
        this.highlightStoryModels = highlightStoryModels;

        if (userModel != null) {
            Glide.with(context)
                    .load(userModel.profilePicUrlHd)
                    .placeholder(R.drawable.default_avatar_ad)
                    .into(imageView);

            fullNameTextView.setText(userModel.fullName);
            // The label comes before the count, e.g. "Followers 12.3k".
            followersButton.setText(String.format("%s %s", context.getString(R.string.followers), getCountString(userModel.getFollowedByCount())));
            followingsButton.setText(String.format("%s %s", context.getString(R.string.followings), getCountString(userModel.getFollowCount())));
        }

        // Width 2 draws a ring when a story exists. Both branches set the width because a reused
        // holder may still show the previous value.
        if (storyModel != null){
            imageView.setBorderWidth(2);
        }
        else{
            imageView.setBorderWidth(0);
        }

        // When the list is null or empty the strip is hidden and the adapter keeps whatever it
        // held before.
        if (highlightStoryModels != null && highlightStoryModels.size() > 0){
            recyclerView.setVisibility(View.VISIBLE);
            highlightStoryAdapter.setHighlightStoryModels(highlightStoryModels);
        }
        else{
            recyclerView.setVisibility(View.GONE);
        }

        // The private notice is shown only when the profile cannot be visited, which also disables
        // the follow buttons.
        if (userModel.canVisit(context)){
            privateLayout.setVisibility(View.GONE);
        }
        else{
            privateLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Counts below 10000 are shown whole, e.g. 9999 gives "9999". Up to a million they are divided
     * by 1000 with one decimal, e.g. 12345 gives "12.3k". Larger counts are divided by a million,
     * e.g. 2500000 gives "2.5m". String.format uses the default locale, so the decimal separator
     * can vary.
     */
    private String getCountString(int count){
        if (count < 10000){
            return count + "";
        }
        else if (count < 1000000){
            return String.format("%.1fk", (double)count/1000);
        }
        else{
            return String.format("%.1fm", (double)count/1000000);
        }
    }
}
