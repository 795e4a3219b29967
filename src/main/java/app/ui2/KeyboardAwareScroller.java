/*
 * Keeps the text field being edited in a RecyclerView visible above the soft keyboard. On every
 * global layout it measures the window's visible frame against the cached usable screen height to
 * decide whether the keyboard is up. When the keyboard appears, it pads the list's bottom by the
 * keyboard height. It then posts a scroll that puts the editing field's row just above the
 * keyboard. The scrollPending flag makes this happen once per keyboard appearance, and it is
 * cleared, along with the padding, when the keyboard goes away.
 */
package app.ui2;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralronex.mobile.view.components.fields.TextFieldView;
import com.ralronex.mobile.view.utils.ViewUtils;

public class KeyboardAwareScroller implements ViewTreeObserver.OnGlobalLayoutListener {
    public final Rect visibleFrame = new Rect();
    public final View rootView;
    public final RecyclerView recyclerView;
    public int screenHeight = 0;
    public int keyboardHeight = 0;
    public boolean scrollPending;

    public KeyboardAwareScroller(View rootView, RecyclerView recyclerView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    @Override
    public void onGlobalLayout() {
        ((Activity) recyclerView.getContext()).getWindow().getDecorView().getWindowVisibleDisplayFrame(this.visibleFrame);
        int screenHeight = getScreenHeight();
        int heightDifference = screenHeight - this.visibleFrame.bottom;
        // The keyboard counts as shown once it hides more than a quarter of the screen.
        boolean keyboardShown = Math.abs(heightDifference) > screenHeight / 4;
        // Example: screen 2000 px and visible bottom 1200 give a difference of 800. Since 800 >
        // 500 the keyboard counts as shown and keyboardHeight becomes 800. A bottom of 1900 gives
        // 100, which counts as hidden.
        if (keyboardShown) {
            keyboardHeight = heightDifference;
        }
        if (keyboardShown) {
            // Later layout passes while the keyboard stays up skip this block, so the list is not
            // scrolled again on every layout.
            if (!this.scrollPending) {
                TextFieldView editingView = null;
                for (int i = 0; i < recyclerView.getChildCount(); i++) {
                    View childView = recyclerView.getChildAt(i);
                    if (childView instanceof TextFieldView && ((TextFieldView) childView).isEditing()) {
                        editingView = (TextFieldView) childView;
                        break;
                    }
                }
                if (editingView != null) {
                    int fieldIndex = recyclerView.getChildAdapterPosition(editingView);
                    // A field with no adapter position is skipped without setting scrollPending,
                    // so the next layout pass tries again.
                    if (fieldIndex == -1) {
                        return;
                    }
                    // Example: list top 100, bottom 1900, keyboard 800 and field height 150 give
                    // an offset of 850, which places the row's top just above the keyboard.
                    int offset = recyclerView.getBottom() - keyboardHeight - editingView.getMeasuredHeight() - recyclerView.getTop();
                    recyclerView.setPadding(0, 0, 0, heightDifference);
                    recyclerView.postDelayed(() -> scrollToPosition(fieldIndex, offset), 100);
                    scrollPending = true;
                }
            }
        } else {
            // The keyboard has gone, so the padding is removed and the next appearance may scroll
            // again.
            recyclerView.setPadding(0, 0, 0, 0);
            scrollPending = false;
        }
    }

    public final int getScreenHeight() {
        // Cached after the first positive value; a result of 0 is fetched again on the next call.
        if (screenHeight > 0) {
            return screenHeight;
        } else {
            return screenHeight = ViewUtils.getUsableScreenHeight(recyclerView.getContext());
        }
    }

    private void scrollToPosition(int position, int offset) {
        ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(position, offset);
    }
}
