/*
 * Plain holder for two workspace flags and the related user.
 */
package com.ralronex.mobile.domain.entity;

public class PendingWorkspaces {
    public boolean hasPending;
    public boolean hasSelected;
    public User user;
}
