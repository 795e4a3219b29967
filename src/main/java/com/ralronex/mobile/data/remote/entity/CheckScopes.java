/*
 * Result of a scope check; the status enum has one value, SUCCESS.
 */
package com.ralronex.mobile.data.remote.entity;

public class CheckScopes {

    public enum Status {
        SUCCESS
    }

    public Status status;
}
