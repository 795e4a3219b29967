/*
 * Static helpers for views, resources, keyboard handling and hit-testing, most of which reach
 * resources through the application context from AppContextHolder. setIconWord lays out an icon
 * and a word on a TextView; showWords, showWord and setBackWord use it to label menu actions and a
 * toolbar's back button. Keyboard helpers judge visibility by comparing a view's height with its
 * root view's, and runWhenKeyboardHidden waits on layout passes until that test turns false.
 */
package com.ralronex.mobile.view.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Insets;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.WindowMetrics;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.PluralsRes;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralronex.mobile.R;

import app.AppContextHolder;

public class ViewUtils {
    /**
     * Hiding uses GONE, which frees the view's layout space, while setInvisible keeps the space.
     */
    public static void setVisible(View v, boolean state) {
        applyVisibility(v, state, false);
    }

    public static void setInvisible(View v, boolean state) {
        applyVisibility(v, state, true);
    }

    /**
     * Rounds to the nearest pixel: at density 1.5, 3dp is 4.5px and becomes 5px.
     */
    public static int dpToPx(int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()));
    }

    @ColorInt
    public static int getColor(@ColorRes int colorRes) {
        // Resolved from application resources, so no activity theme applies.
        return getResources().getColor(colorRes);
    }

    public static Drawable tintDrawable(Drawable d, @ColorInt int tint) {
        // Tints in place; drawables sharing constant state see the same tint unless mutated first,
        // as getTintedDrawable does.
        DrawableCompat.setTint(d, tint);
        return d;
    }

    /**
     * Gives a button whose face is a placeholder icon the word that says what it does: the icon, at 24dp, over the
     * word (in a toolbar) or before it (in a row).
     */
    public static void setIconWord(TextView button, Drawable icon, CharSequence word, boolean iconAbove) {
        if (icon != null) {
            // Bounds must be set because setCompoundDrawablesRelative, unlike its
            // WithIntrinsicBounds variant, uses the drawable's current bounds; a null icon leaves
            // only the word.
            icon.setBounds(0, 0, dpToPx(24), dpToPx(24));
        }
        // Slots are start, top, end and bottom, so iconAbove puts the icon in the top slot and
        // otherwise in the start slot.
        button.setCompoundDrawablesRelative(iconAbove ? null : icon, iconAbove ? icon : null, null, null);
        button.setCompoundDrawablePadding(iconAbove ? 0 : dpToPx(4));
        button.setGravity(Gravity.CENTER);
        button.setTextSize(12);
        button.setText(word);
    }

    /**
     * Shows the words of a menu's action items laid out with action_word, each under its icon (AppCompat drops an
     * action's title beside its icon on narrow screens); a tap on one selects its item as a tap on the icon does.
     */
    public static void showWords(Menu menu) {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.getActionView() instanceof TextView) {
                showWord(item);
                // Action views take their own clicks, so the tap is routed through the menu to
                // reach the normal item-selection handling.
                item.getActionView().setOnClickListener(v -> menu.performIdentifierAction(item.getItemId(), 0));
            }
        }
    }

    /**
     * Gives a toolbar's back button, the navigation icon its layout declares, the word "Back": the icon over the word
     * takes the navigation button's place, first in the toolbar, and a tap on it calls onBack.
     */
    public static void setBackWord(Toolbar toolbar, View.OnClickListener onBack) {
        TextView back = new AppCompatTextView(toolbar.getContext());
        // The navigation icon is read here before it is cleared below.
        setIconWord(back, toolbar.getNavigationIcon(), getString(R.string.back), true);
        back.setBackgroundResource(resolveThemeAttrResId(toolbar.getContext(), android.R.attr.selectableItemBackgroundBorderless));
        back.setOnClickListener(onBack);
        // Clearing the icon removes the toolbar's own navigation button, so only the new word view
        // remains.
        toolbar.setNavigationIcon(null);
        // Index 0 places the view ahead of the toolbar's other children.
        toolbar.addView(back, 0, new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.WRAP_CONTENT,
                Gravity.START | Gravity.CENTER_VERTICAL));
    }

    /** Shows an action item's icon and word again on its action_word view, once its icon has changed. */
    public static void showWord(MenuItem item) {
        if (item.getActionView() instanceof TextView) {
            // Call after changing the item's icon or title, since the action view does not update
            // itself.
            setIconWord((TextView) item.getActionView(), item.getIcon(), item.getTitle(), true);
        }
    }

    public static boolean isKeyboardVisible(final View view) {
        // Works only if the view shrinks when the keyboard opens: at density 2, the root must be
        // more than 400px taller than the view.
        return view.getRootView().getHeight() - view.getHeight() > dpToPx(200);
    }

    public static void applyTextAppearance(Context ctx, TextPaint textPaint, int resource) {
        // The indexes below are positions in R.styleable.TextAppearance and must follow
        // that array's order. The TypedArray is recycled at the end and must not be read
        // afterwards.
        TypedArray typedArray = ctx.obtainStyledAttributes(resource, R.styleable.TextAppearance);
        // Absent attributes fall back to colour 0, which is transparent, and text size 0.
        textPaint.setColor(typedArray.getColor(3, 0));
        textPaint.setTextSize(typedArray.getDimensionPixelSize(0, 0));

        String fontFamily = typedArray.getString(10);
        typedArray.getInt(1, -1);
        int fontStyle = typedArray.getInt(2, -1);
        // A null family yields the default typeface in the requested style.
        textPaint.setTypeface(Typeface.create(fontFamily, fontStyle));
        typedArray.recycle();
    }

    public static void applyVisibility(View v, boolean state, boolean useInvisible) {
        if (v != null) {
            final int invisible = useInvisible ? View.INVISIBLE : View.GONE;
            final int visible = View.VISIBLE;
            final int expected = state ? visible : invisible;
            // Skips setVisibility when nothing would change; a null view is ignored.
            if (v.getVisibility() != expected) {
                v.setVisibility(expected);
            }
        }
    }

    public static Resources getResources() {
        return AppContextHolder.getContext().getResources();
    }

    /**
     * Screen coordinates with inclusive edges: for left 100 and width 50, x from 100 to 150 counts
     * as inside.
     */
    public static boolean isPointInView(View view, float rawX, float rawY) {
        final int[] location = new int[2];
        view.getLocationOnScreen(location);
        final int left = location[0];
        final int top = location[1];
        final int width = view.getWidth();
        final int height = view.getHeight();

        return !(rawX < left || rawX > left + width || rawY < top || rawY > top + height);
    }

    public static void hideSoftKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Nothing to do when the input method manager is missing or inactive.
        if (imm == null || !imm.isActive()) {
            return;
        }

        if (context instanceof Activity) {
            View currentFocus = ((Activity) context).getCurrentFocus();
            if (currentFocus != null) {
                currentFocus.clearFocus();
                imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
            }
        } else {
            // Without an activity there is no focused view whose window token could be used, so
            // the keyboard's state is toggled instead.
            imm.toggleSoftInput(0, 0);
        }
    }

    public static void showSoftKeyboard(EditText editText) {
        // Focus comes first so the input method targets this field.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) AppContextHolder.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }


    public static boolean isPointInGlobalRect(View view, float x, float y) {
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);

        // Only the part of the view not clipped by its parents counts; edges are inclusive.
        return !(x < rect.left || x > rect.left + rect.width() || y < rect.top || y > rect.top + rect.height());
    }

    public static Drawable getDrawable(int drawableResId) {
        return ContextCompat.getDrawable(AppContextHolder.getContext(), drawableResId);
    }

    public static int getUsableScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            WindowMetrics metrics = wm.getCurrentWindowMetrics();
            WindowInsets windowInsets = metrics.getWindowInsets();
            // Insets are taken even when the bars are hidden, so the result does not change as
            // they show or hide.
            Insets insets = windowInsets.getInsetsIgnoringVisibility(WindowInsets.Type.navigationBars()
                    | WindowInsets.Type.displayCutout());

            int insetsHeight = insets.top + insets.bottom;
            Rect bounds = metrics.getBounds();

            // For bounds 2400px high with insets of 80px top and 120px bottom, this returns
            // 2200px.
            return bounds.height() - insetsHeight;
        } else {
            return wm.getDefaultDisplay().getHeight();
        }
    }

    public static String getString(@StringRes int stringId) {
        return AppContextHolder.getContext().getString(stringId);
    }

    public static String getQuantityString(@PluralsRes int pluralsId, int quantity) {
        // The quantity is passed twice: once to pick the plural form and once as the format
        // argument, so 3 fills "%d" as 3.
        return AppContextHolder.getContext().getResources().getQuantityString(pluralsId, quantity, quantity);
    }

    public static String getFormattedString(@StringRes int stringId, Object... args) {
        return AppContextHolder.getContext().getString(stringId, args);
    }

    public static Drawable getTintedDrawable(@DrawableRes int drawableRes, @ColorInt int color) {
        // mutate gives this drawable its own state, so the tint does not spread to other drawables
        // loaded from the same resource.
        Drawable d = getDrawable(drawableRes).mutate();
        tintDrawable(d, color);
        return d;
    }

    public static Drawable getThemeAttrDrawable(Context context, @AttrRes int attr) {
        return getDrawable(resolveThemeAttrResId(context, attr));
    }

    public static Drawable getTintedDrawableWithColor(@DrawableRes int drawableRes, @ColorRes int colorRes) {
        return getTintedDrawable(drawableRes, getColor(colorRes));
    }

    public static int resolveThemeAttrResId(Context context, @AttrRes int attr) {
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = context.getTheme();
        theme.resolveAttribute(attr, typedValue, true);
        // Zero when the attribute holds a plain value rather than a resource reference.
        return typedValue.resourceId;
    }

    public static int getResourceIdIfSet(TypedArray a, int index, int fallbackResourceId) {
        if (a.hasValue(index)) {
            return index;
        } else {
            return fallbackResourceId;
        }
    }

    /**
     * Keeps the link colour but removes the underline; super is not called, so only these two
     * settings apply.
     */
    public static class UnderlineUrl extends URLSpan {
        public UnderlineUrl(String executeUrl) {
            super(executeUrl);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            ds.setColor(ds.linkColor);
            ds.setUnderlineText(false);
        }
    }

    public static void copyToClipboard(String text) {
        Context context = AppContextHolder.getContext();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("", text);
        clipboard.setPrimaryClip(clip);
        // The toast confirms the copy to the user.
        Toast.makeText(context, R.string.copied_to_clipboard, Toast.LENGTH_SHORT).show();
    }

    public static void clearFocusAndHideKeyboard(EditText input) {
        input.clearFocus();
        InputMethodManager imm = (InputMethodManager) AppContextHolder.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // HIDE_IMPLICIT_ONLY hides the keyboard only if it was shown implicitly, as
        // showSoftKeyboard does with SHOW_IMPLICIT.
        imm.hideSoftInputFromWindow(input.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    public static void runWhenKeyboardHidden(View view, Runnable action, long delay) {
        ViewTreeObserver.OnGlobalLayoutListener observer = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                boolean keyboardVisible = isKeyboardVisible(view);
                if (!keyboardVisible) {
                    // The listener removes itself after the first pass that finds the keyboard
                    // hidden, so the action runs once; with no further layout pass it never runs.
                    view.postDelayed(action, delay);
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        };

        view.getViewTreeObserver().addOnGlobalLayoutListener(observer);
    }

    public static boolean isListAtEnd(RecyclerView recyclerView) {
        int visibleItemCount = recyclerView.getLayoutManager().getChildCount();
        int totalItemCount = recyclerView.getLayoutManager().getItemCount();
        int firstVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        // Requires a LinearLayoutManager. With 30 items, 10 visible and the first visible at 20,
        // both tests pass; a list whose first visible item is not beyond one screenful, such as 8
        // items all shown, never counts as at its end.
        return firstVisibleItemPosition + visibleItemCount >= totalItemCount && firstVisibleItemPosition > visibleItemCount;
    }
}
