/*
 * Fetches each of the task's tags in parallel through the adapter's getTag, keeps the non-null
 * results and hands them to callback after all fetches end.
 */
package com.nornefen.Main.NavBar.Calendar.Adapters

import com.nornefen.DataClasses.Tag
import com.nornefen.DataClasses.Task
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

suspend fun CustomTasksAdapter.loadTags(task: Task, callback: (ArrayList<Tag>) -> Unit): Unit = coroutineScope {
    val arr = ArrayList<Tag>()

    // For example an iri 'x1y2' gives id 12; arr fills in finishing order, not in task.tags order.
    task.tags.map { tag ->
        async {
            // the tag id is made of the digits in the tag's iri
            this@loadTags.getTag(id = tag.filter { it.isDigit() }.toInt())?.let {
                // the fetches may finish at once on several threads
                synchronized(arr) { arr.add(it) }
            }
        }
    }.forEach { it.await() }

    myScope.launch(Dispatchers.Main) {
        // The callback always runs on the main dispatcher.
        callback(arr)
    }
}
