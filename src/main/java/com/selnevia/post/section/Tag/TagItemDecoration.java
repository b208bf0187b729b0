/*
 * Insets the grid cells of the tag list so that all columns get equal gaps. Each item that is not
 * of view type 0 gets left and right insets split from one spacing value by its column, plus a top
 * gap after the first row.
 */
package com.selnevia.post.section.Tag;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class TagItemDecoration extends RecyclerView.ItemDecoration{

    private int spanCount = 3;
    private int spacing;

    public TagItemDecoration(int spacing)
    {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        TagAdapter adapter = (TagAdapter) parent.getAdapter();
        int currentSize = parent.getChildAdapterPosition(view); // item position
        int itemViewType  = adapter.getItemViewType(currentSize);
        if (itemViewType == 0)
        {
            super.getItemOffsets(outRect, view, parent, state);
            return;
        }

        int column = adapter.getColumn(currentSize); // item column

        // With spacing 30 and 3 columns, column 0 gets left 0 and right 20, column 1 gets 10 and
        // 10, and column 2 gets 20 and 0.
        outRect.left = column * spacing / spanCount;
        outRect.right = spacing - (column + 1) * spacing / spanCount;

        // Adapter positions 0 to 3, the title and the first top row, get no top gap.
        if (currentSize > spanCount) {
            outRect.top = spacing;
        }
    }
}
