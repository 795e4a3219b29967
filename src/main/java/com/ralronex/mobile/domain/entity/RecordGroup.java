/*
 * Group of records inside a folder view. It carries the grouping value with its original form, the
 * summary results and a record total, and exposes the value through the Value interface. Instances
 * are mutable beans filled either by the full constructor or by setters. Equality and hashing
 * cover every field except orders, so changing a group's position does not affect equality or its
 * hash.
 */
package com.ralronex.mobile.domain.entity;

import java.util.List;
import java.util.Objects;

public class RecordGroup implements Value {

    private int id;
    private String folderId;
    private String folderViewId;
    private Object value;
    private Object originalValue;
    private List<FolderView.Summary> summaryResults;
    private int total;
    private int orders;

    public RecordGroup() { }

    /**
     * Sets every field except orders, which stays 0 until setOrders is called.
     */
    public RecordGroup(int id, String folderId, String folderViewId, Object value, Object originalValue, List<FolderView.Summary> summaryResults, int total) {
        this.id = id;
        this.folderId = folderId;
        this.folderViewId = folderViewId;
        this.value = value;
        this.originalValue = originalValue;
        this.summaryResults = summaryResults;
        this.total = total;
    }

    public String getFolderId() {
        return folderId;
    }

    public String getFolderViewId() {
        return folderViewId;
    }

    public int getId() {
        return id;
    }

    public int getOrders() {
        return orders;
    }

    public Object getOriginalValue() {
        return originalValue;
    }

    public List<FolderView.Summary> getSummaryResults() {
        return summaryResults;
    }

    public int getTotal() {
        return total;
    }

    @Override
    public Object getValue() {
        return value;
    }

    public void setFolderId(String folderId) {
        this.folderId = folderId;
    }

    public void setFolderViewId(String folderViewId) {
        this.folderViewId = folderViewId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOrders(int orders) {
        this.orders = orders;
    }

    public void setOriginalValue(Object originalValue) {
        this.originalValue = originalValue;
    }

    public void setSummaryResults(List<FolderView.Summary> summaryResults) {
        this.summaryResults = summaryResults;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        RecordGroup that = (RecordGroup) o;
        // Compares ids and totals as primitives and the remaining fields with null-safe
        // Objects.equals. Summary lists are compared element by element through List equality.
        return id == that.id && total == that.total && Objects.equals(folderId, that.folderId) && Objects.equals(folderViewId, that.folderViewId) && Objects.equals(value, that.value) && Objects.equals(originalValue, that.originalValue) && Objects.equals(summaryResults, that.summaryResults);
    }

    @Override
    public int hashCode() {
        // Hashes the same seven fields that equals compares, so equal groups always hash alike.
        return Objects.hash(id, folderId, folderViewId, value, originalValue, summaryResults, total);
    }
}
