package com.ralronex.mobile.domain.entity;

import java.util.List;

/**
 * The columns of a new task with their default values, and the default task name.
 */
public class TaskColumns {
    private String name;
    private List<Column> columns;

    public List<Column> getColumns() {
        return columns;
    }

    public String getName() {
        return name;
    }

    public void setColumns(List<Column> columns) {
        this.columns = columns;
    }

    public void setName(String name) {
        this.name = name;
    }
}
