/*
 * Shows a record's name as the collapsing title and swaps it for a RecordNameLayout editor on a
 * tap over the editor's area. onTouchEvent tells a tap, which enters edit mode, from a long press,
 * which copies the name to the clipboard. Without edit rights, every touch is swallowed with a
 * toast. Save checks required name columns, hands the result to the RecordSaveListener and
 * retitles; cancel reloads the record's names. The expanded title's top margin is derived from the
 * editor's position and a TextPaint measured from the ExpandedToolbarTitle style. setRecord or
 * setRecordWithNames, setFolderIcon and setSaveClickListener must run before save, cancel or
 * exiting edit mode.
 */
package com.ralronex.mobile.view.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.ralronex.mobile.R;
import com.ralronex.mobile.domain.entity.Column;
import com.ralronex.mobile.domain.entity.Record;
import com.ralronex.mobile.view.utils.ViewUtils;


public class RecordsCollapsingToolbarLayout extends CollapsingToolbarLayout {
    public Record record;
    public Toolbar toolbar;
    public RecordsCollapsingToolbarLayout.RecordSaveListener saveListener;
    public AppCompatImageView folderIcon;
    public ToolbarIconBehavior iconBehavior;
    public AppCompatTextView folderNameView;
    public RecordNameLayout recordNameLayout;
    /**
     * Whether the folder name and avatar are faded in, so updateFolderVisibility starts each fade
     * only once per threshold crossing.
     */
    public boolean folderNameShown = true;
    public AvatarView avatarView;
    public boolean avatarShown = false;
    public final Rect hitRect = new Rect();
    public boolean canUpdateOrCreate = true;
    /**
     * Long-press timer on the creating thread's looper: posted on ACTION_DOWN over the editor,
     * removed on up or cancel.
     */
    public final Handler longPressHandler = new Handler();
    public final Runnable longPressRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            // Marks that a long press fired, so the ACTION_UP that ends it does not open the
            // editor.
            editing = true;
            performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
            ViewUtils.copyToClipboard(record.getViewName());
        }
    };
    public final TextPaint titlePaint = new TextPaint();

    public RecordsCollapsingToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The indices read below are positions within R.styleable.TextAppearance, and each
        // getter's second argument is its fallback when the style omits that attribute.
        TypedArray a = context.obtainStyledAttributes(
                R.style.ExpandedToolbarTitle, R.styleable.TextAppearance);

        titlePaint.setTextSize(
                a.getDimension(0, 0f)
        );

        int typedValue = a.getInt(1, 1);
        titlePaint.setTypeface(Typeface.create(
                a.getString(
                        ViewUtils.getResourceIdIfSet(a, 12, 10)
                ),
                typedValue
        ));

        a.recycle();

        setTitleEnabled(true);

        // The margin needs measured positions and heights, so it waits for the first layout pass
        // and then unregisters, leaving later updates to setTitle.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                setExpandedTitleMarginTop(getExpandableBottomMargin());
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * needShowColumnName false means a first/last pair, otherwise a single name. Reloads the
     * stored names, discarding unsaved edits, then leaves edit mode.
     */
    private void onCancelClicked(View v) {
        if (!record.needShowColumnName()) {
            recordNameLayout.showFullName(record.getFirstName(), record.getLastName());
        } else {
            recordNameLayout.showSingleName(record.getViewName());
        }
        exitEditMode();
    }

    /**
     * Validation runs only in two-name mode: a name is missing when its column exists, is required
     * and the field is empty. If both are missing, only the first field is marked, and the toast
     * shows either way. Single-name mode saves whatever text is there, including null for an empty
     * field.
     */
    private void onSaveClicked(View v) {
        Column firstNameColumn = record.findColumn("fname");
        Column lastNameColumn = record.findColumn("lname");
        if (!record.needShowColumnName()) {
            String firstName = recordNameLayout.getFirstName();
            String lastName = recordNameLayout.getLastName();

            boolean showErrorForFName = (firstNameColumn != null)
                    && (firstNameColumn.isRequired()
                        && TextUtils.isEmpty(firstName));

            boolean showErrorForLName = (lastNameColumn != null)
                    && (lastNameColumn.isRequired()
                        && TextUtils.isEmpty(lastName));

            if (showErrorForFName || showErrorForLName) {
                if (showErrorForFName) {
                    recordNameLayout.setFirstNameError(ViewUtils.getString(R.string.fill_required_fields));
                } else {
                    recordNameLayout.setLastNameError(ViewUtils.getString(R.string.fill_required_fields));
                }

                Toast.makeText(
                        getContext(), R.string.fill_required_fields, Toast.LENGTH_LONG
                ).show();

            } else {
                // The editor is refreshed before the listener is told, and the title then takes
                // getText's joined form, e.g. "Ann Lee".
                recordNameLayout.showFullName(firstName, lastName);
                saveListener.saveFullName(firstName, lastName);
                setTitle(recordNameLayout.getText());
                exitEditMode();
            }
        } else {
            String name = recordNameLayout.getText();
            recordNameLayout.showSingleName(name);
            saveListener.saveSingleName(name);
            setTitle(recordNameLayout.getText());
            exitEditMode();
        }
    }

    /**
     * Editor y plus 14dp, minus the toolbar height and the expanded draw y; Math.abs keeps the
     * resulting margin non-negative.
     */
    private int getExpandableBottomMargin() {
        return (int) Math.abs(recordNameLayout.getY() +
                recordNameLayout.getInputNameTextY() - toolbar.getHeight() - getExpandedDrawY());
    }

    private int getExpandedDrawY() {
        // Android font ascent is negative, so ascent −30 and descent 8 make getTextHeight −38 and
        // this −68.
        return (int)(getTextHeight() + titlePaint.ascent());
    }

    private int getTextHeight() {
        return (int)(titlePaint.ascent() - titlePaint.descent());
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        toolbar = findViewById(R.id.toolbar);
        folderNameView = findViewById(R.id.folder_name);
        recordNameLayout = findViewById(R.id.record_name_layout);
        avatarView = findViewById(R.id.record_image);
        findViewById(R.id.cancel).setOnClickListener(this::onCancelClicked);
        findViewById(R.id.save).setOnClickListener(this::onSaveClicked);
    }

    /**
     * True from a fired long press until the next up or cancel; edit mode itself is read by
     * isEditing from the editor's visibility.
     */
    public boolean editing = false;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without permission every touch is consumed, with a toast at the start of each gesture.
        if (!canUpdateOrCreate) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                Toast.makeText(
                        getContext(), R.string.not_permission_to_edit, Toast.LENGTH_LONG
                ).show();
            }

            return true;
        }

        recordNameLayout.getHitRect(hitRect);
        // A down inside the editor's bounds outside edit mode starts the long-press timer and
        // returns true, claiming the gesture so its later events arrive here.
        if ((event.getAction() == MotionEvent.ACTION_DOWN) &&
                hitRect.contains((int)event.getX(), (int)event.getY()) && !isEditing())
        {
            longPressHandler.postDelayed(
                    longPressRunnable,
                    ViewConfiguration.getLongPressTimeout()
            );
            return true;
        }
        else if((event.getAction() == MotionEvent.ACTION_UP) &&
                hitRect.contains((int)event.getX(), (int)event.getY()) && !isEditing())
        {
            longPressHandler.removeCallbacks(longPressRunnable);
            // a tap enters edit mode, a finished long press only resets its flag
            if (!editing) {
                enterEditMode();
                return true;
            }
            // After a long press, the flag is cleared and the event goes on to the base handler.
            editing = false;
        }
        else if ((event.getAction() == MotionEvent.ACTION_UP) ||
                (event.getAction() == MotionEvent.ACTION_CANCEL))
        {
            longPressHandler.removeCallbacks(longPressRunnable);
            editing = false;
        }
        return super.onTouchEvent(event);
    }

    public void setCanUpdateOrCreate(boolean canUpdateOrCreate) {
        this.canUpdateOrCreate = canUpdateOrCreate;
    }

    public void setFolderIcon(AppCompatImageView folderIcon) {
        this.folderIcon = folderIcon;
        CoordinatorLayout.LayoutParams params
                = (CoordinatorLayout.LayoutParams) folderIcon.getLayoutParams();

        // Needs CoordinatorLayout params on the icon and a ToolbarIconBehavior on them, or the
        // cast throws; a missing behavior leaves iconBehavior null.
        iconBehavior = (ToolbarIconBehavior) params.getBehavior();
    }

    public void setSaveClickListener(RecordsCollapsingToolbarLayout.RecordSaveListener saveListener) {
        this.saveListener = saveListener;
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // iconBehavior is null until setFolderIcon, so earlier calls only set the title;
        // afterwards each change resets the icon's scroll range and recomputes the expanded title
        // margin.
        if (iconBehavior != null) {
            iconBehavior.resetScrollRange();
            setExpandedTitleMarginTop(getExpandableBottomMargin());
        }
    }

    public void updateFolderVisibility(int verticalOffset, int scrollRange ) {
        // Fades out once scrolled at least 5% of scrollRange and back in below that, and the flag
        // turns repeated calls on the same side into no-ops. Example: offset −30 of range 400 is
        // 7.5%, so the views fade out.
        if (((float)Math.abs(verticalOffset)/(float)scrollRange) >= 0.05f) {
            if (folderNameShown) {
                if (avatarShown) fadeView(avatarView, 50, View.INVISIBLE);
                fadeView(folderNameView, 50, View.INVISIBLE);
                folderNameShown = false;
            }
        } else {
            if (!folderNameShown) {
                if (avatarShown) fadeView(avatarView, 50, View.VISIBLE);
                fadeView(folderNameView, 50, View.VISIBLE);
                folderNameShown = true;
            }
        }
    }

    /**
     * Only VISIBLE fades in; any other value fades out. fillAfter holds the final alpha, and the
     * view's visibility property is never changed.
     */
    public final void fadeView(View view, long duration, int globalVisibility) {
        Animation anim;
        if (globalVisibility == View.VISIBLE) {
            anim  = new AlphaAnimation(0f, 1f);
        } else {
            anim  = new AlphaAnimation(1f, 0f);
        }
        anim.setDuration(duration);
        anim.setFillAfter(true);
        view.startAnimation(anim);
    }

    /**
     * In single-name mode the editor is filled from getName while the title uses getViewName.
     */
    public void setRecord(Record record) {
        this.record = record;
        if (!record.needShowColumnName()) {
            recordNameLayout.showFullName(record.getFirstName(), record.getLastName());
        } else {
            recordNameLayout.showSingleName(record.getName());
        }
        setTitle(record.getViewName());
        recordNameLayout.setButtonsColor(record.getColor());
    }

    public void setRecordWithNames(Record record, String firstName, String lastName) {
        this.record = record;
        if (!record.needShowColumnName()) {
            recordNameLayout.showFullName(firstName, lastName);
        } else {
            recordNameLayout.showSingleName(record.getName());
        }
        setTitle(record.getViewName());
        recordNameLayout.setButtonsColor(record.getColor());
    }

    /**
     * Returns false after closing a visible editor when the touch falls outside it, and true
     * otherwise, including when the editor is hidden.
     */
    public boolean handleOutsideTouch(MotionEvent event) {
        if (recordNameLayout.getVisibility() == View.VISIBLE
                && !ViewUtils.isPointInView(recordNameLayout, (int)event.getX(), (int)event.getY()))
        {
            exitEditMode();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Uses iconBehavior, so setFolderIcon must have run; clears the plain toolbar title and turns
     * the collapsing title back on.
     */
    public void exitEditMode() {
        toolbar.setTitle("");
        iconBehavior.resetScrollRange();
        setTitleEnabled(true);
        ViewUtils.setInvisible(recordNameLayout, false);
        ViewUtils.hideSoftKeyboard(getContext());
    }

    public void enterEditMode() {
        toolbar.setTitle("");
        setTitleEnabled(false);
        ViewUtils.setInvisible(recordNameLayout, true);
        recordNameLayout.focusAndPlaceCursor();
    }

    public boolean isEditing() {
        return recordNameLayout.getVisibility() == View.VISIBLE;
    }

    public void setFolderInfo(String folderName, Drawable drawable, int color) {
        ViewUtils.tintDrawable(drawable, color);
        folderIcon.setImageDrawable(drawable);
        folderNameView.setText(folderName);
        folderNameView.setTextColor(color);
    }

    public void setAvatarState(boolean show,
                               String imageKey,
                               int start) {
        avatarShown = show;
        ViewUtils.setVisible(avatarView, show);
        // Reserves 48dp at the editor's end and widens the expanded title's end margin from 16dp
        // to 64dp while the avatar shows; loadAvatar runs whether shown or not.
        recordNameLayout.setPadding(0, 0, show ? ViewUtils.dpToPx(48) : 0, 0);
        setExpandedTitleMarginEnd(ViewUtils.dpToPx(show ? 64 : 16));
        avatarView.loadAvatar(imageKey, start);
    }

    /**
     * Callbacks for saved names; saveSingleName gets null when the single field is empty.
     */
    public interface RecordSaveListener {
        void saveFullName(String firstName, String lastName);
        void saveSingleName(String name);
    }
}
