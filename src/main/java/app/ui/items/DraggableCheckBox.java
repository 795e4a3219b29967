/*
 * Shows a checkbox row with a coloured label and, while drag-and-drop is enabled and the box is
 * checked, draws a reorder handle at its right edge. isHandleTouched tests touches against that
 * handle using the same horizontal position as dispatchDraw, 4dp in from the right, so the drawn
 * icon and the touch area line up. The same two conditions gate both the drawing and the hit test.
 * The view takes neither clicks nor focus itself.
 */
package app.ui.items;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.ralronex.mobile.R;
import com.ralronex.mobile.view.components.DrawableBulletSpan;
import com.ralronex.mobile.view.components.ChipTextSpan;
import com.ralronex.mobile.view.utils.ViewUtils;

import app.items.ChipLabel;

public class DraggableCheckBox extends AppCompatCheckBox {

    public boolean dragAndDropEnabled;
    public Drawable reorderIcon;

    public DraggableCheckBox(Context context) {
        super(context);
        setButtonDrawable(R.drawable.check_box_drawable);
        setTextAppearance(context, R.style.ItemFieldRecord);
        // The first matching state set wins: unchecked gives 20% black, checked gives black, and
        // the empty set catches anything else.
        setButtonTintList(new ColorStateList(new int[][]{
                {-android.R.attr.state_checked},
                {android.R.attr.state_checked},
                {}
        }, new int[]{
                ViewUtils.getColor(R.color.black_on_white_20),
                ViewUtils.getColor(android.R.color.black),
                ViewUtils.getColor(R.color.black_on_white_20)
        }));
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
        setClickable(false);
        setFocusable(false);
        setFocusableInTouchMode(false);
        reorderIcon = ViewUtils.getDrawable(R.drawable.ic_reorder);
    }

    /**
     * labelItem.text must be non-null; the span covers its full length and uses a bullet drawable
     * when an icon is set, otherwise a chip-style text span, each in labelItem.color.
     */
    public void bind(ChipLabel labelItem) {
        SpannableString spannableString = new SpannableString(labelItem.text);
        if (labelItem.icon != null) {
            spannableString.setSpan(
                    new DrawableBulletSpan(labelItem.icon,
                            ViewUtils.dpToPx(8),
                            labelItem.color,
                            ViewUtils.dpToPx(4),
                            ViewUtils.dpToPx(4)),
                    0, labelItem.text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            spannableString.setSpan(new ChipTextSpan(labelItem.color,
                            ViewUtils.dpToPx(8), ViewUtils.dpToPx(4)),
                    0, labelItem.text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(spannableString, TextView.BufferType.SPANNABLE);
    }

    // Whether the touch falls on the reorder handle at the right edge
    public boolean isHandleTouched(MotionEvent event) {
        if (!dragAndDropEnabled || !isChecked()) {
            return false;
        }

        final int x = (int) event.getX();
        final int y = (int) event.getY();
        // event.getX() is relative to this view, so the handle lies at measured width minus icon
        // width minus 4dp. For example, with a width of 300px, a 24px icon and 4dp equal to 8px,
        // the handle runs from x 268 to 292.
        final int handleLeft = getMeasuredWidth() - reorderIcon.getIntrinsicWidth() - ViewUtils.dpToPx(4);
        final int handleRight = handleLeft + reorderIcon.getIntrinsicWidth();
        final int handleTop = getTop() + getMeasuredHeight() / 2 - reorderIcon.getIntrinsicHeight() / 2;
        final int handleBottom = handleTop + reorderIcon.getIntrinsicHeight();

        // All four bounds are inclusive.
        return (x >= handleLeft && x <= handleRight) && (y >= handleTop && y <= handleBottom);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // The parent content draws first, so the handle appears above the text.
        super.dispatchDraw(canvas);

        if (!dragAndDropEnabled || !isChecked()) {
            return;
        }

        final int left = getMeasuredWidth() - reorderIcon.getIntrinsicWidth() - ViewUtils.dpToPx(4);
        // top centres the icon vertically in the view's own height.
        final int top = (getMeasuredHeight() - reorderIcon.getIntrinsicHeight()) / 2;

        reorderIcon.setBounds(left, top, left + reorderIcon.getIntrinsicWidth(),
                top + reorderIcon.getIntrinsicHeight());
        reorderIcon.draw(canvas);
    }

    /**
     * The flag is read on the next draw and the next hit test; setting it doesn't redraw the view.
     */
    public void setEnableDragAndDrop(boolean enableDragAndDrop) {
        dragAndDropEnabled = enableDragAndDrop;
    }
}
