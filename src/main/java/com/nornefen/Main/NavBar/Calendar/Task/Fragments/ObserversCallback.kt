/*
 * Stores the received observers as tempObservers and passes that same list object to the observer
 * adapter for display.
 */
package com.nornefen.Main.NavBar.Calendar.Task.Fragments

import com.nornefen.DataClasses.Staff

internal class ObserversCallback(private val fragment: AddTaskFragment) : (ArrayList<Staff>) -> Unit {
    override fun invoke(staffs: ArrayList<Staff>) {
        fragment.tempObservers = staffs
        fragment.observerAdapter.update(staffs)
    }
}
