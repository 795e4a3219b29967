package com.ralronex.mobile.domain.entity;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * A task folder's defaults for new tasks. assignees are emails. dueDateExpression counts days from
 * today ("today", "tomorrow" or a number such as "3"), and dueTime is the time of day in
 * milliseconds after midnight; without a time the task is due at the end of that day.
 */
public class TaskDefaultValues {
    private String name;
    private String description;
    private String priority;
    private List<String> assignees;
    private String dueDateExpression;
    private long dueTime;

    /**
     * The due date the expression gives, counted from the current day.
     */
    public Long getDueDate() {
        int days;
        if ("today".equalsIgnoreCase(dueDateExpression)) {
            days = 0;
        } else if ("tomorrow".equalsIgnoreCase(dueDateExpression)) {
            days = 1;
        } else if (dueDateExpression == null) {
            return null;
        } else {
            days = Integer.parseInt(dueDateExpression.trim());
        }
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTimeInMillis() + (dueTime > 0 ? dueTime : TimeUnit.DAYS.toMillis(1) - 1);
    }

    public List<String> getAssignees() {
        return assignees;
    }

    public String getDescription() {
        return description;
    }

    public String getDueDateExpression() {
        return dueDateExpression;
    }

    public String getName() {
        return name;
    }

    public String getPriority() {
        return priority;
    }

    public void setAssignees(List<String> assignees) {
        this.assignees = assignees;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDueDateExpression(String dueDateExpression) {
        this.dueDateExpression = dueDateExpression;
    }

    public void setDueTime(long dueTime) {
        this.dueTime = dueTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }
}
