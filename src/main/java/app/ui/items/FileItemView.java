/*
 * Shows one file as a flat, rounded, clickable card: a single-line name with a type icon in front
 * of it and a tinted more button at the end. The constructor builds both children inside a
 * ConstraintLayout and ties them together with one ConstraintSet. bindFile fills the children from
 * a File and can run again when the view is reused for another file. getFile returns the file from
 * the most recent bind, or null before any bind.
 */
package app.ui.items;

import android.content.Context;
import android.text.TextUtils;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import files.FileType;

import com.ralronex.mobile.R;
import com.ralronex.mobile.domain.entity.File;
import com.ralronex.mobile.view.utils.ViewUtils;

public class FileItemView extends CardView {
    public final AppCompatTextView moreButton;
    public final AppCompatTextView nameView;
    /**
     * Written only by bindFile, so a card that was never bound holds null here.
     */
    public File file;

    public FileItemView(Context context) {
        super(context);
        setClickable(true);
        setElevation(0);
        setRadius(ViewUtils.dpToPx(4));
        // The ripple from the theme attribute is set as the foreground, so it draws over both
        // children rather than behind them.
        setForeground(ViewUtils.getThemeAttrDrawable(context, android.R.attr.selectableItemBackgroundBorderless));

        var contentLayout = new ConstraintLayout(getContext());
        addView(contentLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        nameView = new AppCompatTextView(context);
        nameView.setId(generateViewId());
        nameView.setTextSize(17);
        nameView.setTextAppearance(context, R.style.regular);
        nameView.setTextColor(ViewUtils.getColor(R.color.black_on_white_40));
        nameView.setSingleLine();
        // Cutting in the middle keeps both the start and the extension of a long name, so a long
        // report name still ends in its .pdf.
        nameView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        nameView.setCompoundDrawablePadding(ViewUtils.dpToPx(8));
        // Width 0 lets the start and end constraints below set the name's width. Its end stops
        // 4dp before the more button, so a long name is cut in the middle.
        contentLayout.addView(nameView, new ConstraintLayout.LayoutParams(0, ConstraintLayout.LayoutParams.WRAP_CONTENT));

        moreButton = new AppCompatTextView(context);
        moreButton.setId(R.id.file_more);
        var moreDrawable = ViewUtils.getDrawable(R.drawable.ic_more);
        // The tint is applied to the drawable before setIconWord receives it.
        ViewUtils.tintDrawable(moreDrawable, ViewUtils.getColor(R.color.black_on_white_30));
        ViewUtils.setIconWord(moreButton, moreDrawable, ViewUtils.getString(R.string.more), false);
        moreButton.setClickable(true);
        moreButton.setBackgroundResource(ViewUtils.resolveThemeAttrResId(context, android.R.attr.selectableItemBackgroundBorderless));
        contentLayout.addView(moreButton);
        contentLayout.setBackgroundResource(R.drawable.item_file_bg);

        ConstraintSet cs = new ConstraintSet();
        // clone starts from the children's current layout params, so nameView's 0 width and
        // WRAP_CONTENT height survive when applyTo writes the set back.
        cs.clone(contentLayout);
        // Id 0 is ConstraintSet.PARENT_ID: contentLayout.
        cs.connect(nameView.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, ViewUtils.dpToPx(4));
        cs.connect(nameView.getId(), ConstraintSet.END, moreButton.getId(), ConstraintSet.START, ViewUtils.dpToPx(4));
        cs.connect(nameView.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, ViewUtils.dpToPx(4));
        cs.connect(nameView.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, ViewUtils.dpToPx(4));
        cs.connect(moreButton.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, ViewUtils.dpToPx(4));
        // Tying both top and bottom to the parent centers the button vertically.
        cs.connect(moreButton.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
        cs.connect(moreButton.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
        cs.applyTo(contentLayout);

        setWillNotDraw(true);
    }

    public void bindFile(File file, boolean moveMode) {
        this.file = file;

        nameView.setText(file.getName());

        // ic_file_document is the fallback: only VIDEO, IMAGE and FOLDER replace it, so any other
        // type that fromMimeType returns keeps the document icon.
        var icon = ViewUtils.getDrawable(R.drawable.ic_file_document);
        var type = FileType.fromMimeType(file.getMimeType());
        if (type == FileType.VIDEO) {
            icon = ViewUtils.getDrawable(R.drawable.ic_file_video);
        } else if (type == FileType.IMAGE) {
            icon = ViewUtils.getDrawable(R.drawable.ic_file_image);
        } else if (type == FileType.FOLDER) {
            icon = ViewUtils.getDrawable(R.drawable.ic_folder);
        }

        // Setting all four slots replaces the icon from any earlier bind, and the null slots clear
        // the other sides.
        nameView.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        // moveMode is handed straight to setInvisible as the button's flag.
        ViewUtils.setInvisible(moreButton, moveMode);
    }

    public File getFile() {
        return file;
    }
}
