/*
 * Used as a plain (Task?) -> Unit and works directly on the adapter's list and tempWeekDay.
 */
package com.nornefen.Main.NavBar.Calendar.Adapters

import com.nornefen.DataClasses.Task

/**
 * Puts the edited task back in place of the list entry with the same iri. The list is refreshed
 * for tempWeekDay even when nothing matched.
 */
class TaskUpdateCallback(private val adapter: CustomTasksAdapter): (Task?) -> Unit {

    override fun invoke(task: Task?) {
        // A null task matches an entry whose iri is null, which then stays unchanged.
        val foundTaskInList = adapter.list.firstOrNull { it.iri == task?.iri }
        if (foundTaskInList != null) {
            adapter.list[adapter.list.indexOf(foundTaskInList)] = task ?: foundTaskInList
        }

        adapter.update(list = adapter.list, adapter.tempWeekDay)
    }

}
