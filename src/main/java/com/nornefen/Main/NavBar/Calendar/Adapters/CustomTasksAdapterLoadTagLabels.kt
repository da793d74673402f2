/*
 * Looks up each of a task's tag references through the adapter's getTag, then on the main
 * dispatcher writes them as hashtags into the row's tag text view, or clears and hides that view
 * when none resolve.
 */
package com.nornefen.Main.NavBar.Calendar.Adapters

import android.view.View
import com.nornefen.DataClasses.Tag
import com.nornefen.DataClasses.Task
import com.nornefen.databinding.ItemCalendarTaskBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

suspend fun CustomTasksAdapter.loadTagLabels(task: Task, binding: ItemCalendarTaskBinding) {
    val arr = ArrayList<Tag>()
    task.tags.forEach { tag ->
        // the tag id is made of the digits in the tag's iri
        this.getTag(tag.filter { it.isDigit() }.toInt())?.let {
            arr.add(it)
        }
    }
    myScope.launch(Dispatchers.Main) {
        if(arr.size > 0) {
            binding.txtTags.visibility = View.VISIBLE
            // For example, tags named work and home show as "#work #home".
            binding.txtTags.text = arr.joinToString(separator = " ", transform = TagHashFormatter)
        } else {
            binding.txtTags.text = ""
            binding.txtTags.visibility = View.GONE
        }
    }
}
