/*
 * Lays out one closable chip per record for a single column, spaced 4dp in both directions.
 * addChip picks the chip's style and text from the column's view type. Tapping a chip's close icon
 * removes that chip and reports its record to the registered listener.
 */
package com.ralronex.mobile.view.components;

import android.content.Context;
import android.view.View;

import com.google.android.material.chip.ChipGroup;
import com.ralronex.mobile.R;
import com.ralronex.mobile.domain.entity.Column;
import com.ralronex.mobile.domain.entity.Contact;
import com.ralronex.mobile.view.components.chips.RecordChip;
import com.ralronex.mobile.view.utils.ViewUtils;
import app.ui.model.ChipContent;
import app.formatters.ColumnChipFormatter;

public class RecordChipGroup extends ChipGroup {
    public Column column;

    public OnChipCloseListener closeListener;


    public RecordChipGroup(Context context, Column column) {
        super(context);

        this.column = column;
        setChipSpacingHorizontal(ViewUtils.dpToPx(4));
        setChipSpacingVertical(ViewUtils.dpToPx(4));
        // The group paints nothing itself, so its own drawing pass can be skipped.
        setWillNotDraw(true);
    }

    public void addChip(Object record) {
        ChipContent chipContent = new ChipContent();
        RecordChip.Style style = RecordChip.Style.createBigStyle();

        // Folder-link and user columns get the medium style at 32dp, and every other column keeps
        // the big style.
        if (column.isFolderLinkViewType() || column.isUserViewType()) {
            style = RecordChip.Style.createMediumStyle(ViewUtils.dpToPx(32));
        }

        // The raw phone or email is used only when the record really is a Contact. Anything else
        // goes through the column formatter, which is passed an em dash.
        if (column.isPhoneViewType() && record instanceof Contact) {
            chipContent.text = ((Contact) record).getPhone();
        } else if (column.isEmailViewType() && record instanceof Contact) {
            chipContent.text = ((Contact) record).getEmail();
        } else {
            chipContent = new ColumnChipFormatter().format(column, record, "\u2014");
        }

        RecordChip chip = new RecordChip(getContext(), style);
        chip.setCloseIcon(ViewUtils.getDrawable(R.drawable.ic_chip_close));
        chip.bindChipModel(chipContent);
        // The lambda captures this record, so closing reports the exact object that was added.
        chip.setCloseIconClickListener(view -> onChipClosed(chip, record, view));
        addView(chip, new LayoutParams(LayoutParams.WRAP_CONTENT, ViewUtils.dpToPx(32)));
    }

    private void onChipClosed(RecordChip chip, Object value, View view) {
        // The chip is removed before the listener is notified, so the listener sees the group
        // already updated. With no listener set, the chip is only removed.
        removeView(chip);
        if (closeListener != null) {
            closeListener.onClose(value);
        }
    }

    public void setCloseClickListener(OnChipCloseListener closeListener) {
        this.closeListener = closeListener;
    }

    public interface OnChipCloseListener {
        void onClose(Object valueToRemove);
    }
}
