/*
 * Builds a fixed pin tile on top of FolderCellView. The constructor sets the plain folder
 * background and a pin icon whose tint follows the selected state, and setSelected passes the
 * cell's selection on to the icon so that the tint changes.
 */
package app.ui.items;

import android.content.Context;
import android.content.res.ColorStateList;

import com.ralronex.mobile.R;
import com.ralronex.mobile.view.utils.ViewUtils;

public class PinnedFolderView extends FolderCellView {

    public PinnedFolderView(Context context) {
        super(context);
        icon.setBackgroundResource(R.drawable.folder_shape_bg);
        icon.setImageResource(R.drawable.ic_pin);
        // The first state that matches wins: a selected icon is tinted black and an unselected one
        // gets the faint tone.
        icon.setImageTintList(new ColorStateList(new int[][]{
                new int[] {android.R.attr.state_selected},
                new int[] {-android.R.attr.state_selected},
                new int[] {},
        }, new int[]{
                ViewUtils.getColor(R.color.black),
                ViewUtils.getColor(R.color.black_on_white_10),
                ViewUtils.getColor(R.color.black_on_white_10)
        }));
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        icon.setSelected(selected);
    }

}
