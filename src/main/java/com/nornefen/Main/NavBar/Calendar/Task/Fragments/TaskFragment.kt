/*
 * Shows a bottom sheet for creating or editing a task and saves the result to the server.
 * onCreateView inflates the layout and decides whether the fields can be edited. It then loads the
 * staff list on a background coroutine and fills the work-log list on the main thread. init
 * computes the planned and done times, wires up the progress bar, the three staff pickers and the
 * save and close buttons, and runs again whenever a work log changes. The picker choices live in
 * tempAuthor, tempExecutor and tempObservers until save, which checks them, builds or updates the
 * Task, sends a POST or PUT, and then hands back the server's copy and dismisses the sheet.
 */
package com.nornefen.Main.NavBar.Calendar.Task.Fragments

import android.app.Dialog
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.Gson
import com.nornefen.AppDelegate
import com.nornefen.DataClasses.Staff
import com.nornefen.DataClasses.Staffs
import com.nornefen.DataClasses.Task
import com.nornefen.Helpers.Config
import com.nornefen.Helpers.Connection
import com.nornefen.Helpers.ConnectionStatus
import com.nornefen.Helpers.DateHelper
import com.nornefen.Helpers.DateHelper.Companion.toStringFormatHM
import com.nornefen.Helpers.DateInputMask
import com.nornefen.Helpers.EnumPath
import com.nornefen.Helpers.Enumerators
import com.nornefen.Helpers.RequestMethod
import com.nornefen.Helpers.UiHelper
import com.nornefen.Helpers.addMinutes
import com.nornefen.Helpers.toLocalDate
import com.nornefen.Helpers.toMilliseconds
import com.nornefen.Main.NavBar.Calendar.Task.Adapters.StaffAdapter
import com.nornefen.Main.NavBar.Calendar.Task.Adapters.WorkLogsAdapter
import com.nornefen.R
import com.nornefen.databinding.FragmentAddTaskBinding
import java.time.Duration
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId
import java.util.Date
import kotlin.coroutines.CoroutineContext
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Bottom sheet for creating a task when task is null, or editing the given one; callback receives
 * the server's copy after a successful save. The defaults give the no-argument constructor the
 * system needs to recreate the sheet.
 */
class TaskFragment(
    val task: Task? = null,
    private val callback: (Task) -> Unit = {},
    private var callbackClose: (Task?) -> Unit = {},
) : BottomSheetDialogFragment() {
    // Assigned in onCreateView, so init and updateProgress may only run after the view has been
    // inflated.
    lateinit var binding: FragmentAddTaskBinding
    private lateinit var workLogsAdapter: WorkLogsAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentAddTaskBinding.inflate(inflater)
        workLogsAdapter = WorkLogsAdapter()

        // Only when the current staff member equals the task's author can an existing task's time,
        // name, description and staff be changed; a new task is always editable.
        task?.apply {
            val isEditable = author == appDelegate.staff
            binding.etLastTime.isEnabled = isEditable
            binding.etName.isEnabled = isEditable
            binding.etDescription.isEnabled = isEditable
            authorAdapter.isClickable = isEditable
            executorAdapter.isClickable = isEditable
            observerAdapter.isClickable = isEditable
        }

        // The header shows the task's creation date, or today's date for a new task.
        binding.txtDate.text = DateHelper.convertDateFormat(
            task?.createdAt?.toLocalDate() ?: LocalDate.now(),
            Enumerators.TIMESTANDARTS.dayofweekanddate
        )
        binding.txtStatus.text = task?.status?.name ?: "Статус"

        // getStaffs runs on the IO dispatcher; the nested Main launch starts only after it
        // returns, so the adapter gets the freshly loaded staffsWorkLogs, or the empty list if the
        // request failed.
        myScope.launch {
            getStaffs()
            myScope.launch(Dispatchers.Main) {
                task?.arrayWorkLogs?.let { workLogsAdapter.update(it, staffsWorkLogs) }
            }
        }

        init()
        // When a work log is edited, the entry with the same iri in the task's list is replaced,
        // and init recomputes the done time and progress; for a new task nothing is replaced.
        workLogsAdapter.callbackWorkLog = {
            task?.arrayWorkLogs?.find { value -> value.iri == it.iri }?.let { oldWorkLog ->
                task.arrayWorkLogs!!.set(task.arrayWorkLogs!!.indexOf(oldWorkLog), it)
            }
            init()
        }
        binding.rvWorkLogs.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        binding.rvWorkLogs.adapter = workLogsAdapter

        return binding.root
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return UiHelper.fragmentFullHeight(requireContext(), theme, false)
    }

    // These start with at most one entry and are replaced by getStaffs; each role gets its own
    // copies, so check flags set for one picker do not show up in another.
    internal var staffsWorkLogs: ArrayList<Staff> = arrayListOf()
    private var staffsExecutor: ArrayList<Staff> = task?.executor?.let { arrayListOf(it) } ?: arrayListOf()
    private var staffsObservers: ArrayList<Staff> = arrayListOf()

    private val appDelegate = AppDelegate.instance
    private val staffAuthor = appDelegate.staff
    // Picker choices are kept here and copied onto the task only on save; a new task defaults its
    // author to the current staff member.
    internal var tempAuthor = task?.author ?: appDelegate.staff
    internal var tempExecutor = task?.executor
    internal var tempObservers = task?.observer
    // The author picker offers only the current staff member until the full list loads.
    private var staffs: ArrayList<Staff> = appDelegate.staff?.let { arrayListOf(it) } ?: arrayListOf()

    // The author row shows the task's author, else the current staff member, else nothing.
    private fun getTaskAuthor() = task?.author?.let { arrayListOf(it) } ?: staffAuthor?.let { arrayListOf(it) } ?: arrayListOf()

    internal val authorAdapter =
        StaffAdapter(getTaskAuthor(), Enumerators.StaffRoles.author)

    private fun getTaskExecutor()=task?.executor?.let { arrayListOf(it) } ?: arrayListOf()

    internal val executorAdapter =
        StaffAdapter(getTaskExecutor(), Enumerators.StaffRoles.executor)

    // The observer adapter is given a new list built from task.observer rather than that list
    // itself.
    private fun getTaskObserver() = ArrayList(task?.observer?.map { it } ?: arrayListOf())

    internal val observerAdapter =
        StaffAdapter(getTaskObserver(), Enumerators.StaffRoles.observer)

    private fun init() {
        // Planned time is the span from startedAt to endedAt in milliseconds; done time is the sum
        // of the work-log spans. For example, logs of 30 and 45 minutes give 4,500,000 ms, which
        // against the one-hour default is 125%.
        var scheduledTime: Long = DateHelper.differenceDate(task?.startedAt, task?.endedAt)
        var doneTime: Long = 0
        task?.arrayWorkLogs?.forEach {
            doneTime += DateHelper.differenceDate(it.startAt, it.endAt)
        }
        // Without a planned period the schedule defaults to one hour
        scheduledTime = if (scheduledTime == 0L) 1000 * 60 * 60 else scheduledTime
        binding.etLastTime.setText(DateHelper.convertMillisecondsToTime(scheduledTime).toStringFormatHM())
        binding.etFirstTime.setText(DateHelper.convertMillisecondsToTime(doneTime).toStringFormatHM())
        binding.txtScheduled.text = DateHelper.convertMillisecondsToTime(scheduledTime).toStringFormatHM()
        binding.txtDone.text = DateHelper.convertMillisecondsToTime(doneTime).toStringFormatHM()
        updateProgress(doneTime, scheduledTime)
        // Both input callbacks capture the local scheduledTime and doneTime, so an edit to either
        // field recomputes progress against the other's latest value until init runs again.
        val actionDefaultTime: (LocalTime) -> (Unit) = {
            binding.txtScheduled.text = String.format("%02d:%02d", it.hour, it.minute)
            scheduledTime = it.toMilliseconds()
            updateProgress(doneTime, scheduledTime)
        }
        DateInputMask(binding.etLastTime,actionDefaultTime)
        val actionFirstTime: (LocalTime) -> (Unit) = {
            binding.txtDone.text = String.format("%02d:%02d", it.hour, it.minute)
            doneTime = it.toMilliseconds()
            updateProgress(doneTime, scheduledTime)
        }
        DateInputMask(binding.etFirstTime,actionFirstTime)

        binding.rvAuthor.layoutManager =
            GridLayoutManager(requireContext(), 1, RecyclerView.HORIZONTAL, false)
        binding.rvAuthor.adapter = authorAdapter

        binding.rvExecutor.layoutManager =
            GridLayoutManager(requireContext(), 1, RecyclerView.HORIZONTAL, false)
        binding.rvExecutor.adapter = executorAdapter

        binding.rvObserver.layoutManager =
            GridLayoutManager(requireContext(), 1, RecyclerView.HORIZONTAL, false)
        binding.rvObserver.adapter = observerAdapter

        // Only the first run, while the view is built, fills the name and description, so later
        // runs keep what was typed.
        if (view == null) binding.etName.setText(task?.name)
        if (view == null) binding.etDescription.setText(task?.description)

        // Before the picker opens, the entry whose iri matches the chosen author is checked; a
        // null result from the picker empties the author row.
        authorAdapter.onClick = { role ->
            staffs.forEach { item -> item.check = item.iri == tempAuthor?.iri }
            showSelectUserFragment(role, staffs).callAuthor = { author ->
                tempAuthor = author
                if (author == null) authorAdapter.update(arrayListOf())
                else authorAdapter.update(arrayListOf(author))
            }
        }

        executorAdapter.onClick = { role ->
            staffsExecutor.forEach { item -> item.check = item.iri == tempExecutor?.iri }
            showSelectUserFragment(role, staffsExecutor).callExecutor = { executor ->
                tempExecutor = executor
                if (executor == null) executorAdapter.update(arrayListOf())
                else executorAdapter.update(arrayListOf(executor))
            }
        }

        // The observer picker gets no pre-checking here and takes the whole returned list.
        observerAdapter.onClick = { role ->
            showSelectUserFragment(role, staffsObservers).callObservers = { observers ->
                tempObservers = observers
                observerAdapter.update(observers)
            }
        }

        // The checks run in order (author, executor, then name), and only the first failure is
        // shown.
        binding.btnSave.setOnClickListener {
            if (tempAuthor == null) {
                UiHelper.toast("Пожалуйста укажите автора!")
                return@setOnClickListener
            }
            if (tempExecutor == null) {
                UiHelper.toast("Пожалуйста укажите исполнителя!")
                return@setOnClickListener
            }
            if (binding.etName.text.isEmpty()) {
                UiHelper.toast("Пожалуйста введите имя задачи!")
                return@setOnClickListener
            }
            if (task == null) {
                val t = Task()
                t.name = binding.etName.text.toString()
                t.description = binding.etDescription.text.toString()
                // The status is null when the view model has not loaded statuses or has none with
                // code "new".
                t.status = appDelegate.taskStatusViewModel.statuses.value?.find { it.code == "new" }
                t.enterprise = appDelegate.staff?.enterprise
                t.author = tempAuthor
                t.executor = tempExecutor
                t.observer = tempObservers
                // Midnight of today in the device's time zone.
                val startDate = Date.from(LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant())
                // The task starts at 08:00 of the day
                t.startedAt = startDate.addMinutes(8*60)
                val lastTimeText = binding.etLastTime.text
                // endedAt is the start plus the planned-time text read as a LocalTime, used only
                // when the text is longer than four characters. For example, "02:30" gives 150
                // minutes, so the task ends at 10:30; shorter text gives zero minutes.
                t.endedAt = t.startedAt!!.addMinutes((if(lastTimeText.length>4) Duration.between(LocalTime.MIN, LocalTime.parse(lastTimeText)).toMinutes() else 0).toInt())
                // On failure the error is logged and the sheet stays open; on success the callback
                // and dismiss run on the main thread.
                myScope.launch {
                    val post = postTask(t) ?: run {
                        Log.e("TASK", "POST НЕ ВСЕ ДАННЫЕ ЗАПОЛНЕНЫ")
                        return@launch
                    }
                    myScope.launch(Dispatchers.Main) {
                        callback(post)
                        dismiss()
                    }
                }
            } else {
                // The task passed in is changed in place, so the caller's object holds the edits
                // before the PUT is sent.
                task.name = binding.etName.text.toString()
                task.description = binding.etDescription.text.toString()
                // The task keeps its status and enterprise; only missing ones are filled in.
                task.status = task.status ?: appDelegate.taskStatusViewModel.statuses.value?.find { it.code == "new" }
                task.enterprise = task.enterprise ?: appDelegate.staff?.enterprise
                task.author = tempAuthor
                task.executor = tempExecutor
                task.observer = tempObservers
                // startedAt is left as it was; only endedAt is recomputed from it, or from 08:00 of
                // the creation day (today if unknown) when the task has no start.
                val startDate = Date.from(
                    (task.createdAt?.toLocalDate() ?: LocalDate.now()).atStartOfDay(ZoneId.systemDefault()).toInstant()
                )
                val started = task.startedAt ?: startDate.addMinutes(8*60)
                val lastTimeText = binding.etLastTime.text
                task.endedAt = started.addMinutes((if(lastTimeText.length>4) Duration.between(LocalTime.MIN, LocalTime.parse(lastTimeText)).toMinutes() else 0).toInt())
                myScope.launch {
                    val put = putTask(task) ?: run {
                        Log.e("TASK", "POST НЕ ВСЕ ДАННЫЕ ЗАПОЛНЕНЫ")
                        return@launch
                    }
                    myScope.launch(Dispatchers.Main) {
                        callback(put)
                        dismiss()
                    }
                }
            }
        }
        // The task goes to callbackClose as it stands, with no values from the form copied onto
        // it.
        binding.btnClose.setOnClickListener {
            callbackClose(task)
            dismiss()
        }
    }

    // Progress is done divided by planned, as a percentage: 45 of 60 minutes gives 75. It is NaN
    // only when both are zero, and then the bar is left untouched. Above 100 the bar turns red,
    // otherwise blue.
    private fun updateProgress(doneTime: Long, scheduledTime: Long) {
        val progress = (doneTime.toDouble() / scheduledTime * 100)
        if (!progress.isNaN()) {
            binding.progressBar.progress = progress.roundToInt()
            binding.progressBar.progressTintList = ColorStateList.valueOf(
                if (progress.roundToInt() > 100) Color.RED else ContextCompat.getColor(requireContext(), R.color.blue)
            )
        }
    }

    // The picker is shown before the caller sets its callback on the returned instance, which
    // works because the callback is only called after the user makes a choice.
    private fun showSelectUserFragment(r: Enumerators.StaffRoles, staffs: ArrayList<Staff>): SelectUsersFragment {
        val selectUsersFragment = SelectUsersFragment(r, staffs, task)
        selectUsersFragment.show(parentFragmentManager, "AddTaskFragment")
        return selectUsersFragment
    }

    // Loads all staff. On success, each of the four picker lists is replaced with its own copies;
    // on error, the lists keep their starting content. The assignments happen on the IO thread
    // that runs this coroutine.
    private suspend fun getStaffs() {
        val getConfig = Config().setURL(EnumPath.Staff).setRequestMethod(RequestMethod.GET)
        when (val status = Connection.request(getConfig)) {
            is ConnectionStatus.Error -> Log.e("Result","Error: ${status.value.message}")
            is ConnectionStatus.Success<*> -> {
                Gson().fromJson(
                    (status.value as ByteArray).decodeToString(),
                    Staffs::class.java
                ).member.let {
                    staffs = ArrayList(it.map { item-> item.copy() })
                    staffsExecutor = ArrayList(it.map { item-> item.copy() })
                    staffsObservers = ArrayList(it.map { item-> item.copy() })
                    staffsWorkLogs = ArrayList(it.map { item-> item.copy() })
                }
            }
        }
    }

    // Sends the task's JSON as a POST and returns the task parsed from the response, or null after
    // logging an error.
    private suspend fun postTask(t:Task): Task? {
        val postConfig = Config().setURL(EnumPath.Tasks).setRequestMethod(RequestMethod.POST)
            .setJsonObject(t.getJsonObject())
        return when(val status = Connection.request(postConfig)){
            is ConnectionStatus.Error -> {
                Log.e("postTask","Error: ${status.value.message}")
                null
            }
            is ConnectionStatus.Success<*> -> {
                Gson().fromJson((status.value as ByteArray).decodeToString(), Task::class.java)
            }
        }
    }

    private suspend fun putTask(task:Task): Task? {
        // The task's id is appended as "/id" to the tasks path, so an edit targets that existing
        // record.
        val putConfig = Config().setURL(EnumPath.Tasks).setAdditionalInfo("/${task.id}")
            .setRequestMethod(RequestMethod.PUT).setJsonObject(task.getJsonObject())
        return when(val status = Connection.request(putConfig)){
            is ConnectionStatus.Error -> {
                Log.e("putTask","Error: ${status.value.message}")
                null
            }
            is ConnectionStatus.Success<*> -> {
                Gson().fromJson((status.value as ByteArray).decodeToString(), Task::class.java)
            }
        }
    }

    // Coroutines launched here run on the IO dispatcher under a Job of this scope's own, and UI
    // work is launched again with Dispatchers.Main.
    internal val myScope = object : CoroutineScope {
        override val coroutineContext: CoroutineContext = Dispatchers.IO + Job()
    }
}
