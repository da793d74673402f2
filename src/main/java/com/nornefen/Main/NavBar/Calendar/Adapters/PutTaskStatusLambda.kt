/*
 * Suspendable action that sends the task's status through the adapter, then redraws the task's row
 * on the main thread.
 */
package com.nornefen.Main.NavBar.Calendar.Adapters

import com.nornefen.DataClasses.Task
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class PutTaskStatusLambda(
    private val adapter: CustomTasksAdapter,
    private val task: Task,
    private val position: Int
): suspend () -> Unit {
    override suspend fun invoke() {
        adapter.putTaskStatus(task)
        // The row is refreshed whatever putTaskStatus returned.
        adapter.myScope.launch(Dispatchers.Main) {
            adapter.notifyItemChanged(position)
        }
    }
}
