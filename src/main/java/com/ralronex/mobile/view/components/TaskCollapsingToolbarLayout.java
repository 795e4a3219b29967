/*
 * Collapsing app-bar header for one task. It shows the task name as the collapsing title, fades a
 * completion check box as the bar collapses, and lets the user tap the name to edit it inline with
 * save and cancel. onFinishInflate binds the child views that every other method uses, and setTask
 * must run before a cancel click because cancel reads the stored task. The constructor fills
 * titlePaint from a text appearance. On the first layout it sets the expanded title's top margin
 * from that paint and the name editor's position, so the drawn title and the editor's text sit at
 * related heights. canEdit decides whether touches can open the editor. checkBoxVisible tracks the
 * fade state, so each fade runs only when that state changes.
 */
package com.ralronex.mobile.view.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.ralronex.mobile.R;
import com.ralronex.mobile.domain.entity.Task;
import com.ralronex.mobile.view.components.items.TaskCheckBox;
import com.ralronex.mobile.view.utils.ViewUtils;

import app.ui.PaletteColors;

public class TaskCollapsingToolbarLayout extends CollapsingToolbarLayout {

    public RecordNameLayout nameLayout;
    public TaskCheckBox checkBox;
    public SaveClickListener saveClickListener;
    public boolean checkBoxVisible = true;
    public Toolbar toolbar;
    public final Rect hitRect = new Rect();
    public Task task;
    public boolean canEdit;
    /**
     * Used only to measure text metrics for the margin calculation; nothing is drawn with it.
     */
    public final TextPaint titlePaint = new TextPaint();

    public TaskCollapsingToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray textAppearance = context.obtainStyledAttributes(R.style.ExpandedToolbarTitle, R.styleable.TextAppearance);
        // Text size comes from attribute index 0 and the style flags from index 1; the style falls
        // back to bold when it is not set.
        titlePaint.setTextSize(textAppearance.getDimension(0, 0f));
        int typeStatus = textAppearance.getInt(1, Typeface.BOLD);
        String fontFamily = textAppearance.getString(
            ViewUtils.getResourceIdIfSet(textAppearance, 12, 10));
        titlePaint.setTypeface(Typeface.create(fontFamily, typeStatus));
        textAppearance.recycle();
        setTitleEnabled(true);

        // Positions and heights are only real after layout, so the margin is computed on the first
        // global layout. The listener then removes itself, so later layouts keep that first
        // margin.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                setExpandedTitleMarginTop(computeExpandedTitleMarginTop(TaskCollapsingToolbarLayout.this));
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    private int getExpandableBottomMargin() {
        // Example with ascent -30 and descent 8: getTextHeight is -38 and getExpandedDrawY is -68.
        // With the name layout at y 100, input text at 20 and a toolbar 56 tall, the result is
        // abs(100 + 20 - 56 + 68) = 132.
        return (int) Math.abs(nameLayout.getY() + nameLayout.getInputNameTextY() - toolbar.getHeight() - getExpandedDrawY());
    }

    private int getExpandedDrawY() {
        return (int) (getTextHeight() + titlePaint.ascent());
    }

    private int getTextHeight() {
        // Ascent is negative, so this is the negated line height, for example -30 - 8 = -38.
        return (int) (titlePaint.ascent() - titlePaint.descent());
    }

    public static int computeExpandedTitleMarginTop(TaskCollapsingToolbarLayout layout) {
        return layout.getExpandableBottomMargin();
    }

    private void onCancelClick(View v) {
        // Restores the stored task name and drops whatever was typed, so setTask must have been
        // called first.
        nameLayout.showSingleName(task.getName());
        hideNameEditor();
    }

    /**
     * An empty name keeps the editor open, marks the field with an error and shows a toast. A
     * non-empty name is shown, passed to saveClickListener and set as the title, and then the
     * editor closes. The listener is called without a null check, so it must be set before save
     * can be clicked.
     */
    private void onSaveClick(View v) {
        String name = nameLayout.getText();
        if (!TextUtils.isEmpty(name)) {
            nameLayout.showSingleName(name);
            saveClickListener.onSave(name);
            setTitle(nameLayout.getText());
            hideNameEditor();
        } else {
            nameLayout.setNameError(ViewUtils.getString(R.string.fill_required_fields));
            Toast.makeText(getContext(), R.string.fill_required_fields, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Animates only when the check box is currently marked hidden.
     */
    public final void showCheckBox() {
        if (!checkBoxVisible) {
            animateAlpha(checkBox, 50, View.VISIBLE);
            checkBoxVisible = true;
        }
    }

    /**
     * Only the drawn alpha is animated, and the view's visibility property is never changed.
     * setFillAfter keeps the end alpha, so a hidden check box stays in layout at alpha 0.
     */
    public final void animateAlpha(final View view, long duration, int visibility) {
        final AlphaAnimation animation;
        if (visibility == View.VISIBLE) {
            animation = new AlphaAnimation(0f, 1f);
        } else {
            animation = new AlphaAnimation(1f, 0f);
        }
        animation.setDuration(duration);
        animation.setFillAfter(true);
        view.startAnimation(animation);
    }

    /**
     * Does not store the task; it only tints and checks the box and sets 48 dp of end padding on
     * the name and a 64 dp end margin on the expanded title.
     */
    public void applyTaskStyle(Task task) {
        checkBox.setTintColor(PaletteColors.toMediumColor(task.getPriorityColor()));
        checkBox.setChecked(task.isCompleted());
        nameLayout.setPadding(0, 0, ViewUtils.dpToPx(48), 0);
        setExpandedTitleMarginEnd(ViewUtils.dpToPx(64));
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Every id bound here must exist in the inflated children, or later calls fail on null.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        nameLayout = (RecordNameLayout) findViewById(R.id.record_name_layout);
        checkBox = (TaskCheckBox) findViewById(R.id.check_box);
        findViewById(R.id.cancel).setOnClickListener(v -> onCancelClick(v));
        findViewById(R.id.save).setOnClickListener(v -> onSaveClick(v));
    }

    /**
     * Without edit rights every touch is consumed, with a toast at the start of each gesture, so
     * the parent layout gets none of them.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without edit rights every touch is consumed, with a toast at the start of each gesture,
        // so the parent layout gets none of them.
        if (!canEdit) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                Toast.makeText(getContext(), R.string.not_permission_to_edit, Toast.LENGTH_LONG).show();
            }
            return true;
        }

        // The hit rect comes from the name layout's bounds even while it is invisible, because an
        // invisible view keeps its place in layout.
        nameLayout.getHitRect(hitRect);
        // The down event over the name is consumed so the matching up event is delivered here, and
        // that up event opens the editor. Touches elsewhere, or any touch while the editor is
        // open, go to the default handling.
        if (event.getAction() == MotionEvent.ACTION_DOWN && hitRect.contains((int) event.getX(), (int) event.getY()) && !isNameEditorVisible()) {
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_UP && hitRect.contains((int) event.getX(), (int) event.getY()) && !isNameEditorVisible()) {
            showNameEditor();
            return true;
        }
        return super.onTouchEvent(event);
    }

    // Hides the check box once the app bar has collapsed by at least 5%
    public void onOffsetChanged(int verticalOffset, int appBarTotalRange) {
        // The int offset is cast to float before dividing. With a range of 200, an offset of -10
        // gives 0.05 and hides the box, while -9 gives 0.045 and shows it. A range of 0 with an
        // offset of 0 gives NaN, which compares false, so the box is shown.
        if (((float) Math.abs(verticalOffset) / appBarTotalRange) >= 0.05f) {
            hideCheckBox();
        } else {
            showCheckBox();
        }
    }

    public final void hideCheckBox() {
        if (checkBoxVisible) {
            animateAlpha(checkBox, 50, View.INVISIBLE);
            checkBoxVisible = false;
        }
    }

    public void setTask(Task task) {
        // The task is stored before setTitle so the title's strikethrough matches the task's
        // completion state.
        this.task = task;
        nameLayout.showSingleName(task.getName());
        nameLayout.setButtonsColor(task.getColor());
        setTitle(task.getValidateName());
    }

    public boolean isNameEditorVisible() {
        return nameLayout.getVisibility() == View.VISIBLE;
    }

    public void setCanUpdateOrCreate(boolean canEdit) {
        this.canEdit = canEdit;
    }

    public void setSaveClickListener(SaveClickListener saveClickListener) {
        this.saveClickListener = saveClickListener;
    }

    /**
     * With no task, or with an empty title, the text is passed through unchanged.
     */
    @Override
    public void setTitle(CharSequence title) {
        if (!TextUtils.isEmpty(title)) {
            // Setting an empty title first means the final set always differs from the current
            // text, even when only the strikethrough changes.
            super.setTitle("");
            if (task != null) {
                // A completed task gets a strikethrough across the whole title. Otherwise any
                // strikethrough spans are removed in place from a Spannable title, so the caller's
                // own object is changed.
                if (task.isCompleted()) {
                    Spannable spannableText = new SpannableString(title);
                    spannableText.setSpan(new StrikethroughSpan(), 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    title = spannableText;
                } else if (title instanceof Spannable) {
                    for (StrikethroughSpan span : ((Spannable) title).getSpans(0, title.length(), StrikethroughSpan.class)) {
                        ((Spannable) title).removeSpan(span);
                    }
                }
            }
        }
        super.setTitle(title);
    }

    /**
     * Returns false and closes the editor only when the editor is open and the touch lands outside
     * the name layout. In every other case it returns true.
     */
    public boolean isOutsideNameClick(MotionEvent event) {
        if (nameLayout.getVisibility() == View.VISIBLE &&
            !ViewUtils.isPointInView(nameLayout, (int) event.getX(), (int) event.getY())) {
            hideNameEditor();
            return false;
        }
        return true;
    }

    /**
     * Clears the plain toolbar title, so only the collapsing title shows, then hides the editor
     * and keyboard and fades the check box back in.
     */
    public void hideNameEditor() {
        toolbar.setTitle("");
        setTitleEnabled(true);
        ViewUtils.setInvisible(nameLayout, false);
        ViewUtils.hideSoftKeyboard(getContext());
        showCheckBox();
    }

    public void showNameEditor() {
        toolbar.setTitle("");
        setTitleEnabled(false);
        ViewUtils.setInvisible(nameLayout, true);
        hideCheckBox();
        // Focus is requested last, after the editor has been made visible.
        nameLayout.focusAndPlaceCursor();
    }

    public interface SaveClickListener {
        /**
         * Receives the trimmed-to-nothing check's survivor: only non-empty names reach this
         * callback.
         */
        void onSave(String name);
    }

}
