/*
 * Deprecated request that fixes the command to views_GetViews for a workspace and folder.
 */
package com.ralronex.mobile.data.remote.entity;

@Deprecated
public class FolderViewRequest extends BaseRequest {
    public FolderViewRequest(String workSpaceId, String folderId) {
        super("views_GetViews", workSpaceId, folderId);
    }
}
