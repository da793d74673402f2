/*
 * Keeps the activity and a loader bound to a view group, and opens a dialog for adding a task
 * status. init has to run before addStatus, because addStatus reads the lateinit activity.
 */
package com.nornefen.Main.NavBar.Tasks

import android.app.Activity
import android.view.ViewGroup
import com.nornefen.AppDelegate
import com.nornefen.DataClasses.TaskStatus
import com.nornefen.Helpers.LoaderHelper
import com.nornefen.Helpers.UiHelper

class TaskPresenter(val default: TaskDefault) {
    /**
     * Reading this before init has been called throws UninitializedPropertyAccessException.
     */
    private lateinit var activity: Activity
    private var loader: LoaderHelper? = null

    private val appDelegate = AppDelegate.getInstance()
    private var taskByStatuses: ArrayList<TaskStatus> = arrayListOf()

    fun initBoard() = Unit

    fun initList() = Unit

    fun init(activity: Activity, viewGroup: ViewGroup) {
        this.activity = activity
        this.loader = LoaderHelper(activity, viewGroup)
    }

    fun addStatus() {
        UiHelper.showDialogAddElement("Поле пустое!", activity) {
            // The entered text fills both text fields, and the enterprise IRI is null when the
            // staff member or their enterprise is missing.
            TaskStatus(null, null, it, it, appDelegate.staff?.enterprise?.iri)
        }
    }
}
