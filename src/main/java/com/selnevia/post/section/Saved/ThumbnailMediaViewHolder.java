/*
 * Grid cell for one saved item that either toggles selection or opens the post, depending on
 * download mode. In download mode a tap reports the adapter position through
 * ThumbnailSelectListener and flips the cell's own selected mark. Otherwise postAction opens Post,
 * first fetching the post by shortcode when the model has no postModel yet and caching the answer
 * on the model.
 */
package com.selnevia.post.section.Saved;

import android.content.Context;
import android.view.View;

import com.selnevia.post.datamodel.ThumbnailMediaModel;
import com.selnevia.post.network.insta.InsHTTPManager;
import com.selnevia.post.network.insta.PostApi;
import com.selnevia.post.section.Post.Post;
import com.selnevia.tools.network.CKHttpListener;
import com.selnevia.tools.network.CKRequest;
import com.selnevia.tools.utility.SweetAlertManager;

public class ThumbnailMediaViewHolder extends ThumbnailViewHolder {
    public ThumbnailMediaModel thumbnailMediaModel;
    public ThumbnailSelectListener selectlistener;
    public ThumbnailMediaViewHolder(Context context, View itemView, ThumbnailSelectListener selectlistener) {
        super(context, itemView);
        this.selectlistener = selectlistener;
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isDownloadStatus()) {
                    // The adapter keeps the selection list and the cell keeps its mark; both are
                    // flipped on the same tap so they stay in step.
                    ThumbnailMediaViewHolder.this.selectlistener.select(getAdapterPosition());
                    setSelected(!isSelected());
                } else {
                    postAction();
                }
            }
        });
    }


    public void postAction() {
        // Once fetched, postModel stays on the model, so a second tap opens the post without a
        // network call.
        if (thumbnailMediaModel.postModel == null) {
            getPost();
        } else {
            Post.start(getContext(), thumbnailMediaModel.postModel, true);
        }
    }

    private void getPost() {
        // The tapped model is kept, so a rebind before the answer cannot redirect it.
        final ThumbnailMediaModel tappedModel = thumbnailMediaModel;
        SweetAlertManager.getInstance().showWait(null, getContext());
        InsHTTPManager.getInstance().getPost(getContext(), thumbnailMediaModel.shortcode, new CKHttpListener() {
            @Override
            public void run(CKRequest ckRequest) {
                SweetAlertManager.getInstance().stopWait();
                if (ckRequest.error == null) {
                    PostApi postApi = (PostApi) ckRequest;
                    tappedModel.postModel = postApi.postModel;
                    Post.start(getContext(), tappedModel.postModel, true);
                } else {
                    SweetAlertManager.getInstance().showError(null,
                            ckRequest.error.getLocalizedMessage(), getContext());
                }
            }
        });
    }

    public void setThumbnailMediaModel(ThumbnailMediaModel thumbnailMediaModel, boolean isVisibility, boolean isSelected) {
        // isVisibility carries the adapter's download mode; the model is kept so later clicks act
        // on the item bound here.
        this.thumbnailMediaModel = thumbnailMediaModel;
        setViewHolder1(thumbnailMediaModel.src, thumbnailMediaModel, isVisibility, isSelected);
    }
}
