/*
 * Refreshes the work-log adapter from the task; skips it when logs are null.
 */
package com.nornefen.Main.NavBar.Calendar.Task.Fragments

internal fun AddTaskFragment.updateWorkLogs(){
    val workLogs = task?.arrayWorkLogs
    if (workLogs != null) {
        workLogsAdapter.update(workLogs,staffsWorkLogs)
    }
}
