package com.nornefen.Main.NavBar.Calendar.Adapters

import com.nornefen.DataClasses.Task

/**
 * Swaps in the edited task at the index of its iri match, then always redraws for tempWeekDay.
 */
class ViewHolderFragment2(private val adapter: CustomTasksAdapter): (Task?) -> Unit {

    override fun invoke(task: Task?) {
        val foundTaskInList = adapter.list.firstOrNull { it.iri == task?.iri }
        if (foundTaskInList != null) {
            adapter.list[adapter.list.indexOf(foundTaskInList)] = task ?: foundTaskInList
        }

        adapter.update(list = adapter.list, adapter.tempWeekDay)
    }

}
