/*
 * Shows an Event as a record chip: bindEvent copies the related record's colour, folder icon and
 * view name into a ChipContent for RecordChip to render, and the trailing close icon is repurposed
 * to open that related record.
 */
package com.ralronex.mobile.view.components.chips;

import android.content.Context;
import android.view.View;

import app.ui.FileOpener;
import app.ui.PaletteColors;

import com.ralronex.mobile.domain.entity.Column;
import com.ralronex.mobile.domain.entity.Event;
import com.ralronex.mobile.domain.entity.Folder;
import com.ralronex.mobile.domain.entity.Record;
import com.ralronex.mobile.view.utils.ViewUtils;

import app.ui.model.ChipContent;

public class EventRecordChip extends RecordChip {

    /**
     * Null until bindEvent runs; the close-icon handler reads it, so binding must come first.
     */
    public Event event;

    public EventRecordChip(Context context) {
        this(context, new Style());
    }

    public EventRecordChip(Context context, Style style) {
        super(context, style);
        setCloseIcon(ViewUtils.getTintedDrawable(com.ralronex.mobile.R.drawable.ic_open_in_new, ViewUtils.getColor(com.ralronex.mobile.R.color.black_on_white_20)));
        setCloseIconClickListener((v) -> onCloseIconClick(context, v));
    }

    private void onCloseIconClick(Context context, View v) {
        // Opens the record tied to the most recently bound event.
        FileOpener.open(context, Column.createFakeColumnWithType(4), event.getRelatedRecord());
    }

    public void bindEvent(Event event) {
        this.event = event;
        Record record = event.getRelatedRecord();

        ChipContent item = new ChipContent();
        // The background uses the light variant of the record colour while the icon is tinted with
        // the dark variant, so both share one hue.
        item.backgroundColor = PaletteColors.toLightColor(record.getColor());
        item.icon = ViewUtils.getTintedDrawable(Folder.getIcon(record.getIconType()), PaletteColors.toDarkColor(record.getColor()));
        item.text = record.getViewName();

        bindChipModel(item);
    }
}
