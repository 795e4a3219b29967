/*
 * Plain holder that ties a record id to its workspace, folder, folder view, group record id and
 * orders value; the constructor copies all six arguments unchanged into public fields, with no
 * checks on nulls or ranges.
 */
package com.ralronex.mobile.data.local;

public class ViewRecordIdsEntity {

  public String workspaceId;
  public String folderId;
  public String folderViewId;
  public int groupRecordId;
  public String recordId;
  public int orders;

  public ViewRecordIdsEntity(final String workspaceId,
                             final String folderId,
                             final String folderViewId,
                             final int groupRecordId,
                             final String recordId,
                             final int orders) {
    this.workspaceId = workspaceId;
    this.folderId = folderId;
    this.folderViewId = folderViewId;
    this.groupRecordId = groupRecordId;
    this.recordId = recordId;
    this.orders = orders;
  }

}
