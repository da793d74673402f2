/*
 * Requests the user list with a GET on an IO coroutine, parses the JSON into the Users wrapper and
 * posts its members to users as a new ArrayList. An error result posts nothing, so observers keep
 * whatever value they last received.
 */
package com.nornefen.Repositories

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.nornefen.DataClasses.User
import com.nornefen.DataClasses.Users
import com.nornefen.Helpers.Config
import com.nornefen.Helpers.Connection
import com.nornefen.Helpers.ConnectionStatus
import com.nornefen.Helpers.EnumPath
import com.nornefen.Helpers.RequestMethod
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class UsersViewModel(application: Application) : AndroidViewModel(application) {
    private val viewModelScope = CoroutineScope(Dispatchers.IO)

    val users = MutableLiveData<ArrayList<User>>()

    fun fetchDataFromServer(){
        Log.e("TAGS", "fetchDataFromServer")
        viewModelScope.launch {
            when(val status  = Connection.request(Config()
                .setURL(EnumPath.User)
                .setRequestMethod(RequestMethod.GET))){
                is ConnectionStatus.Error -> {

                }
                is ConnectionStatus.Success -> {
                    // The response is decoded and parsed here only for logging, and the next line
                    // parses it again.
                    Log.e("GSON_UsersViewModel", Gson().fromJson(status.value.decodeToString(), Users::class.java).toString())
                    // Because of the safe call, a null member posts null to users, not an empty
                    // list.
                    users.postValue((Gson().fromJson(status.value.decodeToString(), Users::class.java)).member?.toCollection(ArrayList<User>()))
                }

            }
        }
    }
}
