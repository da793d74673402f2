/*
 * Bottom sheet that creates a task or shows an existing one with its planned and logged time,
 * people, tags and work logs. onCreateView builds the staff, tag and work-log adapters and locks
 * editing unless the signed-in staff wrote a task that is still open. It then starts a staff fetch
 * on the IO scope and calls init, which wires every view, input mask and click handler. Picker
 * dialogs get callback objects that receive this fragment and work with the temp* fields and staff
 * lists held here. Save goes through an author and status check before syncTags runs on the IO
 * scope.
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
import com.nornefen.DataClasses.Tag
import com.nornefen.DataClasses.Task
import com.nornefen.DataClasses.WeekDaysData
import com.nornefen.Helpers.Config
import com.nornefen.Helpers.Connection
import com.nornefen.Helpers.ConnectionStatus
import com.nornefen.Helpers.DateHelper.Companion.convertDateFormat
import com.nornefen.Helpers.DateHelper.Companion.convertMillisecondsToTime
import com.nornefen.Helpers.DateHelper.Companion.differenceDate
import com.nornefen.Helpers.DateHelper.Companion.getDefaultsData
import com.nornefen.Helpers.DateHelper.Companion.toStringFormatHM
import com.nornefen.Helpers.DateInputMask
import com.nornefen.Helpers.EnumPath
import com.nornefen.Helpers.Enumerators
import com.nornefen.Helpers.RequestMethod
import com.nornefen.Helpers.UiHelper.Companion.fragmentFullHeight
import com.nornefen.Helpers.UiHelper.Companion.showCustomToast
import com.nornefen.Main.NavBar.Calendar.Fragments.CustomCalendarFragment
import com.nornefen.Main.NavBar.Calendar.Task.Adapters.StaffAdapter
import com.nornefen.Main.NavBar.Calendar.Task.Adapters.TagsAdapter
import com.nornefen.Main.NavBar.Calendar.Task.Adapters.WorkLogsAdapter
import com.nornefen.R
import com.nornefen.databinding.FragmentAddTaskBinding
import java.time.Duration
import java.time.LocalTime
import java.util.Calendar
import java.util.Date
import kotlin.coroutines.CoroutineContext
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Bottom sheet for creating a task (task is null) or viewing and editing an existing one.
 * callbackClose fires only from the close button, and only when the task is not closed.
 * The defaults give the no-argument constructor the system needs to recreate the sheet.
 */
class AddTaskFragment(
    val task: Task? = null,
    val localDate: WeekDaysData = WeekDaysData(),
    private var callbackClose: (task: Task?) -> Unit = {},
) : BottomSheetDialogFragment() {
    // Set in onCreateView; init and every click handler read it, so none of them may run before
    // onCreateView.
    lateinit var binding: FragmentAddTaskBinding
    // The day the task is placed on. The calendar dialog gets only a copy of it, so it changes
    // only through the day callback.
    internal var tempWeekDay: WeekDaysData = localDate
    // Built once from the starting day and passed unchanged to every calendar dialog.
    private val tempWeekDays: ArrayList<WeekDaysData> = getDefaultsData(tempWeekDay).toCollection(ArrayList())
    /**
     * Starts from the tag iris that come with the task: task.arrayTags is filled by the calendar
     * row only later and may still be empty when the sheet opens.
     */
    internal var tempArrayTag: ArrayList<Tag> = task?.tags?.mapTo(arrayListOf()) { Tag(iri = it) } ?: arrayListOf()

    internal val appDelegate = AppDelegate.instance
    // A new task defaults to the signed-in staff as author, so checkPermissions passes the author
    // check without a pick.
    internal var tempAuthor: Staff? = task?.author ?: appDelegate.staff
    internal var tempExecutor: Staff? = task?.executor
    // Holds the task's own observer list, not a copy, and is null when the task has none.
    internal var tempObservers: ArrayList<Staff>? = task?.observer

    // Read when taskAuthorList seeds the author adapter for a task without an author.
    private val staffAuthor = appDelegate.staff

    internal lateinit var authorAdapter: StaffAdapter
    internal lateinit var executorAdapter: StaffAdapter
    internal lateinit var observerAdapter: StaffAdapter
    internal lateinit var tagsAdapter: TagsAdapter
    internal lateinit var workLogsAdapter: WorkLogsAdapter

    // Work launched here runs on Dispatchers.IO and has no link to the fragment lifecycle, so any
    // UI step must switch to Dispatchers.Main and check the view first.
    internal val myScope = object : CoroutineScope {
        override val coroutineContext: CoroutineContext = Dispatchers.IO
    }
    // Until getStaffs succeeds, the picker lists hold only these seeds: the signed-in staff for
    // author, the task's executor, and nothing for observers and work logs.
    private var staffsAuthor: ArrayList<Staff> = appDelegate.staff?.let { arrayListOf(it) } ?: arrayListOf()
    private var staffsExecutor: ArrayList<Staff> = task?.executor?.let { arrayListOf(it) } ?: arrayListOf()
    private var staffsObservers: ArrayList<Staff> = arrayListOf()
    internal var staffsWorkLogs: ArrayList<Staff> = arrayListOf()
    // Task author first, then the signed-in staff, else an empty list; this seeds the author row
    // shown before any pick.
    private fun taskAuthorList(): ArrayList<Staff> {
        task?.author?.let {
            return arrayListOf(it)
        }
        return staffAuthor?.let { arrayListOf(it) } ?: arrayListOf()
    }
    private fun taskExecutorList(): ArrayList<Staff> {
        task?.executor?.let {
            return arrayListOf(it)
        }
        return arrayListOf()
    }
    // Puts the observers into a new list, so the adapter does not share the task's list object.
    private fun taskObserverList():ArrayList<Staff>{
        return task?.observer?.let{
            arrayListOf(*it.toTypedArray())
        } ?: arrayListOf()
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentAddTaskBinding.inflate(inflater)
        authorAdapter = StaffAdapter(taskAuthorList(), Enumerators.StaffRoles.author)
        executorAdapter = StaffAdapter(taskExecutorList(), Enumerators.StaffRoles.executor)
        observerAdapter = StaffAdapter(taskObserverList(), Enumerators.StaffRoles.observer)
        tagsAdapter = TagsAdapter()
        workLogsAdapter = WorkLogsAdapter()
        task?.let {
            // Every edit control below uses the same rule: the signed-in staff must equal the
            // author and the status code must not be "close".
            val isEnabled = task.author == appDelegate.staff
            binding.etLastTime.isEnabled = isEnabled && task.status?.code != "close"
            binding.etName.isEnabled = isEnabled && task.status?.code != "close"
            binding.etDescription.isEnabled = isEnabled && task.status?.code != "close"
            authorAdapter.isClickable = isEnabled && task.status?.code != "close"
            executorAdapter.isClickable = isEnabled && task.status?.code != "close"
            observerAdapter.isClickable = isEnabled && task.status?.code != "close"
            tagsAdapter.isClickable = isEnabled && task.status?.code != "close"
            binding.cvDate.setClickable(isEnabled && task.status?.code != "close")
        }
        // A task without a status, including a new one, shows a fixed label.
        binding.txtStatus.text = task?.status?.name ?: "Новая"
        binding.txtDate.text =
            convertDateFormat(localDate.date, Enumerators.TIMESTANDARTS.dayofweekanddate)

        // init runs at once with the initial lists and again on the main thread after the staff
        // fetch, unless the sheet was closed by then. It also runs after every work-log callback,
        // so everything it sets up must tolerate being repeated.
        myScope.launch {
            getStaffs()
            myScope.launch(Dispatchers.Main) {
                if (view == null) return@launch
                init()
                updateWorkLogs()
            }
        }
        init()
        // Replaces the work log with the same iri in the task's list and then reruns init to total
        // the done time again. A log with no match is dropped and is not added.
        workLogsAdapter.callbackWorkLog = { work ->
            task?.arrayWorkLogs?.let{
                it.find { worklog ->  worklog.iri == work.iri}?.let{ wklog ->
                    it[it.indexOf(wklog)] = work
                }
            }
            init()
        }
        binding.rvWorkLogs.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        binding.rvWorkLogs.adapter = workLogsAdapter

        return binding.root
    }
    // The dialog comes from fragmentFullHeight with this fragment's theme.
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return fragmentFullHeight(requireContext(), theme, false)
    }
    private fun init() {
        binding.rvTags.layoutManager =
            LinearLayoutManager(binding.root.context, RecyclerView.HORIZONTAL, false)
        binding.rvTags.adapter = tagsAdapter
        // Opens the tag picker with the tags the adapter passes. Its callback object receives this
        // fragment.
        tagsAdapter.onClickAdd = { tags ->
            val addTagFragment = AddTagFragment(task,tags)
            addTagFragment.show(parentFragmentManager, "AddTagFragment")
            addTagFragment.callbackTags = TagsUpdateCallback(this)
        }
        // Shows only those loaded tags whose iri is in task.tags. A new task has no tag iris, so
        // its tag row stays empty.
        appDelegate.tagsViewModel.tags.observe(viewLifecycleOwner) { tags->
            val tempTags = tags.filter { tag ->
                task?.tags?.contains(tag.iri)?:false
            }
            tagsAdapter.update(ArrayList(tempTags))
        }
        Log.e("TASK",task?.iri.toString())
        // Times are in milliseconds: for example, logs of 30 and 60 minutes give 5,400,000 done.
        // The view is null only on the first run; later runs keep the planned time typed so far.
        var scheduledTime: Long = if (view == null) differenceDate(task?.startedAt, task?.endedAt) else getLongFromString(binding.etLastTime.text.toString()) * 60000
        var doneTime = 0L
        task?.arrayWorkLogs?.forEach { work ->
            doneTime += differenceDate(work.startAt, work.endAt)
        }
        // Without a planned interval the task is scheduled for one hour
        scheduledTime = if(scheduledTime == 0L) 3600000 else scheduledTime
        // Milliseconds go through convertMillisecondsToTime and then toStringFormatHM. The default
        // 3,600,000 is shown as one hour.
        binding.etLastTime.setText(toStringFormatHM(convertMillisecondsToTime(scheduledTime)))
        binding.etFirstTime.setText(toStringFormatHM(convertMillisecondsToTime(doneTime)))
        binding.txtScheduled.text = toStringFormatHM(convertMillisecondsToTime(scheduledTime))
        binding.txtDone.text = toStringFormatHM(convertMillisecondsToTime(doneTime))
        updateProgress(doneTime,scheduledTime, binding)

        // Edits recompute the planned time from the field in minutes, times 60000. Typing 02:00
        // gives 7,200,000, and with 5,400,000 done the bar reads 75.
        DateInputMask(binding.etLastTime) {
            scheduledTime = getLongFromString(binding.etLastTime.getText().toString()) * 60000
            binding.txtScheduled.text = toStringFormatHM(convertMillisecondsToTime(scheduledTime))
            updateProgress(doneTime,scheduledTime, binding)
        }

        // Typing here replaces the total summed from work logs until the next init run sums the
        // logs again.
        DateInputMask(binding.etFirstTime) {
            doneTime = getLongFromString(binding.etFirstTime.getText().toString()) * 60000
            binding.txtDone.text = toStringFormatHM(convertMillisecondsToTime(doneTime))
            updateProgress(doneTime,scheduledTime, binding)
        }

        // A horizontal grid with one row keeps each role's staff in a single scrolling line.
        binding.rvAuthor.layoutManager = GridLayoutManager(requireContext(), 1, RecyclerView.HORIZONTAL, false)
        binding.rvAuthor.adapter = authorAdapter
        binding.rvExecutor.layoutManager = GridLayoutManager(requireContext(), 1, RecyclerView.HORIZONTAL, false)
        binding.rvExecutor.adapter = executorAdapter
        binding.rvObserver.layoutManager = GridLayoutManager(requireContext(), 1, RecyclerView.HORIZONTAL, false)
        binding.rvObserver.adapter = observerAdapter
        // Only the first run fills the name and description, so later runs keep what was typed.
        if (view == null) binding.etName.setText(task?.name)
        if (view == null) binding.etDescription.setText(task?.description)
        // Before the picker opens, only the staff whose iri matches the current author is marked
        // as checked, so the picker shows the current choice.
        authorAdapter.onClick = {
            staffsAuthor.forEach { staff ->
                staff.check = staff.iri == tempAuthor?.iri
            }
            showSelectUserFragment(it, staffsAuthor).callAuthor = AuthorCallback(this@AddTaskFragment)
        }
        executorAdapter.onClick = {
            staffsExecutor.forEach { staff ->
                staff.check = staff.iri == tempExecutor?.iri
            }
            showSelectUserFragment(it, staffsExecutor).callExecutor = ExecutorCallback(this@AddTaskFragment)
        }
        // Observer check flags are not reset here. They stay as they were left on this list's
        // copies.
        observerAdapter.onClick = {
            showSelectUserFragment(it, staffsObservers).callObservers = ObserversCallback(this@AddTaskFragment)
        }

        binding.btnSave.setOnClickListener {
            Log.e("TASK_SAVE", "${task?.author?.iri}/${appDelegate.staff?.iri}")
            // For an existing task, a user who is neither author nor executor only closes the
            // sheet. A new task has no author iri and goes on to save.
            if (task?.author?.iri != null && (task?.author?.iri != appDelegate.staff?.iri) && (task?.executor?.iri != appDelegate.staff?.iri)) {
                dismiss()
                return@setOnClickListener
            }
            // A closed task is never saved. Save just dismisses.
            if (task?.status?.code == "close") {
                dismiss()
                return@setOnClickListener
            }
            // syncTags gets a new empty list and runs off the main thread.
            val tempTagList = arrayListOf<Tag>()
            myScope.launch {
                syncTags(
                    binding,
                    tempTagList,
                )
            }
        }
        binding.btnClose.setOnClickListener {
            // Closing a closed task skips callbackClose.
            if (task?.status?.code == "close") {
                dismiss()
                return@setOnClickListener
            }
            callbackClose(task)
            dismiss()
        }
        // Only the author of an existing task that is not closed can change the date. For a new or
        // closed task a tap does nothing.
        binding.cvDate.setOnClickListener {
            task?.takeIf { it.status?.code != "close" }?.let {
                if (it.author?.iri == appDelegate.staff?.iri) {
                    showCustomCalendar(this@AddTaskFragment, binding)
                } else {
                    showCustomToast(requireActivity(), "Вы не являетесь автором!")
                }
            }
        }
    }
    // Progress is done over planned as a percentage. 5,400,000 over 3,600,000 gives 150, above
    // 100, so the bar turns red. The NaN check is needed because 0 over 0 gives NaN and roundToInt
    // throws on it. A zero plan with time done gives Infinity, which rounds to Int.MAX_VALUE.
    private fun updateProgress(doneTime: Long, scheduledTime: Long, viewBinding: FragmentAddTaskBinding){
        val progress = (doneTime.toDouble() / scheduledTime.toDouble() * 100)
        if (!progress.isNaN()) {
            viewBinding.progressBar.setProgress(progress.roundToInt())
            viewBinding.progressBar.progressTintList = ColorStateList.valueOf(if(progress.roundToInt() > 100) Color.RED else ContextCompat.getColor(requireContext(), R.color.blue))
        }
    }

    // The dialog works on a copy of the chosen day plus the fixed day list. Its result comes back
    // through WeekDayCallback.
    private fun showCustomCalendar(fragment: AddTaskFragment, binding: FragmentAddTaskBinding) {
        tempWeekDay.apply {
            Log.e(
                "initDay_1",
                "${year},${month},${day.day} || ${day.activeDay}"
            )
            val dialogFragment = CustomCalendarFragment(tempWeekDay.copy(), tempWeekDays, Enumerators.OptionCalendar.DAY)
            dialogFragment.show(parentFragmentManager, "CustomDialogFragment")
            dialogFragment.callbackDay = WeekDayCallback(fragment, binding)
        }
    }
    // Text of five or more characters is parsed as a LocalTime and turned into minutes since
    // midnight, so 01:30 gives 90. If such text fails to parse it counts as 60. Anything shorter
    // counts as 0. Callers multiply by 60000 to get milliseconds.
    internal fun getLongFromString(time: String): Long {
        return if(time.length > 4)
            try {
                Duration.between(LocalTime.MIN, LocalTime.parse(time)).toMinutes()
            } catch(_: Exception) {
                Duration.between(LocalTime.MIN, LocalTime.parse("01:00")).toMinutes()
            }
        else 0L
    }
    // The callback runs only with an author, an executor and a non-empty name.
    internal fun checkPermissions(callback: () -> Unit) {
        val issAuthor = (tempAuthor != null)
        val issExecutor = (tempExecutor != null)
        val issName = (binding.etName.text.length > 0)
        if (issAuthor && issExecutor && issName) {
            callback()
        } else {
            // when(false) picks the first failed check in the order author, executor, name, so
            // only one toast appears even when several are missing.
            when (false) {
                issAuthor -> {
                    showCustomToast(requireActivity(), "Пожалуйста укажите автора!")
                }

                issExecutor -> {
                    showCustomToast(requireActivity(), "Пожалуйста укажите исполнителя!")
                }

                issName -> {
                    showCustomToast(requireActivity(), "Пожалуйста введите имя задачи!")
                }
                else -> {}
            }
        }
    }
    // The day comes from weekday, with its 1-based month made 0-based, for example 3 becomes
    // Calendar.MONTH 2. The hour and minute come from dateTime, or from the current time when it
    // is null. Seconds and milliseconds stay those of the current time.
    private fun dateChange(dateTime: Date?, weekday: WeekDaysData): Date {
        val calendar = Calendar.getInstance().apply {
            set(Calendar.YEAR, weekday.year)
            set(Calendar.MONTH, weekday.month - 1)
            set(Calendar.WEEK_OF_MONTH, weekday.weekNumber)
            set(Calendar.DAY_OF_MONTH, weekday.day.day)
        }
        val tempCalendar = Calendar.getInstance().apply {
            dateTime?.let{
                time = it
            }
        }
        val hour = tempCalendar.get(Calendar.HOUR_OF_DAY)
        val minutes = tempCalendar.get(Calendar.MINUTE)
        calendar.set(Calendar.HOUR_OF_DAY, hour)
        calendar.set(Calendar.MINUTE, minutes)
        return calendar.time
    }

    // The picker is returned after show, so the caller can attach its role callback.
    private fun showSelectUserFragment(r: Enumerators.StaffRoles, staffs: ArrayList<Staff>): SelectUsersFragment {
        val fragment = SelectUsersFragment(r, staffs, task)
        fragment.show(parentFragmentManager, "AddTaskFragment")
        return fragment
    }
    /**
     * Replaces all four lists with copies of every fetched staff. On error it only logs, and the
     * lists keep their initial entries.
     */
    private suspend fun getStaffs() {
        // Sends a GET to the staff path. The body is read as JSON into Staffs, and its member list
        // is used.
        when (val result = Connection.request(Config().setURL(EnumPath.Staff).setRequestMethod(RequestMethod.GET))) {
            is ConnectionStatus.Error -> {
                Log.e("Result", "Error: ${result.value.message}")
            }

            is ConnectionStatus.Success -> {
                Log.e("getStaffs", result.value.decodeToString())
                val staffs = Gson()
                    .fromJson(result.value.decodeToString(), Staffs::class.java).member
                // Each list gets its own copies, so check flags set in one picker do not mark the
                // same staff in another.
                staffsAuthor = ArrayList(staffs.map { staff ->
                    staff.copy()
                })
                staffsExecutor = ArrayList(staffs.map { staff ->
                    staff.copy()
                })
                staffsObservers = ArrayList(staffs.map { staff ->
                    staff.copy()
                })
                staffsWorkLogs = ArrayList(staffs.map { staff ->
                    staff.copy()
                })
            }
        }
    }


}
