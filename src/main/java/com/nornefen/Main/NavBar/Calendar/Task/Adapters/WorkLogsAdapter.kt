/*
 * Shows work-log rows in a list and lets the owner of a log edit or delete it on the server.
 * update supplies the logs and the staff list, and onBindViewHolder fills each row and wires its
 * save and delete buttons. Network calls run on myScope's IO dispatcher, and list changes and
 * adapter notifications are made back on the Main dispatcher. Both save and delete report the
 * affected log through callbackWorkLog, so it must be assigned before either button is pressed.
 */
package com.nornefen.Main.NavBar.Calendar.Task.Adapters

import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.nornefen.AppDelegate
import com.nornefen.DataClasses.Staff
import com.nornefen.DataClasses.WorkLog
import com.nornefen.Helpers.Config
import com.nornefen.Helpers.Connection
import com.nornefen.Helpers.ConnectionStatus
import com.nornefen.Helpers.DateHelper
import com.nornefen.Helpers.DateInputMaskHMS
import com.nornefen.Helpers.EnumPath
import com.nornefen.Helpers.RequestMethod
import com.nornefen.Helpers.UiHelper
import com.nornefen.Helpers.addMillisecunds
import com.nornefen.Helpers.toMilliseconds
import com.nornefen.databinding.ItemWorkLogBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class WorkLogsAdapter : RecyclerView.Adapter<WorkLogsAdapter.ViewHolder>() {
    /**
     * Overwritten on every inflate; each row uses its holder's own binding instead.
     */
    private lateinit var binding: ItemWorkLogBinding
    lateinit var callbackWorkLog: (WorkLog) -> Unit
    private val appDelegate = AppDelegate.instance
    /**
     * Shared by all rows for requests, with UI work relaunched on Main.
     */
    val myScope = CoroutineScope(Dispatchers.IO + Job())
    var workLogs: ArrayList<WorkLog> = arrayListOf()
    private var staffs: ArrayList<Staff> = arrayListOf()

    /**
     * Replaces both lists and redraws every row, so staff names are looked up against the new
     * staff list.
     */
    fun update(workLogs: ArrayList<WorkLog>, staffs: ArrayList<Staff>) {
        this.staffs = staffs
        this.workLogs = workLogs
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        binding = ItemWorkLogBinding.inflate(inflater, parent, false)
        return ViewHolder(binding)
    }

    inner class ViewHolder(val binding: ItemWorkLogBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val workLog = workLogs[position]

        with(holder.binding) {
            // Only the staff member who owns the log may edit it; the save and delete listeners
            // repeat the same check.
            this.etDescription.isEnabled = appDelegate.staff?.iri == workLog.staff
            this.etTime.isEnabled = appDelegate.staff?.iri == workLog.staff

            this.etDescription.setText(workLog.description)
            // The duration between start and end is kept per bound row, and both the mask callback
            // and the save listener capture this variable.
            var summa = DateHelper.differenceDate(workLog.startAt, workLog.endAt)
            this.etTime.setText(DateHelper.toStringFormatHMS(DateHelper.convertMillisecondsToTime(summa)))

            // Authors are matched to staff by iri; the name fields show blank initials when a name
            // part is empty.
            val staff = staffs.find { it.iri == workLog.staff }

            // Surname followed by initials of the name and patronymic
            this.txtName.text = String.format(
                "%s %s%s",
                staff?.surname,
                if (staff?.name.isNullOrBlank()) "" else "${staff?.name?.first()}.",
                if (staff?.patronymic.isNullOrBlank()) "" else "${staff?.patronymic?.first()}.",
            )

            // The duration typed into the mask replaces the one used when saving
            DateInputMaskHMS(this.etTime) { masked ->
                summa = masked.toMilliseconds()
            }

            this.cvSave.setOnClickListener {
                if (appDelegate.staff?.iri == workLog.staff) {
                    workLog.description = this.etDescription.text.toString()
                    // The end is recomputed from the start plus the current duration, e.g. a 09:00
                    // start with 5,400,000 ms ends at 10:30.
                    workLog.endAt = workLog.startAt?.addMillisecunds(summa.toInt())
                    myScope.launch {
                        // On failure this is null and the callback is skipped, but the row is
                        // still rebound.
                        val savedWorkLog = putWorkLog(workLog)
                        myScope.launch(Dispatchers.Main) {
                            savedWorkLog?.let { callbackWorkLog(savedWorkLog) }
                            // Rebinding redraws the row from the workLog object that was changed
                            // above.
                            notifyItemChanged(holder.bindingAdapterPosition)
                        }
                    }
                } else {
                    UiHelper.showCustomToast(it.context, "У вас нет доступа!")
                }
            }

            this.imgDelete.setOnClickListener {
                if (appDelegate.staff?.iri == workLog.staff) {
                    UiHelper.showDialogUpdateDate(
                        "Вы действительно хотите удалить эту запись времени?",
                        this.root.context
                    ) {
                        myScope.launch {
                            // A log without an id sends no request.
                            val id = workLog.id ?: return@launch
                            // The delete goes to the work-logs path with the id appended.
                            when (val response = Connection.request(Config().setURL(EnumPath.Work_logs).setRequestMethod(RequestMethod.DELETE).setAdditionalInfo("/$id"))) {
                                is ConnectionStatus.Error -> {
                                    myScope.launch(Dispatchers.Main) { UiHelper.showCustomToast(it.context, response.value.message) }
                                }
                                is ConnectionStatus.Success -> {
                                    myScope.launch(Dispatchers.Main) {
                                        // The log is found again by id on Main because the list
                                        // may have changed during the request, so its current
                                        // index is the one notified.
                                        val deletedWorkLog = workLogs.firstOrNull() { it.id == id }
                                        deletedWorkLog?.let {
                                            val position = workLogs.indexOf(it)
                                            // Removal must precede notifyItemRemoved because
                                            // getItemCount reads this list.
                                            workLogs.remove(it)
                                            callbackWorkLog(it)
                                            notifyItemRemoved(position)
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    UiHelper.showCustomToast(it.context, "У вас нет доступа!")
                }
            }
        }
    }

    /**
     * Sends the log as JSON in a PUT to the work-logs path plus its id. On an error the message is
     * logged and null returned; on success the response body becomes a new WorkLog object,
     * separate from the one sent.
     */
    suspend fun putWorkLog(workLog: WorkLog): WorkLog? {
        val config = Config()
            .setURL(EnumPath.Work_logs)
            .setRequestMethod(RequestMethod.PUT)
            .setAdditionalInfo("/${workLog.id}")
            .setJsonObject(workLog.createStringJson())
        return when (val result = Connection.request(config)) {
            is ConnectionStatus.Error -> {
                Log.e("work", result.value.message)
                return null
            }
            is ConnectionStatus.Success -> {
                // The response bytes are decoded as UTF-8 text before Gson parses them.
                Gson().fromJson(result.value.decodeToString(), WorkLog::class.java)
            }
        }
    }

    override fun getItemCount(): Int {
        return workLogs.size
    }
}
