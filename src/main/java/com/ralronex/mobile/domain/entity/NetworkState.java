package com.ralronex.mobile.domain.entity;

/**
 * State of a paged load: running, done, or failed with the error's message.
 */
public class NetworkState {
    public enum Status {RUNNING, SUCCESS, FAILED, CANCEL}

    public final Status status;
    public final String msg;

    public NetworkState(Status status, String msg) {
        this.status = status;
        this.msg = msg;
    }

    public static NetworkState loading() {
        return new NetworkState(Status.RUNNING, null);
    }

    public static NetworkState loaded() {
        return new NetworkState(Status.SUCCESS, null);
    }

    public static NetworkState error(String msg) {
        return new NetworkState(Status.FAILED, msg);
    }
}
