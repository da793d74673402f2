/*
 * Loads the task statuses for the current staff member's enterprise on an IO coroutine, reorders
 * them so "new" comes first and "close" comes last, and publishes the result through the statuses
 * LiveData. Creating a status goes through postTaskStatus, which starts a fresh fetch on success
 * so observers get the updated list. Both paths use Connection.request with a Config built by
 * chained setters and branch on the ConnectionStatus it returns.
 */
package com.nornefen.Repositories

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.nornefen.AppDelegate
import com.nornefen.DataClasses.TaskStatus
import com.nornefen.DataClasses.TaskStatuses
import com.nornefen.Helpers.Config
import com.nornefen.Helpers.Connection
import com.nornefen.Helpers.ConnectionStatus
import com.nornefen.Helpers.EnumPath
import com.nornefen.Helpers.RequestMethod
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class TaskStatusViewModel(application: Application) : AndroidViewModel(application) {
    private val viewModelScope = CoroutineScope(Dispatchers.IO)
    val statuses = MutableLiveData<ArrayList<TaskStatus>>()

    fun fetchDataFromServer(){
        // If staff, enterprise or id is null, Kotlin's nullable toString yields "null", so the
        // query becomes "?enterprise=null".
        Log.e("TaskStatusViewModel", "?enterprise="+AppDelegate.getInstance().staff?.enterprise?.id.toString())
        viewModelScope.launch {
            when(val status  = Connection.request(Config()
                    .setURL(EnumPath.TaskStatuses)
                    .setRequestMethod(RequestMethod.GET).setAdditionalInfo("?enterprise="+AppDelegate.getInstance().staff?.enterprise?.id.toString()))){
                is ConnectionStatus.Error -> Log.e("TaskStatuses", "Error: ${status.value.message}")
                is ConnectionStatus.Success -> {
                    // The response bytes are decoded as UTF-8 and parsed into the TaskStatuses
                    // wrapper, and member is copied into a mutable ArrayList so it can be
                    // reordered in place.
                    val list = (Gson().fromJson(status.value.decodeToString(), TaskStatuses::class.java)).member.toCollection(ArrayList<TaskStatus>())

                    // Find the status with the code "new" and move it to the front
                    list.find { it.code == "new" }?.let {
                        // Only the first status with code "new" moves, and the others keep their
                        // order; for example, [open, close, new] becomes [new, open, close].
                        list.remove(it)
                        list.add(0, it)
                    }

                    // Find the status with the code "close" and move it to the end
                    list.find { it.code == "close" }?.let {
                        // This runs after the "new" step, so when both codes exist, "new" stays
                        // first and "close" is last.
                        list.remove(it)
                        list.add(it)
                    }

                    // postValue is used because this coroutine runs on the IO dispatcher rather
                    // than the main thread.
                    statuses.postValue(list)
                }
            }
        }
    }
    /**
     * This suspends in the caller's coroutine until the POST completes, and an error result leaves
     * statuses unchanged.
     */
    suspend fun postTaskStatus(status: TaskStatus){
        when(Connection.request(Config()
            .setURL(EnumPath.TaskStatuses)
            .setRequestMethod(RequestMethod.POST)
            .setJsonObject(status.createStringJson()))){
            is ConnectionStatus.Error -> {

            }
            is ConnectionStatus.Success -> {
                // The refresh is launched and not awaited, so this method returns before statuses
                // is updated.
                fetchDataFromServer()
            }

        }
    }
}
