/*
 * Draws a single divider under the item at one fixed adapter position, instead of between every
 * pair of rows. onDraw takes the child at that same index, checks that the child really shows that
 * adapter position, and draws the list_divider drawable ending at its bottom edge, with padding
 * clipping and translation taken into account.
 */
package com.ralronex.mobile.view.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.ralronex.mobile.R;
import com.ralronex.mobile.view.utils.ViewUtils;

public class ListDividerDecoration extends DividerItemDecoration {

    public final int position;
    public final Rect bounds = new Rect();

    public ListDividerDecoration(Context context, int position) {
        super(context, VERTICAL);

        this.position = position;

        setDrawable(ViewUtils.getDrawable(R.drawable.list_divider));
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (parent.getLayoutManager() == null || getDrawable() == null) {
            return;
        }

        // Child index and adapter position match only when the list starts at item 0; for example,
        // with position 2 and the first visible item at 3, child 2 shows item 5, so nothing is
        // drawn.
        if (position > parent.getChildCount() - 1) {
            return;
        }

        View child = parent.getChildAt(position);

        if (child == null) {
            return;
        }

        if (parent.getChildAdapterPosition(child) == position) {
            c.save();
            final int left;
            final int right;
            // With clipToPadding the divider spans only the padded width and is clipped to the
            // padded area; save and restore undo that clip.
            if (parent.getClipToPadding()) {
                left = parent.getPaddingLeft();
                right = parent.getWidth() - parent.getPaddingRight();
                c.clipRect(left, parent.getPaddingTop(), right,
                        parent.getHeight() - parent.getPaddingBottom());
            } else {
                left = 0;
                right = parent.getWidth();
            }

            parent.getDecoratedBoundsWithMargins(child, bounds);
            // Adding translationY makes the divider follow the item while it is animated; the
            // divider is drawn inside the item, ending at its bottom.
            final int bottom = bounds.bottom + Math.round(child.getTranslationY());
            final int top = bottom - getDrawable().getIntrinsicHeight();
            getDrawable().setBounds(left, top, right, bottom);
            getDrawable().draw(c);
            c.restore();
        }
    }
}
