/*
 * Lays out a folder tile: a 48dp icon centred at the top, with a title of up to two lines under
 * it. Three bind methods fill the tile for different kinds of folder, and each stores the folder
 * for getFolder. bindFolder draws the folder icon tinted with its dark palette colour on a plain
 * background. bindFavorite puts a white icon on a background tinted with that colour and hides the
 * title. bindFavoriteWithName does the same as bindFavorite but shows the name.
 */
package app.ui.items;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.ralronex.mobile.R;
import com.ralronex.mobile.domain.entity.Folder;
import com.ralronex.mobile.view.utils.ViewUtils;

import app.ui.PaletteColors;

public class FolderCellView extends ConstraintLayout {

    public AppCompatImageView icon;
    public AppCompatTextView title;
    /**
     * Last folder passed to any of the three bind methods; it is null until one of them is called.
     */
    public Folder folder;

    public FolderCellView(Context context) {
        super(context);
        icon = new AppCompatImageView(context);
        icon.setId(View.generateViewId());
        addView(icon, new LayoutParams(ViewUtils.dpToPx(48), ViewUtils.dpToPx(48)));
        title = new AppCompatTextView(context);
        title.setId(View.generateViewId());
        title.setTextAppearance(context, R.style.medium);
        title.setTextSize(12);
        title.setMaxLines(2);
        title.setGravity(Gravity.CENTER_HORIZONTAL);
        title.setEllipsize(TextUtils.TruncateAt.END);
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT));
        ConstraintSet set = new ConstraintSet();
        set.clone(this);
        // With both start and end tied to the parent, the fixed-size icon is centred horizontally.
        set.connect(icon.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
        set.connect(icon.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
        set.connect(icon.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);

        set.connect(title.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
        set.connect(title.getId(), ConstraintSet.TOP, icon.getId(), ConstraintSet.BOTTOM, ViewUtils.dpToPx(6));
        set.connect(title.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
        // The title has width 0 between both parent edges, so it spans the full width, and its
        // centre gravity places the text in the middle.
        set.setHorizontalBias(title.getId(), 0.0F);
        set.applyTo(this);
        // The layout draws nothing of its own, so the framework can skip its onDraw.
        setWillNotDraw(true);
    }

    public void bindFolder(Folder folder) {
        this.folder = folder;
        // The title is made visible again here and in bindFavoriteWithName, because bindFavorite
        // hides it on the same view.
        ViewUtils.setVisible(this.title, true);
        // Resets the background to the plain shape, since the favorite bind methods replace it
        // with a tinted one.
        icon.setBackgroundResource(R.drawable.folder_shape_bg);
        icon.setImageDrawable(ViewUtils.getTintedDrawable(folder.getIcon(), PaletteColors.toDarkColor(folder.getColor())));
        title.setText(folder.getName());
    }

    public void bindFavorite(Folder favorite) {
        this.folder = favorite;
        // Here the colour goes on the background and the icon is white, which is the reverse of
        // bindFolder.
        icon.setBackground(ViewUtils.getTintedDrawable(R.drawable.favorite_folder_shape_bg, PaletteColors.toDarkColor(favorite.getColor())));
        icon.setImageDrawable(ViewUtils.getTintedDrawable(favorite.getIcon(), Color.WHITE));
        ViewUtils.setVisible(this.title, false);
    }

    public void bindFavoriteWithName(Folder favorite) {
        this.folder = favorite;
        ViewUtils.setVisible(this.title, true);
        icon.setBackground(ViewUtils.getTintedDrawable(R.drawable.favorite_folder_shape_bg, PaletteColors.toDarkColor(favorite.getColor())));
        icon.setImageDrawable(ViewUtils.getTintedDrawable(favorite.getIcon(), Color.WHITE));
        title.setText(favorite.getName());
    }

    public Folder getFolder() {
        return folder;
    }

}
