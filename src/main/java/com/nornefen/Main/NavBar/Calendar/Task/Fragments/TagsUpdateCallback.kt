/*
 * Copies the incoming tags into a new tempArrayTag list, then gives the adapter a second copy, so
 * the fragment and the adapter never hold the same list.
 */
package com.nornefen.Main.NavBar.Calendar.Task.Fragments

import com.nornefen.DataClasses.Tag

internal class TagsUpdateCallback(private val fragment: AddTaskFragment) : (List<Tag>) -> Unit {
    override fun invoke(tags: List<Tag>) {
        fragment.tempArrayTag = ArrayList(tags)
        fragment.tagsAdapter.update(ArrayList(fragment.tempArrayTag))
    }
}
