/*
 * Header for one group of records in a grouped folder view. It holds the group key, display name,
 * record total, optional summary text, owning FolderView and color, plus hidden and pinned flags.
 * It implements Value by returning the key's value, and getName falls back to an em dash when that
 * value is null or the name is empty.
 */
package com.ralronex.mobile.domain.entity;

import android.text.TextUtils;

import java.util.Objects;

public class GroupHeader implements Value{

    private String workspaceId;
    private RecordGroup key;
    private String name;
    private String summary;
    private int total;
    private FolderView folderView;
    private Color color;
    private boolean isHidden;
    private boolean pinned;

    public GroupHeader(
            String workspaceId,
            RecordGroup key,
            String name,
            int total,
            FolderView folderView,
            Color color
    ) {
        this.workspaceId = workspaceId;
        this.key = key;
        this.name = name;
        this.total = total;
        this.folderView = folderView;
        this.color = color;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        GroupHeader that = (GroupHeader) o;

        // The view is compared with FolderView.compare, which ignores its label and flags. Color
        // and isHidden are not compared, and a header whose folderView is null never equals a
        // different instance.
        return total == that.total &&
                pinned == that.pinned &&
                Objects.equals(workspaceId, that.workspaceId) &&
                Objects.equals(key, that.key) &&
                Objects.equals(name, that.name) &&
                Objects.equals(summary, that.summary) &&
                folderView != null && folderView.compare(that.folderView);
    }

    public Color getColor() {
        return color;
    }

    public FolderView getFolderView() {
        return folderView;
    }

    public RecordGroup getKey() {
        return key;
    }

    public String getName() {
        // Needs a non-null key, because getValue dereferences it. A null key value and an empty
        // name both give the dash.
        if (getValue() == null || TextUtils.isEmpty(name)) return "\u2014";
        else return name;
    }

    public String getSummary() {
        return summary;
    }

    public int getTotal() {
        return total;
    }

    @Override
    public Object getValue() {
        return getKey().getValue();
    }

    public String getWorkspaceId() {
        return workspaceId;
    }

    @Override
    public int hashCode() {
        // Leaves out folderView, color and isHidden; every field hashed here is also checked by
        // equals, so equal headers hash alike.
        return Objects.hash(workspaceId, key, name, summary, total, pinned);
    }

    public boolean isHidden() {
        return isHidden;
    }

    public boolean isPinned() {
        return pinned;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    public void setFolderView(FolderView folderView) {
        this.folderView = folderView;
    }

    public void setHidden(boolean isHidden) {
        this.isHidden = isHidden;
    }

    public void setKey(RecordGroup key) {
        this.key = key;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setWorkspaceId(String workspaceId) {
        this.workspaceId = workspaceId;
    }
}
