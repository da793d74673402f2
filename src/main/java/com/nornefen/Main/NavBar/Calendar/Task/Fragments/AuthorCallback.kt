/*
 * Stores the received author on the fragment as tempAuthor and shows it in the author adapter. A
 * null author clears that list, and any other author becomes its only entry.
 */
package com.nornefen.Main.NavBar.Calendar.Task.Fragments

import com.nornefen.DataClasses.Staff

internal class AuthorCallback(private val fragment: AddTaskFragment) : (Staff?) -> Unit {
    override fun invoke(staff: Staff?) {
        if (staff == null) {
            fragment.tempAuthor = staff
            fragment.authorAdapter.update(ArrayList())
        } else {
            fragment.tempAuthor = staff
            fragment.authorAdapter.update(arrayListOf(staff))
        }
    }
}
