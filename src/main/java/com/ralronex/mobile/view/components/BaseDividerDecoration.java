/*
 * Subclasses override shouldSkip to leave chosen rows without a divider. getItemOffsets and onDraw
 * both consult it, so the space reserved and the line drawn stay in step. Each divider is drawn
 * inside the bottom of its row's own reserved strip and follows the row while it is translated.
 */
package com.ralronex.mobile.view.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws the divider drawable under every row of a vertical list, except rows shouldSkip names.
 */
public class BaseDividerDecoration extends DividerItemDecoration {

    /**
     * A scratch rectangle reused for every row in onDraw, overwritten each time.
     */
    public final Rect bounds = new Rect();

    public BaseDividerDecoration(Context context) {
        super(context, VERTICAL);
    }

    /**
     * The default skips no row, so every row gets a divider.
     */
    public boolean shouldSkip(RecyclerView.ViewHolder holder) {
        return false;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // With no drawable there is nothing to reserve room for, and skipped rows get no extra
        // space.
        if (getDrawable() == null || shouldSkip(parent.getChildViewHolder(view))) {
            outRect.setEmpty();
        } else {
            // Reserves the divider's intrinsic height below the row only.
            outRect.set(0, 0, 0, getDrawable().getIntrinsicHeight());
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        Drawable divider = getDrawable();
        // Draws nothing until both a layout manager and a drawable are present.
        if (parent.getLayoutManager() == null || divider == null) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (shouldSkip(parent.getChildViewHolder(child))) {
                continue;
            }
            // The bounds include the offset reserved in getItemOffsets and the row's margins, so
            // their bottom is the bottom of the reserved strip.
            parent.getDecoratedBoundsWithMargins(child, bounds);
            // Adding translationY keeps the divider with a row that is moving, such as during an
            // item animation.
            int bottom = bounds.bottom + Math.round(child.getTranslationY());
            // Spans the list inside its horizontal padding and ends at the strip's bottom. For
            // example, a 2px drawable with bottom 200 covers 198 to 200.
            divider.setBounds(parent.getPaddingLeft(), bottom - divider.getIntrinsicHeight(), parent.getWidth() - parent.getPaddingRight(), bottom);
            divider.draw(c);
        }
    }
}
