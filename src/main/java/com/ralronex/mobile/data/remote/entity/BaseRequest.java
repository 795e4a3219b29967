/*
 * Abstract request body that carries a command name with workspace and folder identifiers;
 * subclasses supply a fixed command.
 */
package com.ralronex.mobile.data.remote.entity;

public abstract class BaseRequest {
    public String command;
    public String workSpaceId;
    public String folderId;

    public BaseRequest(String command, String workSpaceId, String folderId) {
        this.command = command;
        this.workSpaceId = workSpaceId;
        this.folderId = folderId;
    }
}
