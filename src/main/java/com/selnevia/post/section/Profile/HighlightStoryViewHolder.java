/*
 * Shows one highlight's cropped thumbnail and title, and opens StoryDetail when the row is tapped.
 * setHighlightStoryModel stores the model that the click handler later reads. If the model's items
 * are already loaded, a tap opens the detail at once. Otherwise the items are fetched first, after
 * a login prompt if the user is not logged in, and stored on the model so later taps skip the
 * request.
 */
package com.selnevia.post.section.Profile;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.selnevia.post.datamodel.HighlightStoryModel;
import com.selnevia.post.download.R;
import com.selnevia.post.network.insta.HighlightStoryDetailApi;
import com.selnevia.post.network.insta.InsHTTPManager;
import com.selnevia.post.section.StoryDetail.StoryDetail;
import com.selnevia.post.utility.Utility;
import com.selnevia.tools.network.CKHttpListener;
import com.selnevia.tools.network.CKRequest;
import com.selnevia.tools.utility.CKCommonListener;
import com.selnevia.tools.utility.SweetAlertManager;

import de.hdodenhof.circleimageview.CircleImageView;

public class HighlightStoryViewHolder extends RecyclerView.ViewHolder
{
    public Context context;

    public HighlightStoryModel highlightStoryModel;

    private CircleImageView imageView;
    private TextView textView;

    public HighlightStoryViewHolder(Context context, View itemView)
    {
        super(itemView);
        this.context = context;
        this.setupViews();
    }

    private void setupViews()
    {
        this.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Non-null items means an earlier fetch already filled this model, so no network
                // call is needed.
                if (highlightStoryModel.items != null)
                {
                    StoryDetail.start(context, highlightStoryModel, true);
                }
                else
                {
                    // Fetching the detail needs a login. Without one, the fetch runs from the
                    // login prompt's callback.
                    if (Utility.getInstance().isLogin(context))
                    {
                        getHighlightStoryDetail();
                    }
                    else
                    {
                        Utility.getInstance().showLogin(context, new CKCommonListener() {
                            @Override
                            public void run()
                            {
                                getHighlightStoryDetail();
                            }
                        });
                    }
                }
            }
        });

        this.imageView = (CircleImageView) this.itemView.findViewById(R.id.highlight_story_imageview);
        this.textView = (TextView) this.itemView.findViewById(R.id.highlight_story_textview);
    }

    public void getHighlightStoryDetail()
    {
        // The wait dialog is shown before the request and closed first thing in the callback, so
        // it closes on success and on error alike.
        SweetAlertManager.getInstance().showWait(null, this.context);
        InsHTTPManager.getInstance().getHighlightStoryDetail(this.context, this.highlightStoryModel.id, new CKHttpListener() {
            @Override
            public void run(CKRequest request)
            {
                SweetAlertManager.getInstance().stopWait();

                if (request.error == null)
                {
                    HighlightStoryDetailApi highlightStoryDetailApi = (HighlightStoryDetailApi)request;
                    // Only the items of the first returned model are copied onto the bound model,
                    // which keeps its id, title and thumbnail. Storing them here is what sends the
                    // next tap down the cached path.
                    highlightStoryModel.items = highlightStoryDetailApi.highlightStoryModels.get(0).items;
                    StoryDetail.start(context, highlightStoryModel, true);
                }
                else
                {
                    SweetAlertManager.getInstance().showError(null, request.error.getLocalizedMessage(), context);
                }
            }
        });
    }

    public void setHighlightStoryModel(HighlightStoryModel highlightStoryModel)
    {
        this.highlightStoryModel = highlightStoryModel;

        // Clearing the image first stops a recycled row from showing the previous highlight's
        // picture while Glide loads the new one. The placeholder covers the wait.
        this.imageView.setImageBitmap(null);
        Glide.with(this.context).load(this.highlightStoryModel.getCroppedThumbnailUrl()).placeholder(R.drawable.default_avatar_ad).into(this.imageView);

        this.textView.setText(this.highlightStoryModel.title);
    }
}
