package com.ralronex.mobile.domain.entity;

/**
 * Holds only the id of a workspace the server created.
 */
public class WorkSpaceId {
    public String id;
}
