/*
 * Fetches a task's work logs with a GET request filtered by the task's iri, then parses the JSON
 * reply and hands its member list to the callback on the main thread. Any status other than
 * success ends the call without invoking the callback.
 */
package com.nornefen.Main.NavBar.Calendar.Adapters

import com.google.gson.Gson
import com.nornefen.DataClasses.Task
import com.nornefen.DataClasses.WorkLog
import com.nornefen.DataClasses.WorkLogs
import com.nornefen.Helpers.Config
import com.nornefen.Helpers.Connection
import com.nornefen.Helpers.ConnectionStatus
import com.nornefen.Helpers.EnumPath
import com.nornefen.Helpers.RequestMethod
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class WorkLogsFromTaskLambda(
    private val task: Task,
    private val adapter: CustomTasksAdapter,
    private val callback: (List<WorkLog>) -> Unit
) : suspend () -> Unit {
    override suspend fun invoke() {
        val connection = Config()
            .setURL(EnumPath.Work_logs)
            .setRequestMethod(RequestMethod.GET)
            .setAdditionalInfo("?task=${task.iri}")

        val result = Connection.request(connection)
        if (result !is ConnectionStatus.Success<*>) {
            return
        }

        // Once all work logs have been fetched, call the callback function to update UI
        adapter.myScope.launch(Dispatchers.Main) {
            val workLogsResponse =
                Gson().fromJson((result.value as ByteArray).decodeToString(), WorkLogs::class.java)
            callback(workLogsResponse.member)
        }
    }
}
