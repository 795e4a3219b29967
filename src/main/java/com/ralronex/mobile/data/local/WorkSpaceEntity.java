/*
 * Holds one workspace row as mutable fields, each read and written through a getter and setter.
 * The DAO's insertion binder reads it through the getters, and its cursor mapping fills it through
 * the setters. The second constructor copies a domain WorkSpace into it.
 */
package com.ralronex.mobile.data.local;

import com.ralronex.mobile.domain.entity.WorkSpace;

public class WorkSpaceEntity {

    private long expirationTime;
    private String id;
    private String name;
    private String phone;
    private long restrictionTime;
    /**
     * The DAO stores this as 1 or 0, and it is the only field the WorkSpace constructor leaves
     * unset.
     */
    private boolean selected;
    private String status;
    private int teamSize;
    private int userCount;
    private String userId;

    public WorkSpaceEntity() {

    }

    /**
     * Copies nine fields but not selected, which stays false. An entity built here is therefore
     * stored as unselected unless setSelected is called before insert.
     */
    public WorkSpaceEntity(WorkSpace workSpace) {
        setId(workSpace.getId());
        setUserId(workSpace.getUserId());
        setName(workSpace.getName());
        setPhone(workSpace.getPhone());
        setTeamSize(workSpace.getTeamSize());
        setUserCount(workSpace.getUserCount());
        setStatus(workSpace.getStatus());
        setExpirationTime(workSpace.getExpirationTime());
        setRestrictionTime(workSpace.getRestrictionTime());
    }

    public long getExpirationTime() {
        return this.expirationTime;
    }

    public String getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public String getPhone() {
        return this.phone;
    }

    public long getRestrictionTime() {
        return this.restrictionTime;
    }

    public String getStatus() {
        return this.status;
    }

    public int getTeamSize() {
        return this.teamSize;
    }

    public int getUserCount() {
        return this.userCount;
    }

    public String getUserId() {
        return this.userId;
    }

    public boolean isSelected() {
        return this.selected;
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

    public void setRestrictionTime(long restrictionTime) {
        this.restrictionTime = restrictionTime;
    }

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
