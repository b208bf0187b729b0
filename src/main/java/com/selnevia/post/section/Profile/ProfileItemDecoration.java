/*
 * Grid spacing decoration that skips adapter position 0. It then splits a fixed spacing across the
 * columns so that every cell gets the same total horizontal inset. With includeEdge the outer
 * edges and the first row also get spacing; without it, only the gaps between cells do.
 */
package com.selnevia.post.section.Profile;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ProfileItemDecoration extends RecyclerView.ItemDecoration{

    private int spanCount;
    private int spacing;
    private boolean includeEdge;

    public ProfileItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        // Subtracting 1 keeps the first adapter item out of the grid math.
        // RecyclerView.NO_POSITION (-1) becomes -2 and also falls back to the default offsets.
        int position = parent.getChildAdapterPosition(view) - 1; // item position
        if (position < 0) {
            super.getItemOffsets(outRect, view, parent, state);
            return;
        }

        int column = position % spanCount; // item column

        if (includeEdge) {
            // For spanCount 3 and spacing 9, columns 0, 1 and 2 get left/right 9/3, 6/6 and 3/9.
            // Every cell totals 12, so column widths stay equal.
            outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
            outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

            if (position < spanCount) { // top edge
                outRect.top = spacing;
            }
            outRect.bottom = spacing; // item bottom
        } else {
            // For spanCount 3 and spacing 9, columns 0, 1 and 2 get left/right 0/6, 3/3 and 6/0,
            // so every cell totals 6. Integer division can lose a pixel when spacing is not a
            // multiple of spanCount.
            outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
            outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
            // Only rows after the first get a top gap, so the grid starts flush.
            if (position >= spanCount) {
                outRect.top = spacing; // item top
            }
        }
    }
}
