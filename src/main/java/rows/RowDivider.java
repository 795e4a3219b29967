package rows;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.ralronex.mobile.R;
import com.ralronex.mobile.view.utils.ViewUtils;

/**
 * A 1dp line along the bottom of a row, inset 16dp at the start.
 */
public class RowDivider {
    public final Paint paint = new Paint();
    public final int height = ViewUtils.dpToPx(1);
    public final int inset = ViewUtils.dpToPx(16);

    public RowDivider() {
        paint.setColor(ViewUtils.getColor(R.color.black_on_white_5));
    }

    public void draw(Canvas canvas, View row) {
        canvas.drawRect(inset, row.getHeight() - height, row.getWidth(), row.getHeight(), paint);
    }
}
