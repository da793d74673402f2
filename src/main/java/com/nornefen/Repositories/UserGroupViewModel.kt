/*
 * Requests the user group list with a GET on an IO coroutine, parses the JSON into the UserGroups
 * wrapper and posts its member list to userGroups for observers. An error result posts nothing, so
 * observers keep the last value.
 */
package com.nornefen.Repositories

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.nornefen.DataClasses.UserGroup
import com.nornefen.DataClasses.UserGroups
import com.nornefen.Helpers.Config
import com.nornefen.Helpers.Connection
import com.nornefen.Helpers.ConnectionStatus
import com.nornefen.Helpers.EnumPath
import com.nornefen.Helpers.RequestMethod
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class UserGroupViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Each fetch launches into this IO scope, so the network call and JSON parsing stay off the
     * main thread.
     */
    private val viewModelScope = CoroutineScope(Dispatchers.IO)

    val userGroups = MutableLiveData<ArrayList<UserGroup>>()

    /**
     * Every call starts its own request, and overlapping calls post in the order their responses
     * finish.
     */
    fun fetchDataFromServer(){
        Log.e("TAGS", "fetchDataFromServer")
        viewModelScope.launch {
            when(val status  = Connection.request(Config()
                .setURL(EnumPath.UserGroup)
                .setRequestMethod(RequestMethod.GET))){
                is ConnectionStatus.Error -> {

                }
                is ConnectionStatus.Success -> {
                    // postValue is needed off the main thread.
                    userGroups.postValue((Gson().fromJson(status.value.decodeToString(), UserGroups::class.java)).member)
                }

            }
        }
    }
}
