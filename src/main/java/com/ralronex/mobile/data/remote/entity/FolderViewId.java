/*
 * Holds the identifier of a folder view.
 */
package com.ralronex.mobile.data.remote.entity;

public class FolderViewId {
    public String viewId;
}
