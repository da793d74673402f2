/*
 * Suspendable action that posts a work log through the adapter and, when a log comes back, records
 * it on the task and redraws that task's row.
 */
package com.nornefen.Main.NavBar.Calendar.Adapters

import com.nornefen.DataClasses.Task
import com.nornefen.DataClasses.WorkLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class PostWorkLogLambda(
    private val adapter: CustomTasksAdapter,
    private val work: WorkLog,
    private val task: Task,
    private val position: Int
): suspend () -> Unit {
    override suspend fun invoke() {
        val log = adapter.postWorkLog(work)

        // Update state after posting work log
        if (log != null) {
            // Only a returned log with an iri adds to workLogs, while arrayWorkLogs gets every
            // returned log.
            log.iri?.let { task.workLogs.add(it) }
            task.arrayWorkLogs.add(log)
            // Adapter notifications belong on the main thread, so the refresh is launched there.
            adapter.myScope.launch(Dispatchers.Main) {
                adapter.notifyItemChanged(position)
            }
        }
    }
}
