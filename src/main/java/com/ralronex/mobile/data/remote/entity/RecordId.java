/*
 * Holds a single record identifier.
 */
package com.ralronex.mobile.data.remote.entity;

public class RecordId {
    public String recordId;
}
