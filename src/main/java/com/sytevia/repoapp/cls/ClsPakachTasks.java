/*
 * Holds a task name with its start and end times, stored as plain strings.
 */
package com.sytevia.repoapp.cls;

public
class ClsPakachTasks {
    /**
     * These fields are package-private, so only classes in this package can read them.
     */
    String EndTime;
    String StartTime;
    String taskName;

    public ClsPakachTasks ( String taskName, String StartTime, String EndTime ) {
        this.taskName = taskName;
        this.StartTime = StartTime;
        this.EndTime = EndTime;
    }

}
