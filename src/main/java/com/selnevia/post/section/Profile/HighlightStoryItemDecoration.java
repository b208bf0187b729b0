/*
 * Spaces items by giving each one a right gap of the given size, plus a left gap for the item at
 * adapter position 0.
 */
package com.selnevia.post.section.Profile;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class HighlightStoryItemDecoration extends RecyclerView.ItemDecoration
{
    private int spacing;

    public HighlightStoryItemDecoration(int spacing)
    {
        this.spacing = spacing;
    }

    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
    {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.right = spacing;

        // With spacing 8, item 0 gets 8 on both sides and later items get 0 left and 8 right, so
        // every gap stays 8.
        if (parent.getChildAdapterPosition(view) == 0)
        {
            outRect.left = spacing;
        }
    }
}
