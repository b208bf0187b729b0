/*
 * Row for one tag search result that shows the tag name with a leading # and a subtitle, and opens
 * the tag screen when tapped.
 */
package com.selnevia.post.section.Search;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnevia.post.datamodel.TagModel;
import com.selnevia.post.download.R;
import com.selnevia.post.section.Tag.Tag;

public class TagViewHolder extends RecyclerView.ViewHolder {

    public TagModel tagModel;
    public Context  context;
    private TextView titleTextView;
    private TextView subtitleTextView;

    public TagViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        this.setupViews();
    }

    private void setupViews(){
        // Attached once, the listener reads the tagModel field at click time, so after recycling
        // it opens whichever tag was bound last.
        this.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tag.start(context, tagModel.name);
            }
        });

        this.titleTextView    = this.itemView.findViewById(R.id.tag_item_textview_title);
        this.subtitleTextView = this.itemView.findViewById(R.id.tag_item_textview_subtitle);
    }

    public void setTagModel(TagModel tagModel){
        this.tagModel = tagModel;

        // Adds the # prefix, e.g. a tag named travel shows as #travel.
        this.titleTextView.setText(String.format("#%s", tagModel.name));
        this.subtitleTextView.setText(tagModel.searchResultSubtitle);
    }
}
