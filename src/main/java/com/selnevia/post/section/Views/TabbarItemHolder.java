/*
 * Binds one tab bar item. It shows the given image and stores the tab index as the view's tag.
 * This lets one shared click listener tell the tabs apart by reading the tag of the clicked view.
 */
package com.selnevia.post.section.Views;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.selnevia.post.download.R;

public class TabbarItemHolder {

    private Context context;
    private View itemView;

    // Default
    private ImageView imageView;
    private int imageResid;

    public TabbarItemHolder(Context context, View itemView, int imageResId, int index, View.OnClickListener listener) {
        this.context = context;
        this.itemView = itemView;
        this.imageResid = imageResId;

        this.itemView.setTag(index);
        this.itemView.setOnClickListener(listener);

        setupViews();
    }

    /**
     * Runs after imageResid is assigned in the constructor, because it reads that field.
     */
    private void setupViews() {
        this.imageView = itemView.findViewById(R.id.tabbar_item_imageview);
        this.imageView.setImageResource(imageResid);
    }

    public void setSelected(boolean selected)
    {
        // Only the image view's selected state changes, so a state-list drawable can switch the
        // look.
        imageView.setSelected(selected);
    }

    public void setOnClickListener(View.OnClickListener listener)
    {
        itemView.setOnClickListener(listener);
    }
}
