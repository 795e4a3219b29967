// Stand-in for the speed-dial library's menu item: the icon of one entry the FloatingActionButton
// stand-in shows when it opens.
package app.speeddial;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class SpeedDialItem {

    public final Drawable icon;

    public SpeedDialItem(Context context, Drawable icon) {
        this.icon = icon;
    }
}
