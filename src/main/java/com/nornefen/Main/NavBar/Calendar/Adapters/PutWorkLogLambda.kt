/*
 * Suspendable action that updates a work log through the adapter and, on a non-null result, swaps
 * it into the task's list and refreshes the row on the main thread.
 */
package com.nornefen.Main.NavBar.Calendar.Adapters

import com.nornefen.DataClasses.Task
import com.nornefen.DataClasses.WorkLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class PutWorkLogLambda(
    private val adapter: CustomTasksAdapter,
    private val work: WorkLog,
    private val task: Task,
    private val position: Int
): suspend () -> Unit {
    override suspend fun invoke() {
        val log = adapter.putWorkLog(work, task)

        // Update state after putting work log
        if (log != null) {
            adapter.myScope.launch(Dispatchers.Main) {
                // Replaces the last entry with the returned log, so the list must already hold at
                // least one log.
                task.arrayWorkLogs[task.arrayWorkLogs.size - 1] = log
                adapter.notifyItemChanged(position)
            }
        }
    }
}
