/*
 * Fetches the enterprise list from the server on an IO coroutine and publishes it through
 * LiveData. It also stores in the app delegate the enterprise whose IRI matches the current staff
 * member's enterprise. The scope is a plain CoroutineScope, not the lifecycle-bound one, so
 * clearing the model does not cancel requests already launched.
 */
package com.nornefen.Repositories

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.nornefen.AppDelegate
import com.nornefen.DataClasses.Enterprise
import com.nornefen.DataClasses.Enterprises
import com.nornefen.Helpers.Config
import com.nornefen.Helpers.Connection
import com.nornefen.Helpers.ConnectionStatus
import com.nornefen.Helpers.EnumPath
import com.nornefen.Helpers.RequestMethod
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class EnterpriseViewModel(application: Application) : AndroidViewModel(application) {
    private val viewModelScope: CoroutineScope = CoroutineScope(Dispatchers.IO)
    private val appDelegate = AppDelegate.getInstance()

    val enterprises = MutableLiveData<ArrayList<Enterprise>>()

    fun fetchDataFromServer() {
        viewModelScope.launch {
            val config = Config()
                .setURL(EnumPath.Enterprise)
                .setRequestMethod(RequestMethod.GET)
            // On an error nothing is posted, and observers keep the previous list.
            when (val result = Connection.request(config)) {
                is ConnectionStatus.Error -> {}
                is ConnectionStatus.Success -> {
                    val temp = Gson().fromJson(result.value.decodeToString(), Enterprises::class.java)
                    // postValue is used because this runs on an IO thread, not the main thread.
                    enterprises.postValue(temp.member)
                    for (item in temp.member) {
                        // If several items match, the last one wins. If the staff member or their
                        // enterprise is null, the left side is null, so only an item with a null
                        // IRI matches.
                        if (appDelegate.staff?.enterprise?.iri == item.iri) {
                            appDelegate.enterprise = item
                        }
                    }
                }
            }
        }
    }
}
