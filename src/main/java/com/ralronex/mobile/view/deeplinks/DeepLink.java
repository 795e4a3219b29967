/*
 * Holds a deep link's target workspace and folder ids, plus untyped maps describing a record page
 * and a tasks page.
 */
package com.ralronex.mobile.view.deeplinks;

import androidx.annotation.Keep;

import java.util.Map;

@Keep
public class DeepLink {
    public String workspaceId;
    public String folderId;
    public Map<String, Object> recordPage;
    public Map<String, Object> tasksPage;
}
