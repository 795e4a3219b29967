/*
 * Keeps one popup window over other apps for a bound record, reached through a lazily created
 * single instance. bindRecord must come before show, which builds the row (record header and close
 * icon) in the application context and adds it to the WindowManager. hide removes the row.
 * popupView and params are shared state, and enableOutsideDismiss reuses params to update the
 * window already shown.
 */
package com.ralronex.mobile.view.components;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.ralronex.mobile.R;
import com.ralronex.mobile.domain.entity.Record;
import com.ralronex.mobile.view.utils.ViewUtils;

import app.AppContextHolder;
import app.ui.items.RecordHeaderView;

/**
 * The caller-ID popup: a window over other apps (the incoming-call screen) showing the bound
 * record. A tap on the record calls PopupCallback.onClick, the close button onDismiss.
 */
public class FloatingPopupManager {
    private static FloatingPopupManager instance;

    public Record record;
    public View popupView;
    public WindowManager.LayoutParams params;

    public interface PopupCallback {
        void onDismiss();

        void onClick();
    }

    public static FloatingPopupManager getInstance() {
        if (instance == null) {
            instance = new FloatingPopupManager();
        }
        return instance;
    }

    public void bindRecord(Record record) {
        this.record = record;
    }

    /**
     * Replaces a popup still on screen.
     */
    public void show(PopupCallback callback) {
        // Removing the previous popup first keeps only one on screen. Without this, the old view
        // would stay attached after its reference was overwritten.
        hide();
        Context context = AppContextHolder.getContext();
        LinearLayout popup = new LinearLayout(context);
        popup.setGravity(Gravity.CENTER_VERTICAL);
        popup.setBackgroundColor(ViewUtils.getColor(android.R.color.white));
        RecordHeaderView recordView = new RecordHeaderView(context);
        // The record is read once, when the popup is built, so a later bindRecord does not change
        // a popup already on screen.
        recordView.bindRecord(record);
        recordView.setOnClickListener(v -> callback.onClick());
        // A width of 0 with weight 1 lets the header fill whatever width the close icon leaves.
        popup.addView(recordView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        AppCompatImageView close = new AppCompatImageView(context);
        close.setImageResource(R.drawable.ic_chip_close);
        close.setPadding(ViewUtils.dpToPx(16), ViewUtils.dpToPx(16), ViewUtils.dpToPx(16), ViewUtils.dpToPx(16));
        close.setOnClickListener(v -> callback.onDismiss());
        popup.addView(close);
        // From Android O the overlay window type is used, and before that TYPE_PHONE.
        // FLAG_NOT_FOCUSABLE leaves key input and focus with the screen underneath.
        params = new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        // With MATCH_PARENT width, this places a full-width strip at the top of the screen.
        params.gravity = Gravity.TOP;
        windowManager().addView(popup, params);
        popupView = popup;
    }

    public void hide() {
        if (popupView != null) {
            windowManager().removeView(popupView);
            // Clearing the reference makes a repeated hide a no-op.
            popupView = null;
        }
    }

    /**
     * The popup stays on screen until a touch outside it.
     */
    public void enableOutsideDismiss() {
        // This does nothing unless a popup is showing, so it must follow show.
        if (popupView != null) {
            // This flag makes the window deliver ACTION_OUTSIDE events to the view's touch
            // listener.
            params.flags |= WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
            popupView.setOnTouchListener(this::onPopupTouch);
            windowManager().updateViewLayout(popupView, params);
        }
    }

    private boolean onPopupTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            hide();
            return true;
        }
        // Other touches are not consumed, so taps still reach the header and the close icon.
        return false;
    }

    private static WindowManager windowManager() {
        // The window service comes from the application context, so no activity is needed.
        return (WindowManager) AppContextHolder.getContext().getSystemService(Context.WINDOW_SERVICE);
    }
}
