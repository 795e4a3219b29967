package material.cornerpath;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.TypedValue;
import android.view.WindowManager;

/**
 * Sizes in pixels for the tooltip overlay: dp conversion, the status bar height, and the space the
 * navigation bar takes at the bottom (y) or on the right (x) of the screen.
 */
public class DimenUtils {

    public static int dpToPx(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    public static int getStatusBarHeight(Context context) {
        return getDimension(context, "status_bar_height");
    }

    public static Point getBottomOffset(Context context) {
        Point navigationBar = getNavigationBarSize(context);
        return new Point(0, navigationBar.x == 0 ? navigationBar.y : 0);
    }

    public static Point getRightOffset(Context context) {
        Point navigationBar = getNavigationBarSize(context);
        return new Point(navigationBar.y == 0 ? navigationBar.x : 0, 0);
    }

    /**
     * The difference between the real screen size and the size apps may use; the bar sits on the
     * side where it is not zero.
     */
    public static Point getNavigationBarSize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point usable = new Point();
        Point real = new Point();
        windowManager.getDefaultDisplay().getSize(usable);
        windowManager.getDefaultDisplay().getRealSize(real);
        return new Point(real.x - usable.x, real.y - usable.y);
    }

    public static int getDimension(Context context, String name) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier(name, "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
