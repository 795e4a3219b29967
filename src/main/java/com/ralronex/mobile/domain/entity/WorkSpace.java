/*
 * Describes one workspace with its counts, its subscription times and a selected flag. isExpire
 * and isRestricted compare the stored epoch-millisecond times with the device clock on each call,
 * so their answers can change over time while no field changes. equals and hashCode cover every
 * field, selected included, so toggling selection makes an otherwise identical workspace unequal.
 */
package com.ralronex.mobile.domain.entity;

import java.util.Objects;

/**
 * A workspace of a user. status is "pending" for an invite not yet accepted and null for a joined
 * one; the two times are epoch milliseconds after which the subscription has expired and the
 * workspace is locked.
 */
public class WorkSpace {
    private String id;
    private String userId;
    private String name;
    private String phone;
    private String region;
    private int teamSize;
    private int userCount;
    private String status;
    private long expirationTime;
    private long restrictionTime;
    private boolean selected;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        WorkSpace workSpace = (WorkSpace) o;
        return teamSize == workSpace.teamSize &&
                userCount == workSpace.userCount &&
                expirationTime == workSpace.expirationTime &&
                restrictionTime == workSpace.restrictionTime &&
                selected == workSpace.selected &&
                Objects.equals(id, workSpace.id) &&
                Objects.equals(userId, workSpace.userId) &&
                Objects.equals(name, workSpace.name) &&
                Objects.equals(phone, workSpace.phone) &&
                Objects.equals(region, workSpace.region) &&
                Objects.equals(status, workSpace.status);
    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares, so equal workspaces give equal hash codes.
        return Objects.hash(id, userId, name, phone, region, teamSize, userCount, status,
                expirationTime, restrictionTime, selected);
    }

    /**
     * A time strictly before now counts as expired. A time left at its default of 0 is always in
     * the past, so a workspace with no expiration time reads as expired.
     */
    public boolean isExpire() {
        return expirationTime < System.currentTimeMillis();
    }

    /**
     * Exact, case-sensitive match; any other status, null included, is not pending.
     */
    public boolean isPending() {
        return "pending".equals(status);
    }

    /**
     * Same rule as isExpire but applied to restrictionTime; each reads the clock on its own, so
     * the two can turn true at different moments.
     */
    public boolean isRestricted() {
        return restrictionTime < System.currentTimeMillis();
    }

    public long getExpirationTime() {
        return expirationTime;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getRegion() {
        return region;
    }

    public long getRestrictionTime() {
        return restrictionTime;
    }

    public String getStatus() {
        return status;
    }

    public int getTeamSize() {
        return teamSize;
    }

    public int getUserCount() {
        return userCount;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setExpirationTime(long expirationTime) {
        this.expirationTime = expirationTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setRestrictionTime(long restrictionTime) {
        this.restrictionTime = restrictionTime;
    }

    /**
     * Selection takes part in equals and hashCode, so changing it on a workspace already held in a
     * HashSet, or used as a HashMap key, leaves it in the wrong bucket.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTeamSize(int teamSize) {
        this.teamSize = teamSize;
    }

    public void setUserCount(int userCount) {
        this.userCount = userCount;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
