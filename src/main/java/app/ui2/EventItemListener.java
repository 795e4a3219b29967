/*
 * Handles taps inside a list of events. A tap on an event's "more" button opens a bottom-sheet
 * menu, and a tap on a linked file's "more" button opens a file menu. A tap on the file itself
 * opens its link. A tap on the row opens an editor or conversation screen chosen by the event
 * type. Menu choices either go straight to the EventsViewModel (pin, unpin, flag) or first show a
 * yes/no dialog tinted with a darker shade of this list's colour. Every lookup depends on the
 * adapter holding ItemViewType wrappers, whose data field is the Event.
 */
package app.ui2;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import app.menu.MenuItemFactory;
import app.menu.MenuSheetFragment;
import app.ui.FileOpener;
import app.ui.PaletteColors;
import app.ui.items.FileItemView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.ralronex.mobile.R;
import com.ralronex.mobile.domain.entity.Event;
import com.ralronex.mobile.domain.entity.EventType;
import com.ralronex.mobile.domain.entity.File;
import com.ralronex.mobile.domain.entity.ItemViewType;
import com.ralronex.mobile.view.activity.ConversationActivity;
import com.ralronex.mobile.view.activity.edit.EditCalendarEventActivity;
import com.ralronex.mobile.view.activity.edit.EditCallLogActivity;
import com.ralronex.mobile.view.activity.edit.EditCommentActivity;
import com.ralronex.mobile.view.components.DialogColorHelper;
import com.ralronex.mobile.view.components.ItemSelectorAdapter;
import com.ralronex.mobile.view.components.RecyclerTouchListener;
import com.ralronex.mobile.view.components.SelectableDelegateAdapter;
import com.ralronex.mobile.view.utils.ViewUtils;

public class EventItemListener extends ItemSelectorAdapter {
    /**
     * Every change the menus make (pin flags, file detach, removal) is delegated to this view
     * model.
     */
    public final EventsViewModel presenter;
    /**
     * Base colour for the list. Dialogs use PaletteColors.toDarkColor of it, and editor screens
     * receive it unchanged.
     */
    public final int color;
    public final FragmentManager fragmentManager;


    public EventItemListener(FragmentManager fragmentManager, EventsViewModel presenter, int color) {
        // Child view ids whose clicks the base class routes to onChildClicked; this class acts
        // only on more, file_more and file_view.
        super(new Integer[]{R.id.related, R.id.more, R.id.file_more, R.id.filters, R.id.file_view}, null);
        this.fragmentManager = fragmentManager;
        this.presenter = presenter;
        this.color = color;
    }

    /**
     * Pin and unpin share one call, with the boolean telling them apart. Unlink first asks for
     * confirmation and only detaches the file on "yes". Other menu ids are ignored.
     */
    private void handleFileMenu(Event event, File file, Context context, int darkColor, int item) {
        if (item == R.id.menu_id_pin || item == R.id.menu_id_unpin) {
            boolean pinned = item == R.id.menu_id_pin;
            this.presenter.setFileAttached(event, file, pinned);
        } else if (item == R.id.menu_id_unlink) {
            // The message inserts the lower-cased type label from getEventTitle, so for a call log
            // it reads with the call-log string in lower case.
            DialogColorHelper.showColoredDialog(new MaterialAlertDialogBuilder(context).setTitle(R.string.unlink).setMessage(ViewUtils.getFormattedString(R.string.unlink_message, this.getEventTitle(event.getType()).toLowerCase())).setPositiveButton(android.R.string.yes, (dialog, which) -> this.unlinkFile(event, file, dialog, which)).setNegativeButton(android.R.string.no, (dialog, which) -> dismissFilePrompt(dialog, which)), darkColor);
        }
    }

    /**
     * Handles the event menu. Pin and unpin set the event flag. "Open in calendar" opens the
     * event's HTML link. Remove and unlink share one confirmation dialog. Any other id does
     * nothing.
     */
    private void handleEventMenu(Event event, Context context, int darkColor, int item) {
        if (item == R.id.menu_id_pin || item == R.id.menu_id_unpin) {
            boolean pinned = item == R.id.menu_id_pin;
            this.presenter.setEventFlag(event, pinned);
        } else if (item == R.id.menu_id_open_in_calendar) {
            FileOpener.openLink(context, event.getHtmlLink());
        } else if (item == R.id.menu_id_remove || item == R.id.menu_id_unlink) {
            // Remove and unlink differ only in the dialog's title and message; a "yes" on either
            // calls removeEvent.
            MaterialAlertDialogBuilder builder = (new MaterialAlertDialogBuilder(context)).setTitle(item == R.id.menu_id_remove ? R.string.delete : R.string.unlink);
            String message = item == R.id.menu_id_remove ? ViewUtils.getFormattedString(R.string.delete_message, this.getEventTitle(event.getType()).toLowerCase()) : ViewUtils.getFormattedString(R.string.unlink_message, this.getEventTitle(event.getType()).toLowerCase());
            DialogColorHelper.showColoredDialog(builder.setMessage(message).setPositiveButton(android.R.string.yes, (x, s) -> this.removeEvent(event, x, s)).setNegativeButton(android.R.string.no, (x, s) -> dismissPrompt(x, s)), darkColor);
        }
    }

    /**
     * The dialog and button index are part of the click-listener signature and are not used.
     */
    private void unlinkFile(Event event, File file, DialogInterface dialog, int i) {
        this.presenter.detachFile(event, file);
    }

    /**
     * Static, so it can serve as the "no" button action without touching any listener state.
     */
    public static void dismissFilePrompt(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void removeEvent(Event event, DialogInterface _d, int _i) {
        this.presenter.removeEvent(event);
    }

    public static void dismissPrompt(DialogInterface dialog, int _i) {
        dialog.dismiss();
    }

    @Override
    public void onChildClicked(View parent, View child, int position) {
        // Taken from the parent before branching, so the menu callbacks below can capture it.
        Context context = parent.getContext();
        if (child.getId() == R.id.more) {
            // getItem is overridden below to unwrap ItemViewType, so this cast gets the Event
            // itself.
            Event event = (Event) getItem(position);
            // Computed once here and captured by the menu callback, so the dialogs match the
            // sheet's list colour.
            int darkColor = PaletteColors.toDarkColor(this.color);
            MenuSheetFragment.showWithTag(this.fragmentManager, this.getEventTitle(event.getType()), MenuItemFactory.eventItems(event), i -> this.handleEventMenu(event, context, darkColor, i));
        } else if (child.getId() == R.id.file_more) {
            // The file_more button sits in the content layout of a FileItemView.
            File file = ((FileItemView) child.getParent().getParent()).getFile();
            // The row position gives the Event that owns the file, which the file menu needs for
            // detach and pin calls.
            Event event = ((Event) getItem(position));
            int darkColor = PaletteColors.toDarkColor(color);
            // isCanEdit is passed so the menu factory can build a different item list for
            // read-only events.
            MenuSheetFragment.showWithTag(fragmentManager, getEventTitle(event.getType()), MenuItemFactory.fileItems(file, event.isCanEdit()), menuId -> handleFileMenu(event, file, context, darkColor, menuId));
        } else if (child.getId() == R.id.file_view) {
            // Here the clicked child is the FileItemView itself, so no parent walk is needed to
            // reach its File.
            FileOpener.openLink(context, ((FileItemView) child).getFile().getUrl());
        }
    }

    @Override
    public Object getItem(int index) {
        return ((ItemViewType) super.getItem(index)).data;
    }

    /**
     * CALL_LOG maps to call_log, G_DRIVE to file, and CALENDAR_EVENT to event. Every other type,
     * EMAIL included, falls through to comment.
     */
    public final String getEventTitle(EventType et) {
        return ViewUtils.getString(et == EventType.CALL_LOG ? R.string.call_log : et == EventType.G_DRIVE ? R.string.file : (et == EventType.CALENDAR_EVENT ? R.string.event : R.string.comment));
    }

    @Override
    public RecyclerTouchListener.ItemTouchCallback getCallback() {
        return new RecyclerTouchListener.ItemTouchCallback() {
            @Override
            public void onItemClick(View view, int position) {
                Context context = view.getContext();
                // Items that are not Events, such as headers, pass the instanceof check as false
                // and the click is ignored.
                Object item = getItemData(position);
                if (item instanceof Event) {
                    Event event = (Event) item;
                    Intent intent;
                    // Comments, call logs and calendar events open an editor tinted with this list's
                    // colour, and both email types open the conversation. Any other type does nothing.
                    if (event.getType() == EventType.COMMENT) {
                        intent = EditCommentActivity.createIntent(context, event, EventItemListener.getColor(EventItemListener.this));
                    } else if (event.getType() == EventType.CALL_LOG) {
                        intent = EditCallLogActivity.createIntent(context, event, EventItemListener.getColor(EventItemListener.this));
                    } else if (event.getType() == EventType.EMAIL || event.getType() == EventType.CAMPAIGN_EMAIL) {
                        intent = ConversationActivity.createIntent(context, event);
                    } else if (event.getType() == EventType.CALENDAR_EVENT) {
                        // The calendar editor is built here with explicit "event" and
                        // "folder_color" extras, unlike the other types, which use a createIntent
                        // helper.
                        intent = new Intent(context, EditCalendarEventActivity.class).putExtra("event", event).putExtra("folder_color", EventItemListener.getColor(EventItemListener.this));
                    } else {
                        // Returning here skips startActivity, so an unhandled type launches
                        // nothing.
                        return;
                    }
                    context.startActivity(intent);
                }
            }

            @Override
            public void onItemLongPress(View view, int position, MotionEvent motionEvent) {
            }

            // Reads through getRecordAdapter rather than the overridden getItem, and unwraps
            // ItemViewType.data in the same way.
            public final Object getItemData(int position) {
                return ((ItemViewType) EventItemListener.getAdapter(EventItemListener.this).getItem(position)).data;
            }
        };
    }

    public static SelectableDelegateAdapter getAdapter(EventItemListener eventItemListener) {
        return eventItemListener.getRecordAdapter();
    }

    public static int getColor(EventItemListener eventItemListener) {
        return eventItemListener.color;
    }
}
