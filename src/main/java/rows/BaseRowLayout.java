package rows;

import android.content.Context;
import android.graphics.Canvas;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Row layout that draws its divider, if one is set, over its children.
 */
public class BaseRowLayout extends ConstraintLayout {

    public RowDivider divider;

    public BaseRowLayout(Context context) {
        super(context);
    }

    public void setDivider(RowDivider divider) {
        this.divider = divider;
        setWillNotDraw(false);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (divider != null) {
            divider.draw(canvas, this);
        }
    }
}
