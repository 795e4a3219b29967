/*
 * Builds the lists of entries that MenuSheetFragment shows, each call returning a new mutable
 * ArrayList that the caller owns. Entries are TextItem rows with a menu id, icon and label,
 * ListItem rows for accounts, a PlaceholderItem, and null markers. Several builders reuse
 * menu_id_remove with different labels, so a listener can tell them apart only by which menu it
 * opened; PhotoPickerController, for one, treats that id as avatar removal. accountItems also
 * reads app state: the session's token and known emails, and the static AppConstants.enabled flag.
 */
package app.menu;

import com.ralronex.mobile.R;
import com.ralronex.mobile.domain.entity.Event;
import com.ralronex.mobile.domain.entity.EventType;
import com.ralronex.mobile.domain.entity.File;
import com.ralronex.mobile.domain.entity.GroupHeader;
import com.ralronex.mobile.domain.entity.User;
import com.ralronex.mobile.view.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.repository.AppConstants;
import app.repository.RepositoryProvider;

import app.ui.model.ListItem;
import app.ui.model.TextItem;
import app.ui.model.PlaceholderItem;
import app.menu.model.MenuEntry;

public class MenuItemFactory {
    /**
     * Appends exactly one toggle row: pin when the target is not pinned, unpin when it is, so
     * callers pass the current pinned state rather than the desired one.
     */
    public static void addPinItem(boolean isPinned, List<MenuEntry> items) {
        if (!isPinned) {
            items.add(new TextItem(R.id.menu_id_pin, R.drawable.ic_pin, R.string.pin));
        } else {
            items.add(new TextItem(R.id.menu_id_unpin, R.drawable.ic_unpin, R.string.unpin));
        }
    }

    public static List<MenuEntry> openEditItems() {
        List<MenuEntry> items = new ArrayList<>();
        items.add(new TextItem(R.id.menu_id_open_comment, R.drawable.ic_open_in_new, R.string.open));
        items.add(new TextItem(R.id.menu_id_edit_comment, R.drawable.ic_pen, R.string.edit));
        return items;
    }

    /**
     * Unlike the other rows these pass an explicit text color; black is resolved once and shared
     * by all three entries.
     */
    public static List<MenuEntry> commentItems() {
        int textColor = ViewUtils.getColor(R.color.black);

        List<MenuEntry> items = new ArrayList<>();
        items.add(new TextItem(R.id.menu_id_comment, R.drawable.ic_comment, R.string.comment, textColor));
        items.add(new TextItem(R.id.menu_id_call_log, R.drawable.ic_call_log, R.string.call_log, textColor));
        items.add(new TextItem(R.id.menu_id_calendar_event, R.drawable.ic_calendar, R.string.calendar_event, textColor));
        return items;
    }

    /**
     * Kept as its own method because MenuSheetFragment appends this same row to an open sheet when
     * log mode is switched on.
     */
    public static MenuEntry sendLogsItem() {
        return new TextItem(R.id.menu_send_logs, R.drawable.ic_settings, R.string.send_logs);
    }

    /**
     * Emits one ListItem per user in input order, then the fixed rows. With two users and log mode
     * off that is 2 plus 6 entries, 8 in all, and 9 with log mode on; an empty user list yields
     * only the six fixed entries.
     */
    public static List<MenuEntry> accountItems(List<User> users) {
        List<MenuEntry> items = new ArrayList<>();
        for (User user : users) {
            // The row id is the hash of the user id; the first flag is true only for the user
            // whose id equals the session token, the second whenever more than one account is
            // listed, and the last is whether the session knows that user's email.
            items.add(
                    new ListItem(
                            user.getId().hashCode(),
                            user.getName(),
                            user.getEmail(),
                            user.getAvatarUrl(),
                            ViewUtils.getDrawable(R.drawable.ic_avatar_placeholder),
                            Objects.equals(user.getId(), RepositoryProvider.getSession().getToken()),
                            users.size() > 1,
                            RepositoryProvider.getSession().isEmailKnown(user.getId())
                    )
            );
        }

        // Null entries become divider rows in MenuSheetFragment. The order is accounts, divider,
        // add, create workspace, logout, divider, footer, then optionally send logs.
        items.add(null);
        items.add(new TextItem(R.id.menu_add_another_account, R.drawable.ic_account_add, R.string.add_another_account));
        items.add(new TextItem(R.id.menu_create_work_space, R.drawable.ic_account_add, R.string.create_work_space));
        items.add(new TextItem(R.id.menu_logout, R.drawable.ic_logout, R.string.logout));
        items.add(null);
        items.add(new PlaceholderItem());

        // This flag is static and is set by the app version taps in MenuSheetFragment, so account
        // menus built after that include the row.
        if (AppConstants.enabled) {
            items.add(sendLogsItem());
        }

        return items;
    }

    public static List<MenuEntry> createDeleteItems() {
        List<MenuEntry> items = new ArrayList<>();
        items.add(new TextItem(R.id.menu_id_remove, R.drawable.ic_delete, R.string.delete));
        return items;
    }

    public static List<MenuEntry> createTrashItems() {
        List<MenuEntry> items = new ArrayList<>();
        items.add(new TextItem(R.id.menu_id_remove, R.drawable.ic_delete, R.string.delete));
        return items;
    }

    /**
     * Take and choose are always offered; the remove row, under the shared menu_id_remove, appears
     * only when hasPhoto is true.
     */
    public static List<MenuEntry> photoItems(boolean hasPhoto) {
        List<MenuEntry> items = new ArrayList<>();
        items.add(new TextItem(R.id.menu_id_photo_take, R.drawable.ic_camera, R.string.menu_item_photo_take));
        items.add(new TextItem(R.id.menu_id_photo_choose, R.drawable.ic_gallery, R.string.menu_item_photo_choose));
        if (hasPhoto) {
            items.add(new TextItem(R.id.menu_id_remove, R.drawable.ic_delete, R.string.menu_item_photo_remove));
        }
        return items;
    }

    public static List<MenuEntry> fileItems(File file, boolean canUnlink) {
        List<MenuEntry> items = new ArrayList<>();
        addPinItem(file.isPinned(), items);

        if (canUnlink) {
            items.add(new TextItem(R.id.menu_id_unlink, R.drawable.ic_unlink, R.string.unlink));
        }

        return items;
    }

    /**
     * COMMENT and CALL_LOG give pin plus delete when editable; CALENDAR_EVENT gives pin, open in
     * calendar, and unlink when editable; any other type gets an empty list.
     */
    public static List<MenuEntry> eventItems(Event event) {
        List<MenuEntry> items = new ArrayList<>();

        if (event.getType() == EventType.COMMENT || event.getType() == EventType.CALL_LOG) {
            addPinItem(event.isPinned(), items);

            if (event.isCanEdit()) {
                items.add(new TextItem(R.id.menu_id_remove, R.drawable.ic_delete, R.string.delete));
            }
        } else if (event.getType() == EventType.CALENDAR_EVENT) {
            addPinItem(event.isPinned(), items);

            items.add(new TextItem(R.id.menu_id_open_in_calendar, R.drawable.ic_calendar, R.string.open_in_calendar));

            if (event.isCanEdit()) {
                items.add(new TextItem(R.id.menu_id_unlink, R.drawable.ic_unlink, R.string.unlink));
            }
        }

        return items;
    }

    /**
     * The pin toggle always comes first; the hide row is added only when isPanel is true.
     */
    public static List<MenuEntry> groupItems(GroupHeader groupHeader, boolean isPanel) {
        List<MenuEntry> items = new ArrayList<>();
        addPinItem(groupHeader.isPinned(), items);

        if (isPanel)
            items.add(new TextItem(R.id.menu_id_hide, R.drawable.ic_hide, R.string.hide));

        return items;
    }

    public static List<MenuEntry> createRemoveItems() {
        List<MenuEntry> items = new ArrayList<>();
        items.add(new TextItem(R.id.menu_id_remove, R.drawable.ic_delete, R.string.delete));
        return items;
    }

    /**
     * Uses menu_id_remove with an account remove icon and label, so the listener gets the same id
     * as a plain delete.
     */
    public static List<MenuEntry> removeFromDeviceItems() {
        List<MenuEntry> items = new ArrayList<>();
        items.add(new TextItem(R.id.menu_id_remove, R.drawable.ic_account_remove, R.string.remove_from_this_device));
        return items;
    }

    public static List<MenuEntry> saveItems() {
        List<MenuEntry> items = new ArrayList<>();
        items.add(new TextItem(R.id.menu_id_save, R.drawable.ic_save, R.string.save));
        items.add(new TextItem(R.id.menu_id_save_as, R.drawable.ic_save_as, R.string.save_as));
        return items;
    }
}
