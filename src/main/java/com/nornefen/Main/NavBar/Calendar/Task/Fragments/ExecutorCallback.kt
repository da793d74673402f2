/*
 * Stores the received executor on the fragment as tempExecutor and shows it in the executor
 * adapter. A null executor clears that list, and any other executor becomes its only entry.
 */
package com.nornefen.Main.NavBar.Calendar.Task.Fragments

import com.nornefen.DataClasses.Staff

internal class ExecutorCallback(private val fragment: AddTaskFragment) : (Staff?) -> Unit {
    override fun invoke(staff: Staff?) {
        if (staff == null) {
            fragment.tempExecutor = staff
            fragment.executorAdapter.update(ArrayList())
        } else {
            fragment.tempExecutor = staff
            fragment.executorAdapter.update(arrayListOf(staff))
        }
    }
}
