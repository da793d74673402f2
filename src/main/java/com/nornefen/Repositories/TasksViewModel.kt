/*
 * Keeps a live list of tasks loaded from the server and keeps it in step with creates, updates and
 * single-task reloads. fetchDataFromServer reads page 1 to learn the total count, loads the other
 * pages in parallel, gathers them under a lock and posts the whole list once. setTask, putTask and
 * getTask edit the list on the main thread and repost it so observers see the change. Each request
 * builds its own Config for Connection, and Gson parses the JSON replies into Task or Tasks.
 */
package com.nornefen.Repositories

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.nornefen.DataClasses.Task
import com.nornefen.DataClasses.Tasks
import com.nornefen.Helpers.Config
import com.nornefen.Helpers.Connection
import com.nornefen.Helpers.ConnectionStatus
import com.nornefen.Helpers.EnumPath
import com.nornefen.Helpers.RequestMethod
import kotlin.math.ceil
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch

class TasksViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Work launched here runs on IO threads unless a launch names another dispatcher.
     */
    private val viewModelScope = CoroutineScope(Dispatchers.IO)
    var tasks: MutableLiveData<ArrayList<Task>> = MutableLiveData()

    fun fetchDataFromServer() {
        viewModelScope.launch {
            val sendBackData = ArrayList<Task>()
            // If page 1 fails, the coroutine ends and nothing is posted.
            val firstPage =
                async { getTasks("?page=1") }.await()
                    ?: return@launch
            sendBackData.addAll(firstPage.member)
            // pages hold 30 items each
            val numOfPages =
                ceil((firstPage.totalItems ?: return@launch) / 30.0).roundToInt()
            // With totalItems 65, 65 / 30.0 = 2.17 rounds up to 3, so pages 2 and 3 are fetched;
            // with 30 or fewer items the range 2..1 is empty and only page 1 is posted.
            val jobs = ArrayList<Job>()
            for (i in 2..numOfPages) {
                jobs.add(
                    launch(Dispatchers.Default) {
                        getTasks("?page=$i").let {
                            // A page that fails gives null and is left out; the lock is needed
                            // because pages finish in parallel, and items land in finishing order,
                            // not page order.
                            it?.member?.let { members ->
                                synchronized(sendBackData) { sendBackData.addAll(ArrayList(members)) }
                            }
                        }
                    })
            }
            // Waiting for every page means observers get one complete list rather than partial
            // ones.
            jobs.joinAll()
            tasks.postValue(sendBackData)
        }

    }

    /**
     * Gives an empty list when nothing has been fetched yet.
     */
    fun getTaskByStatus(iri: String): ArrayList<Task> =
        tasks.value?.filter { it.status?.iri == iri }?.toCollection(ArrayList()) ?: ArrayList()

    /**
     * Reposts the same list so observers rerun after it was edited in place.
     */
    fun notifyChangedAll() {
        tasks.postValue(tasks.value)
    }

    // Changes to the list run on the main thread, where observers read it, one at a time; so a
    // created task, which the event stream and postTask both bring, joins the list once.
    fun setTask(mTask: Task) = viewModelScope.launch(Dispatchers.Main) {
        // Before the first fetch there is no list yet; the task starts one.
        val temp = tasks.value ?: ArrayList()
        // Tasks match by iri; when one matches, temp is the posted list itself, edited in place at
        // the first matching index.
        if (tasks.value?.map { it.iri }?.contains(mTask.iri) == true)
            tasks.value?.indexOfFirst { it.iri == mTask.iri }?.let {
                temp.set(it, mTask)
                tasks.postValue(temp)
            }
        else {
            temp.add(mTask)
            tasks.postValue(temp)
        }
    }

    /**
     * On success, the task returned by the server goes through setTask; on error, it is only
     * logged.
     */
    fun postTask(task: Task) {
        viewModelScope.launch {
            postTask(task) {
                setTask(it)
            }
        }
    }

    fun putTask(task: Task) {
        viewModelScope.launch { putTask(task) { tempTask -> launch(Dispatchers.Main) {
            val t = tasks.value
            // Every entry with the same iri is swapped for the server's copy.
            t?.replaceAll { if (it.iri == tempTask.iri) tempTask else it }
            tasks.postValue(t)
        } } }
    }

    /**
     * page is added to the Tasks path as a query; an error gives null.
     */
    internal suspend fun getTasks(page: String): Tasks? =
        when (val res =
            Connection.request(Config().setURL(EnumPath.Tasks).setRequestMethod(RequestMethod.GET).setAdditionalInfo(page))) {
            is ConnectionStatus.Error -> null
            is ConnectionStatus.Success -> Gson().fromJson(res.value.decodeToString(), Tasks::class.java)
        }

    fun getTask(id: Int) {
        viewModelScope.launch {
            val res =
                Connection.request(Config().setURL(EnumPath.Tasks).setRequestMethod(RequestMethod.GET).setAdditionalInfo("/$id"))
            if (res is ConnectionStatus.Success) {
                val t = Gson().fromJson(res.value.decodeToString(), Task::class.java)
                // indexOfFirst gives -1 for a task not in the list, so takeIf skips it: getTask
                // only refreshes, never adds.
                launch(Dispatchers.Main) { tasks.value?.indexOfFirst { it.iri == t.iri }
                    ?.takeIf { it >= 0 }
                    ?.let { index ->
                        tasks.value?.set(index, t)
                        tasks.postValue(tasks.value)
                    } }
            }
        }
    }

    /**
     * The callback runs on the caller's IO thread, so setTask moves to the main thread itself.
     */
    private suspend fun postTask(
        t: Task,
        callback: (Task) -> Unit,
    ) {
        when (val response = Connection.request(
            Config().setURL(EnumPath.Tasks).setRequestMethod(RequestMethod.POST)
                .setJsonObject(t.getJsonObject())
        )) {
            is ConnectionStatus.Error -> {
                Log.e("postTask", "Error: ${response.value.message}")
            }

            is ConnectionStatus.Success -> {
                val o = Gson().fromJson(
                    response.value.decodeToString(),
                    Task::class.java
                )
                callback(o)
            }
        }
    }

    private suspend fun putTask(
        task: Task,
        callback: (Task) -> Unit,
    ) {
        // Sends a PUT to the task's id path; only a successful reply reaches the callback.
        when (val response = Connection.request(
            Config().setURL(EnumPath.Tasks).setAdditionalInfo("/${task.id}").setRequestMethod(RequestMethod.PUT)
                .setJsonObject(task.getJsonObject())
        )) {
            is ConnectionStatus.Error -> {
                Log.e("putTask", "Error: ${response.value.message}")
            }

            is ConnectionStatus.Success -> {
                val t = Gson().fromJson(
                    response.value.decodeToString(),
                    Task::class.java
                )
                Log.e("putTask", "Success: $t")
                callback(t)
            }
        }
    }
}
