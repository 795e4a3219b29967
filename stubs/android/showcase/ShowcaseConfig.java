// Stand-in for the showcase library's ShowcaseConfig, used by the app's tooltip Builder as the
// shape of the hole around the target: a rounded rectangle with its own padding.
package showcase;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.tooltip.RoundedShape;

public class ShowcaseConfig extends RoundedShape {

    /** Gap between the target and the edge of the hole; negative keeps the padding the Builder gives. */
    public int padding = -1;

    public void setPadding(int padding) {
        this.padding = padding;
    }

    @Override
    public void update(View target, ViewGroup parent, int padding, Context context) {
        super.update(target, parent, this.padding >= 0 ? this.padding : padding, context);
    }
}
