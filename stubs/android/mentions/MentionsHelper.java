// Stand-in for the mentions library's MentionsHelper: a layout listener that keeps the shown
// suggestions list within the space between the edited text and the bottom of the root view.
package mentions;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

public class MentionsHelper implements ViewTreeObserver.OnGlobalLayoutListener {

    public final ViewGroup root;
    public final View suggestions;
    public final SuggestionsVisibilityManager visibilityManager;
    public final View anchor;

    public MentionsHelper(ViewGroup root, View suggestions, SuggestionsVisibilityManager visibilityManager, View anchor) {
        this.root = root;
        this.suggestions = suggestions;
        this.visibilityManager = visibilityManager;
        this.anchor = anchor;
    }

    /** The list's own layout height, kept while it is cut down to the room available; null when not cut. */
    public Integer ownHeight;

    @Override
    public void onGlobalLayout() {
        ViewGroup.LayoutParams lp = suggestions.getLayoutParams();
        if (lp == null || !visibilityManager.isSuggestionsVisible()) return;
        int[] rootAt = new int[2], anchorAt = new int[2];
        root.getLocationInWindow(rootAt);
        anchor.getLocationInWindow(anchorAt);
        int available = Math.max(0, rootAt[1] + root.getHeight() - anchorAt[1] - anchor.getHeight());
        if (suggestions.getHeight() > available) {
            if (ownHeight == null) ownHeight = lp.height;
            lp.height = available;
            suggestions.setLayoutParams(lp);
        } else if (ownHeight != null && lp.height < available) {
            // Room grew back (the keyboard closed): the list takes its own height again.
            lp.height = ownHeight;
            ownHeight = null;
            suggestions.setLayoutParams(lp);
        }
    }
}
