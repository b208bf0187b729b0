/*
 * Holds a list row whose title TextView is looked up once in the constructor, so setTitle only
 * writes text into that cached view.
 */
package com.selnevia.post.section.Tag;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnevia.post.download.R;

public class TitleViewHolder extends RecyclerView.ViewHolder {

    private Context context;
    private TextView textView;

    public TitleViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;

        setupViews();
    }

    private void setupViews() {
        this.textView = itemView.findViewById(R.id.title_textview);
    }

    public void setTitle(String text)
    {
        this.textView.setText(text);
    }
}
