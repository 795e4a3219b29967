/*
 * Draws a folder header row: one large title that carries the folder icon on its left and a
 * chevron on its right, with an optional 1dp divider along the top edge. bind sets the text, tints
 * a drawable for the icon and records whether the divider shows, and dispatchDraw reads that flag.
 */
package app.ui.items;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.ralronex.mobile.R;
import com.ralronex.mobile.domain.entity.Folder;
import com.ralronex.mobile.view.utils.ViewUtils;

import app.ui.PaletteColors;

public class FolderItemView extends ConstraintLayout {

    /**
     * Converted once, when the class is initialised, and shared by every instance.
     */
    public final static int dividerHeight = ViewUtils.dpToPx(1);

    public AppCompatTextView title;
    public Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Drawable chevron;
    public boolean showDivider = true;

    public FolderItemView(Context context) {
        super(context);
        // The constraints below target this.getId(), so the id must be set before they are built.
        setId(R.id.item_list);
        dividerPaint.setStyle(Paint.Style.FILL);
        dividerPaint.setColor(ViewUtils.getColor(R.color.black_on_white_3));
        title = new AppCompatTextView(context);
        title.setId(android.R.id.title);
        title.setIncludeFontPadding(false);
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT));
        title.setTextAppearance(context, R.style.medium);
        title.setTextColor(ViewUtils.getColor(R.color.black_on_white_40));
        title.setTextSize(20);
        title.setCompoundDrawablePadding(ViewUtils.dpToPx(8));
        ConstraintSet set = new ConstraintSet();
        set.clone(this);

        // Margins of 16dp on each side, 32dp above and 12dp below set the row height around the
        // wrapping title.
        set.connect(title.getId(), ConstraintSet.START, this.getId(), ConstraintSet.START, ViewUtils.dpToPx(16));
        set.connect(title.getId(), ConstraintSet.TOP, this.getId(), ConstraintSet.TOP, ViewUtils.dpToPx(32));
        set.connect(title.getId(), ConstraintSet.END, this.getId(), ConstraintSet.END, ViewUtils.dpToPx(16));
        set.connect(title.getId(), ConstraintSet.BOTTOM, this.getId(), ConstraintSet.BOTTOM, ViewUtils.dpToPx(12));
        set.setHorizontalBias(title.getId(), 0.0F);
        set.applyTo(this);
        // Loaded once per view and reused by every bind as the end compound drawable.
        chevron = ViewUtils.getDrawable(R.drawable.ic_arrow_light_left);
    }

    public void bind(Folder folder, boolean showDivider) {
        this.showDivider = showDivider;
        title.setText(folder.getName());
        // The icon drawable is fetched on each bind and then tinted with the folder's dark palette
        // colour.
        Drawable icon = ViewUtils.getDrawable(folder.getIcon());
        ViewUtils.tintDrawable(icon, PaletteColors.toDarkColor(folder.getColor()));
        title.setCompoundDrawablesWithIntrinsicBounds(icon, null, chevron, null);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Divider line along the top edge
        if (showDivider) {
            // Spans the full measured width and is dividerHeight tall from y 0. It is drawn after
            // the children, so it lies over them.
            canvas.drawRect(0, 0, getMeasuredWidth(), dividerHeight, dividerPaint);
        }
    }

}
