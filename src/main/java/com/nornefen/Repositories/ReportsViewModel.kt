/*
 * Exposes a LiveData list of reports for observers. No method here ever sets it, so its value
 * changes only when outside code assigns it.
 */
package com.nornefen.Repositories

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.nornefen.AppDelegate
import com.nornefen.DataClasses.Report
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

class ReportsViewModel(application: Application) : AndroidViewModel(application) {
    private val viewModelScope: CoroutineScope = CoroutineScope(Dispatchers.IO)
    private val appDelegate = AppDelegate.getInstance()

    val reports = MutableLiveData<ArrayList<Report>>()
}
