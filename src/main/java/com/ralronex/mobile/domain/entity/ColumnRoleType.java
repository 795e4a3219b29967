/*
 * Three fixed column roles, each holding a camel-case string returned by getName.
 */
package com.ralronex.mobile.domain.entity;

public enum ColumnRoleType {
    NAME("name"),
    FIRST_NAME("firstName"),
    LAST_NAME("lastName");

    private final String name;

    ColumnRoleType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
