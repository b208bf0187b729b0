/*
 * Binds one grid cell that shows a post thumbnail, a type badge (album or video), a date label and
 * a selection mask. The constructor sizes the cell to a third of the screen width and caches its
 * child views, and one of the setViewHolder variants is called for each bind. Each bind stores the
 * download-mode flag, resets the label and mask from the global Utility flags, then reapplies the
 * selection, so the mask only appears for a selected cell in download mode.
 */
package com.selnevia.post.section.Saved;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.selnevia.post.datamodel.PostModel;
import com.selnevia.post.datamodel.PostType;
import com.selnevia.post.datamodel.ThumbnailMediaModel;
import com.selnevia.post.download.R;
import com.selnevia.post.utility.Utility;
import com.selnevia.tools.utility.CKUtility;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class ThumbnailViewHolder extends RecyclerView.ViewHolder {

    /**
     * Number of columns the cell height is computed for; one padding is subtracted for each of the
     * COUNT_SPAN - 1 gaps between them.
     */
    public static final int COUNT_SPAN = 3;

    private Context        context;
    private ImageView      imageView;
    private ImageView      typeImageView;
    private TextView       statusTextView;
    private RelativeLayout maskRelativeLayout;
    private boolean        isSelected;
    private boolean        isDownloadStatus;

    public ThumbnailViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        setupViews();
    }

    private void setupViews(){
        // Set size item for thumbnail view.
        ViewGroup.LayoutParams layoutParam = this.itemView.getLayoutParams();
        // Screen width minus the gaps between three columns, e.g. a 1080 px screen with 6 px
        // padding gives 1080 - 12 = 1068 px.
        int width = CKUtility.getInstance().getWidth(this.context) - (this.context.getResources().getDimensionPixelSize(R.dimen.padding_middle_thumbnail) * (COUNT_SPAN - 1));
        // Integer division truncates, so 1068 / 3 gives a 356 px tall cell; only the height is
        // changed here.
        layoutParam.height = width / COUNT_SPAN;
        this.itemView.setLayoutParams(layoutParam);

        this.imageView         = this.itemView.findViewById(R.id.thumbnail_imageview);
        this.typeImageView     = this.itemView.findViewById(R.id.thumbnail_imageview_type);
        this.statusTextView    = this.itemView.findViewById(R.id.thumbnail_textview_status);
        this.maskRelativeLayout= this.itemView.findViewById(R.id.thumbnail_relative_layout_mask);
    }

    public Context getContext(){
        return this.context;
    }

    public boolean isDownloadStatus(){
        return this.isDownloadStatus;
    }

    public boolean isSelected() {
        return this.isSelected;
    }

    /**
     * Records the selection even outside download mode so isSelected() stays accurate, but only
     * touches the label's selected state and the mask in download mode; otherwise the mask keeps
     * whatever handleDownloadStaus set.
     */
    public void setSelected(boolean selected) {
        this.isSelected = selected;
        if (this.isDownloadStatus == false){
            return;
        }

        this.statusTextView.setSelected(this.isSelected);
        if (this.isSelected == true){
            this.maskRelativeLayout.setVisibility(View.VISIBLE);
        }
        else{
            this.maskRelativeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * If either Utility flag is set, the label is hidden; otherwise it is shown. Either way the mask
     * is reset to GONE.
     */
    private void handleDownloadStaus(){
        if (Utility.check || Utility.tagOpened) {
            this.statusTextView.setVisibility(View.GONE);
            this.maskRelativeLayout.setVisibility(View.GONE);
            return;
        }

        this.statusTextView.setVisibility(View.VISIBLE);
        this.maskRelativeLayout.setVisibility(View.GONE);
    }

    public void setViewHolder(PostModel postModel, String url, PostType type, boolean isDownloadStatus, boolean isSelected){
        this.isDownloadStatus = isDownloadStatus;
        // Must run before setSelected: it forces the mask to GONE, and setSelected then shows it
        // again for a selected cell, so swapping the two would hide every selection.
        this.handleDownloadStaus();
        this.setSelected(isSelected);
        // Blanks the recycled view before Glide starts the new load, so the previous cell's image
        // is not left showing.
        this.imageView.setImageBitmap(null);
        Glide.with(this.context).load(url).into(this.imageView);
        // Two or more child models mark an album, and that check wins over the video flag.
        if(postModel.getChildModels().size() >= 2){
            this.typeImageView.setImageResource(R.drawable.albumimg);
        }
        else {
            if (postModel.isVideo == true) {
                this.typeImageView.setImageResource(R.drawable.video);
            } else
                this.typeImageView.setImageBitmap(null);
        }
        this.statusTextView.setText(getDate(postModel.takenAtTimestamp));
    }


    /**
     * Turns a timestamp in seconds into a three-letter month, two-digit day, comma and four-digit
     * year followed by a trailing space, always in the fixed GMT-4 zone rather than the device
     * zone; the month name follows the default locale.
     */
    private String getDate(long timestamp){

        Date date = new Date(timestamp*1000L); // *1000 is to convert seconds to milliseconds
        SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy "); // the format of your date
        sdf.setTimeZone(TimeZone.getTimeZone("GMT-4")); // give a timezone reference for formatting
        String formattedDate = sdf.format(date);
        return formattedDate;

    }
    /**
     * Same flow as setViewHolder, but the badge comes from the media model's type string and the
     * label text is not set here, so it keeps its previous text.
     */
    public void setViewHolder1(String url, ThumbnailMediaModel thumbnailMediaModel, boolean isDownloadStatus, boolean isSelected){
        this.isDownloadStatus = isDownloadStatus;
        this.handleDownloadStaus();


        this.setSelected(isSelected);
        this.imageView.setImageBitmap(null);
        Glide.with(this.context).load(url).into(this.imageView);
        // Exact, case-sensitive matches: "GraphSidecar" gets the album badge, "GraphVideo" the
        // video badge, and any other type no badge.
        if(thumbnailMediaModel.type.equals("GraphSidecar")){
            this.typeImageView.setImageResource(R.drawable.albumimg);
        }
        else {
            if (thumbnailMediaModel.type.equals("GraphVideo")) {
                this.typeImageView.setImageResource(R.drawable.video);
            } else
                this.typeImageView.setImageBitmap(null);
        }
    }
}
