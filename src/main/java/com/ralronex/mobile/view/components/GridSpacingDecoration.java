/*
 * Sets each cell's offsets from its adapter position alone, which assumes every item fills one
 * span and rows fill left to right. Subclasses may override shouldDecorate to exclude views.
 */
package com.ralronex.mobile.view.components;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spaces the cells of a grid of spanCount columns: spacing between cells, edge around the grid
 * when includeEdge is set. Views shouldDecorate refuses get no space.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    public final int spanCount;
    public final int spacing;
    public final int edge;
    public final boolean includeEdge;

    public GridSpacingDecoration(int spanCount, int spacing, int edge, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.edge = edge;
        this.includeEdge = includeEdge;
    }

    public boolean shouldDecorate(View view) {
        return true;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION || !shouldDecorate(view)) {
            outRect.setEmpty();
            return;
        }
        int column = position % spanCount;
        int outer = includeEdge ? edge : 0;
        // Inner sides get half the spacing each, so two neighbours add up to one full gap. With
        // spanCount 3, spacing 8 and edge 16, column 0 gets left 16 and right 4, and column 1 gets
        // 4 and 4.
        outRect.left = column == 0 ? outer : spacing / 2;
        outRect.right = column == spanCount - 1 ? outer : spacing / 2;
        // The first row gets the outer margin on top, and every other row gets a full gap above
        // it.
        outRect.top = position < spanCount ? outer : spacing;
        // Only the last row gets a bottom margin. With 7 items and 3 columns the last row is 6 / 3
        // = 2, so only position 6 gets it.
        outRect.bottom = position / spanCount == (state.getItemCount() - 1) / spanCount ? outer : 0;
    }
}
