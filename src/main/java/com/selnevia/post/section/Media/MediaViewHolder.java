/*
 * Binds one grid cell for a saved media entry and tracks its download. setViewHolder fills in the
 * thumbnail, type icon, avatar and username from a MediaModel, or drops the entry from storage
 * when its last child was downloaded but the file is no longer on disk. showDownloadProgress
 * starts a one-second Timer whose ticks move to the main thread, refresh the counter and
 * percentage through handleProgress, and stop once isDownload reports every child finished.
 * hideDownloadProgress cancels that Timer.
 */
package com.selnevia.post.section.Media;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.selnevia.post.datamodel.ChildModel;
import com.selnevia.post.datamodel.MediaModel;
import com.selnevia.post.down.InsDownloadManager;
import com.selnevia.post.download.R;
import com.selnevia.post.section.Profile.Profile;
import com.selnevia.post.utility.Utility;
import com.selnevia.tools.download.CKDownloadStatusModel;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MediaViewHolder extends RecyclerView.ViewHolder {
    private ImageView imageView;
    private ImageView typeImageView;
    private CircleImageView headerImageView;
    private TextView usernameTextView;
    public Context context;
    public MediaModel mediaModel;
    public TextView progressTextView;
    public ProgressBar progressBar;
    private List<ChildModel> childModels=new ArrayList<>();
    /**
     * Last child of the bound model, set by setViewHolder and used to decide whether the cell is
     * drawn.
     */
    ChildModel childModel;
    /**
     * Polling timer from showDownloadProgress; null when none was started or after
     * hideDownloadProgress.
     */
    public Timer timer;

    public MediaViewHolder(Context context, @NonNull View itemView) {
        super(itemView);
        this.context=context;
        this.imageView=itemView.findViewById(R.id.media_item_imageview);
        this.typeImageView=itemView.findViewById(R.id.media_item_imageview_type);
        this.headerImageView=itemView.findViewById(R.id.media_item_imageview_header);
        this.usernameTextView=itemView.findViewById(R.id.media_item_textview_username);
        this.progressTextView=itemView.findViewById(R.id.media_item_textview_progress);
        this.progressBar=itemView.findViewById(R.id.media_item_progressbar);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the holder's adapter position at tap time, so the detail screen opens at
                // the cell that was tapped even after the list has shifted.
                MediaDetail.start(context,getAdapterPosition());
            }
        });
        itemView.findViewById(R.id.media_item_relative_layout_user).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads mediaModel at click time, so it uses whatever model was last bound to this
                // holder.
                Profile.start(context,mediaModel.user.id,mediaModel.user.username);
            }
        });
    }

    /**
     * Binds the model. Only the last child in model.childModels decides whether the entry is
     * shown, or removed because that child was downloaded and its file is gone.
     */
    public void setViewHolder(MediaModel model)
    {
        this.mediaModel=model;
        // When the loop ends, childModel holds the last child, or null for an empty list.
        this.childModel=null;
        for(ChildModel childModel: model.childModels)
        {
            childModels.add(childModel);
            this.childModel=childModel;

        }
            try {
                // With an empty child list childModel is null, this throws, and the empty catch
                // leaves the views untouched. Otherwise the cell is drawn when the last child was
                // never downloaded or its saved file still exists.
                if (!childModel.isDownload || new File(childModel.getFilePath()).exists()) {

                    Glide.with(this.context).load(model.imageUrl).into(this.imageView);
                    // Hidden first so a recycled holder does not keep the previous entry's icon.
                    // Two or more children get the album icon, a single video gets the video icon,
                    // and a single photo gets none.
                    typeImageView.setVisibility(View.GONE);
                    if (this.mediaModel.childModels.size() >= 2) {
                        typeImageView.setVisibility(View.VISIBLE);
                        typeImageView.setImageResource(R.drawable.albumimg);
                    } else if (childModel.isVideo) {
                        typeImageView.setVisibility(View.VISIBLE);
                        typeImageView.setImageResource(R.drawable.video);
                    }
                    Glide.with(this.context).load(model.user.profilePicUrl).into(this.headerImageView);
                    this.usernameTextView.setText(model.user.username);
                } else {
                    // The downloaded file is gone, so the entry is dropped once the grid has laid
                    // out, and the grid is redrawn without it.
                    itemView.post(new Runnable() {
                        @Override
                        public void run() {
                            Utility.getInstance().removeMediaModel(context, model);
                            ((RecyclerView) itemView.getParent()).getAdapter().notifyDataSetChanged();
                        }
                    });
                    this.mediaModel = model;
                }
            } catch (Exception e) {

            }
        }


    /**
     * True only when every child is marked downloaded, and also true for an empty list. The
     * returnValue guard keeps the result false once any child fails.
     */
    public boolean isDownload()
    {
        boolean returnValue=true;
        for(ChildModel childModel: mediaModel.childModels)
        {
            if(childModel.isDownload && returnValue)
                continue;
            else
            {
                returnValue=false;
            }
        }
        return returnValue;
    }

    /**
     * Counts the downloaded children and shows the next one as current, so 2 of 5 downloaded reads
     * "3/5". Byte progress comes from the last undownloaded child with a nonzero requestId.
     * Without such a child only the counter changes.
     */
    public void handleProgress()
    {
        CKDownloadStatusModel ckDownloadStatusModel=null;
        int i=0;
        for(ChildModel childModel: mediaModel.childModels)
        {
            if(childModel.isDownload)
            {
                i++;
            }
            else
            {
                if(childModel.requestId!=0)
                {
                    ckDownloadStatusModel= InsDownloadManager.getInstance().getDownloadStatus(childModel.requestId);
                }
            }
        }
        progressTextView.setText(String.format("%d/%d",i+1,mediaModel.childModels.size()));
        if(ckDownloadStatusModel==null)
        {
            return;
        }
        // A zero total shows 0 and avoids dividing by zero.
        if(ckDownloadStatusModel.totalBytes==0)
        {
            progressBar.setProgress(0);
        }
        else
        {
            // 100L widens the product to long before the division. For example, 512 of 2048 bytes
            // gives 25.
            progressBar.setProgress((int)(ckDownloadStatusModel.downloadBytes*100L/ckDownloadStatusModel.totalBytes));
        }

    }
    public void showDownloadProgress()
    {

        // Reset so a recycled holder does not show the previous entry's percentage.
        progressBar.setProgress(0);
        if(mediaModel.isDownload==false)
        {
            progressBar.setVisibility(View.VISIBLE);
            progressTextView.setVisibility(View.VISIBLE);
            this.timer=new Timer();
            // The first tick runs at once, then every 1000 ms on the Timer's own thread until it
            // is cancelled.
            this.timer.schedule(new TimerTask()
            {
                @Override
                public void run()
                {
                    // Views may only change on the main thread, so each tick posts its work to the
                    // main looper.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if(isDownload())
                            {
                                progressBar.setVisibility(View.GONE);
                                progressTextView.setVisibility(View.GONE);
                                // Marks the whole entry finished and persists the media models, so
                                // a later showDownloadProgress takes the else branch and keeps the
                                // bar hidden.
                                mediaModel.isDownload=true;
                                Utility.getInstance().saveMediaModels(context);
                                if(timer!=null)
                                    timer.cancel();
                            }
                            else
                            {
                                handleProgress();
                            }
                        }
                    });
                }
            },0,1000);
        }
        else
        {
            progressBar.setVisibility(View.GONE);
            progressTextView.setVisibility(View.GONE);
        }
    }
    public void hideDownloadProgress()
    {
        // Cancelling stops further ticks, but a tick already posted to the main thread can still
        // run once.
        if(this.timer!=null)
        {
            timer.cancel();
            timer=null;
        }
    }
}
