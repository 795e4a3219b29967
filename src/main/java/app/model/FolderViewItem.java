/*
 * Wraps either a folder view or a workspace as one immutable value with id, folder id, title and
 * optional colours. Every constructor funnels into the five-argument one, and equality and hashing
 * use all five fields, so two rows match only when content and colours agree.
 */
package app.model;

import com.ralronex.mobile.domain.entity.FolderView;
import com.ralronex.mobile.domain.entity.WorkSpace;

import java.util.Objects;

/**
 * A backdrop menu row: a folder view or a workspace. color and accentColor (text and selection),
 * when null, leave the row's own colours.
 */
public class FolderViewItem {
    public final String id;
    public final String folderId;
    public final String title;
    public final Integer color;
    public final Integer accentColor;

    public FolderViewItem(FolderView folderView) {
        // The title comes from the folder view's label through getTitle, and both colours stay
        // null.
        this(folderView.getId(), folderView.getFolderId(), getTitle(folderView), null, null);
    }

    /**
     * The int colours are boxed here, so this form always carries both colours.
     */
    public FolderViewItem(FolderView folderView, String title, int color, int accentColor) {
        this(folderView.getId(), folderView.getFolderId(), title, color, accentColor);
    }

    public FolderViewItem(WorkSpace workSpace) {
        // A workspace has no folder, so folderId is null and the title is the workspace name.
        this(workSpace.getId(), null, workSpace.getName(), null, null);
    }

    public FolderViewItem(String id, String folderId, String title, Integer color, Integer accentColor) {
        this.id = id;
        this.folderId = folderId;
        this.title = title;
        this.color = color;
        this.accentColor = accentColor;
    }

    public static String getTitle(FolderView folderView) {
        return folderView.getLabel();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof FolderViewItem)) return false;
        FolderViewItem that = (FolderViewItem) o;
        // Objects.equals counts two nulls as equal, so two workspace rows with the same id and
        // name are equal.
        return Objects.equals(id, that.id) && Objects.equals(folderId, that.folderId)
                && Objects.equals(title, that.title) && Objects.equals(color, that.color)
                && Objects.equals(accentColor, that.accentColor);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, folderId, title, color, accentColor);
    }
}
