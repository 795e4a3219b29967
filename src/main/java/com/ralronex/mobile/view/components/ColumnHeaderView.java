/*
 * Header shown above a column, built in code from the Column: a title, a create-record link with a
 * plus icon, an optional add label with a value chip, and an optional permission panel when the
 * column needs contact access that has not been granted. The constructor creates the children,
 * connects them once and hides the add row. setValue later shows that row and re-anchors it around
 * the panel, and updateVisibility switches between the collapsed state (title and link) and the
 * expanded state (panel). Taps are reported through AddValueListener, which is set after
 * construction.
 */
package com.ralronex.mobile.view.components;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import app.ui.BuildChecks;
import app.ui.PaletteColors;

import com.ralronex.mobile.R;
import com.ralronex.mobile.domain.entity.Column;
import com.ralronex.mobile.view.components.chips.RecordChip;
import com.ralronex.mobile.view.utils.ViewUtils;

public class ColumnHeaderView extends ConstraintLayout {

    public AppCompatTextView titleView;
    public AppCompatTextView createRecordView;
    public AppCompatTextView addView;
    public RecordChip valueChip;
    public PermissionRequestView allowAccessView;

    public AddValueListener addValueListener;
    public String value;

    public ColumnHeaderView(Context context, Column column, int color) {
        super(context);
        // The constraints below name this layout by its own id as the parent edge, so the header
        // needs an id before they are built.
        setId(R.id.header);

        titleView = new AppCompatTextView(getContext());
        titleView.setId(View.generateViewId());
        titleView.setTextAppearance(getContext(), R.style.DefaultLabel);
        titleView.setPadding(ViewUtils.dpToPx(16), 0, ViewUtils.dpToPx(16), 0);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        // Rows are a fixed 48dp tall and centre their text vertically.
        addView(titleView, new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ViewUtils.dpToPx(48)));

        createRecordView = new AppCompatTextView(getContext());
        createRecordView.setId(View.generateViewId());
        createRecordView.setTextAppearance(getContext(), R.style.DefaultLabel);
        createRecordView.setTextColor(ViewUtils.getColor(R.color.black));
        createRecordView.setPadding(ViewUtils.dpToPx(16), 0, ViewUtils.dpToPx(16), 0);
        createRecordView.setGravity(Gravity.CENTER_VERTICAL);
        createRecordView.setText(R.string.plus_create_new_record);
        createRecordView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_plus_mini, 0, 0, 0);
        createRecordView.setOnClickListener(v -> onCreateRecordClicked(column, v));
        addView(createRecordView, new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ViewUtils.dpToPx(48)));

        // The add row exists only for columns that accept a custom value; otherwise addView and
        // valueChip stay null, and the constraint block and setValue check addView before touching
        // either.
        if (column.addCustomValue()) {
            addView = new AppCompatTextView(getContext());
            addView.setId(android.R.id.text2);
            addView.setTextAppearance(getContext(), R.style.medium);
            addView.setTextColor(PaletteColors.toDarkColor(color));
            addView.setTextSize(16);
            addView.setText(R.string.add);
            addView.setOnClickListener(v -> onAddClicked(v));
            addView(addView);

            valueChip = new RecordChip(getContext(), RecordChip.Style.createBigStyle());
            valueChip.setId(R.id.value);
            valueChip.setBackgroundColor(PaletteColors.toLightColor(color));
            valueChip.setOnClickListener(v -> onChipClicked(v));
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ViewUtils.dpToPx(32));
            // constrainedWidth keeps the WRAP_CONTENT chip inside its start and end constraints,
            // so a long value wraps within the 16dp end margin instead of overflowing it.
            layoutParams.constrainedWidth = true;
            addView(valueChip, layoutParams);
        }

        if (needsAllowAccess(column)) {
            // Email columns get the email message; any other column that needs access gets the
            // phone message.
            int resourceId = column.isEmailViewType() ? R.string.allow_access_emails : R.string.allow_access_phones;

            allowAccessView = new PermissionRequestView(context);
            allowAccessView.bind(
                    R.drawable.ic_unlock,
                    ViewUtils.getString(resourceId),
                    ViewUtils.getString(R.string.allow),
                    color,
                    this::onAllowAccessClicked);
            addView(allowAccessView, new ConstraintLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            // Starts expanded (collapsed = false): the panel is shown and the title and create
            // link are hidden.
            updateVisibility(column, false);
        }

        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this);

        // The title takes the top-start corner and the create link the top-end corner, so both
        // share the first row.
        constraintSet.connect(titleView.getId(), ConstraintSet.START, getId(), ConstraintSet.START);
        constraintSet.connect(titleView.getId(), ConstraintSet.TOP, getId(), ConstraintSet.TOP);

        constraintSet.connect(createRecordView.getId(), ConstraintSet.TOP, getId(), ConstraintSet.TOP);
        constraintSet.connect(createRecordView.getId(), ConstraintSet.END, getId(), ConstraintSet.END);

        if (addView != null) {
            constraintSet.connect(addView.getId(), ConstraintSet.START, getId(), ConstraintSet.START, ViewUtils.dpToPx(16));
            // The add row hangs 16dp below the title and 16dp above the header's bottom, so when
            // present it sets the header's height.
            constraintSet.connect(addView.getId(), ConstraintSet.TOP, titleView.getId(), ConstraintSet.BOTTOM, ViewUtils.dpToPx(16));
            constraintSet.connect(addView.getId(), ConstraintSet.BOTTOM, getId(), ConstraintSet.BOTTOM, ViewUtils.dpToPx(16));

            constraintSet.connect(valueChip.getId(), ConstraintSet.START, addView.getId(), ConstraintSet.END, ViewUtils.dpToPx(4));
            constraintSet.connect(valueChip.getId(), ConstraintSet.TOP, addView.getId(), ConstraintSet.TOP);
            constraintSet.connect(valueChip.getId(), ConstraintSet.END, getId(), ConstraintSet.END, ViewUtils.dpToPx(16));
            constraintSet.connect(valueChip.getId(), ConstraintSet.BOTTOM, addView.getId(), ConstraintSet.BOTTOM);
            // A bias of 0 places the chip right after the add label instead of centring it in the
            // space up to the end margin.
            constraintSet.setHorizontalBias(valueChip.getId(), 0);
        }
        if (allowAccessView != null) {
            // All four sides are tied to the header, so the panel covers the whole header.
            constraintSet.connect(allowAccessView.getId(), ConstraintSet.START, getId(), ConstraintSet.START);
            constraintSet.connect(allowAccessView.getId(), ConstraintSet.END, getId(), ConstraintSet.END);
            constraintSet.connect(allowAccessView.getId(), ConstraintSet.TOP, getId(), ConstraintSet.TOP);
            constraintSet.connect(allowAccessView.getId(), ConstraintSet.BOTTOM, getId(), ConstraintSet.BOTTOM);
        }

        constraintSet.applyTo(this);

        // This runs after the updateVisibility call above, so the create link's starting
        // visibility depends only on the column type and its table ids, not on the collapsed flag.
        ViewUtils.setVisible(createRecordView, column.isFolderLinkViewType() && !column.getPropertyType().isTableIdsEmpty());
        ViewUtils.setVisible(addView, false);
        ViewUtils.setVisible(valueChip, false);
    }

    private void onCreateRecordClicked(Column column, View v) {
        if (addValueListener != null) {
            // The link is shown only when the table ids are not empty, so index 0 exists whenever
            // the link can be tapped.
            addValueListener.onCreateRecord(column.getPropertyType().getTableIds()[0]);
        }
    }

    /**
     * The add label and the chip both report the value most recently given to setValue.
     */
    private void onAddClicked(View v) {
        if (addValueListener != null) {
            addValueListener.onValueClicked(value);
        }
    }

    private void onChipClicked(View v) {
        if (addValueListener != null) {
            addValueListener.onValueClicked(value);
        }
    }

    /**
     * Forwarded from the permission panel's button.
     */
    private void onAllowAccessClicked() {
        addValueListener.onAllowAccess();
    }

    /**
     * Does nothing for columns without an add row. A null or empty value hides both the label and
     * the chip; for example "abc" shows both, with "abc" as the chip text.
     */
    public void setValue(String value) {
        if (addView == null) {
            return;
        }

        this.value = value;

        ViewUtils.setVisible(addView, !TextUtils.isEmpty(value));
        ViewUtils.setVisible(valueChip, !TextUtils.isEmpty(value));

        valueChip.setText(value);

        if (allowAccessView != null) {
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(ColumnHeaderView.this);

            if (allowAccessView.getVisibility() == View.VISIBLE) {
                // Side 4 is ConstraintSet.BOTTOM: the panel drops its bottom link so it sits at
                // the top at its own height, and the add row is hung 16dp below it.
                constraintSet.clear(allowAccessView.getId(), 4);
                constraintSet.connect(addView.getId(), ConstraintSet.TOP, allowAccessView.getId(), ConstraintSet.BOTTOM, ViewUtils.dpToPx(16));
            } else {
                // With the panel hidden, the add row goes back to its first anchoring, below the
                // title and above the bottom edge.
                constraintSet.connect(addView.getId(), ConstraintSet.TOP, titleView.getId(), ConstraintSet.BOTTOM, ViewUtils.dpToPx(16));
                constraintSet.connect(addView.getId(), ConstraintSet.BOTTOM, getId(), ConstraintSet.BOTTOM, ViewUtils.dpToPx(16));
            }

            constraintSet.applyTo(ColumnHeaderView.this);
        }
    }

    public void setTitle(int res) {
        titleView.setText(res);
    }

    public void updateVisibility(Column column, boolean collapsed) {
        // Collapsed shows the title (and the create link for folder-link columns with table ids)
        // and hides the panel; expanded does the reverse.
        ViewUtils.setVisible(allowAccessView, !collapsed);
        ViewUtils.setVisible(titleView, collapsed);
        ViewUtils.setVisible(createRecordView, column.isFolderLinkViewType() && !column.getPropertyType().isTableIdsEmpty() && collapsed);
    }

    /**
     * True only when the column asks for contact permission and access has not been granted yet;
     * the constructor checks it once to decide whether to build the panel.
     */
    public boolean needsAllowAccess(Column column) {
        return column.needContactPermission() && !BuildChecks.isContactAccessGranted();
    }

    /**
     * Must be set before the panel's button can be tapped, because that handler calls the listener
     * without checking for null.
     */
    public void setAddValueListener(AddValueListener addValueListener) {
        this.addValueListener = addValueListener;
    }

    /**
     * onValueClicked receives the current value, and onCreateRecord receives the column's first
     * table id.
     */
    public interface AddValueListener {
        void onValueClicked(String value);

        void onAllowAccess();

        void onCreateRecord(String tableId);
    }
}
