/*
 * Shows a day's tasks as calendar rows, followed by one extra row that opens the dialog for
 * creating a task. Binding a task row fills in its tags and work-log time from data already on the
 * Task, or fetches it in coroutines on the main thread. A fetch that returns later only writes to
 * the row if the row's tag still holds that task. The play and stop button opens a work log with a
 * POST and closes the newest open one with a PUT. The status icon switches the task between
 * "close" and "new" with a PUT. The dialog's callbacks and successful status changes pass a copied
 * list to update(), which stops every timer before it swaps the list in. On the next bind, play is
 * worked out again from whether the last log is still open.
 */
package com.nornefen.Main.NavBar.Calendar.Adapters

import android.content.ClipData
import android.content.ClipDescription
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.graphics.toColorInt
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.chip.Chip
import com.google.gson.Gson
import com.nornefen.AppDelegate
import com.nornefen.DataClasses.Tag
import com.nornefen.DataClasses.Task
import com.nornefen.DataClasses.WeekDaysData
import com.nornefen.DataClasses.WorkLog
import com.nornefen.Helpers.Config
import com.nornefen.Helpers.Connection
import com.nornefen.Helpers.ConnectionStatus
import com.nornefen.Helpers.DateHelper
import com.nornefen.Helpers.EnumPath
import com.nornefen.Helpers.MaskDragShadowBuilder
import com.nornefen.Helpers.RequestMethod
import com.nornefen.Helpers.UiHelper
import com.nornefen.Main.NavBar.Calendar.Task.Fragments.AddTaskFragment
import com.nornefen.R
import com.nornefen.databinding.ItemCalendarTaskBinding
import java.util.Date
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

/**
 * Always has one more row than there are tasks: the trailing row is the add button, so an empty
 * list still shows one row.
 */
class CustomTasksAdapter(private val fragmentManager: FragmentManager) :
    RecyclerView.Adapter<CustomTasksAdapter.ViewHolder>() {

    var list = ArrayList<Task>()
    /**
     * The day passed to the add and edit dialogs. It starts as the current day until setWeekDay or
     * update replaces it.
     */
    internal var tempWeekDay: WeekDaysData = DateHelper.getCurrentDay()

    fun setWeekDay(tempWeekDay: WeekDaysData){
        this.tempWeekDay = tempWeekDay
        // Rebinds every row, so the dialogs opened after this call get the new day.
        notifyDataSetChanged()
    }
    //обновить список задач
    fun update(list: ArrayList<Task>, weekDay: WeekDaysData) {
        //остановка прошлых задач
        for (task in this.list)
        {
            // Stops the timers of the list being replaced. Callers pass copies that hold the same
            // Task objects, so running tasks are stopped too. Clearing play is not lasting,
            // because binding sets it again from an open log.
            task.timerHelper?.stop()
            task.play = false
        }

        this.list = list
        tempWeekDay = weekDay
        notifyDataSetChanged()
    }

    /**
     * Replaced by every onCreateViewHolder call. Binding code uses holder.binding, so each row
     * keeps its own binding.
     */
    private lateinit var binding: ItemCalendarTaskBinding
    private val appDelegate = AppDelegate.getInstance()
    /**
     * The scope has only the main dispatcher and no Job. Its coroutines run on the main thread,
     * where the views are touched, and they cannot be cancelled together through the scope.
     */
    internal val myScope = object : CoroutineScope {
        override val coroutineContext: CoroutineContext = Dispatchers.Main
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        binding = ItemCalendarTaskBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }
    /**
     * For example, 3 tasks give 4 rows, and position 3 is the add button.
     */
    override fun getItemCount(): Int = list.size + 1

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        with(holder.binding) {
            //последней кнопка создания новой таски
            if (position == itemCount - 1) {
                // The add row shows only the default card, hiding the task card that a recycled
                // holder may still show.
                cvDefault.visibility = View.VISIBLE
                cvCustom.visibility = View.GONE
            } else {
                // Valid only while position is less than list.size, which the check above
                // guarantees because itemCount is list.size + 1.
                val task = list[position]
                // Fetches that come back later write only to a row that still shows this task.
                root.tag = task

                //надо получить список тэгов для каждой таски
                tag(task, this)

                //надо получить список рабочих логов для каждой таски
                workLog(task, this)

                cvDefault.visibility = View.GONE
                cvCustom.visibility = View.VISIBLE
                txtName.text = task.name

                //close - выполнена
                if (task.status?.code == "close") {
                    // A closed task's state icon is tinted blue; any other status, including a
                    // null one, is tinted gray.
                    imgState.setColorFilter(ContextCompat.getColor(root.context, R.color.blue), PorterDuff.Mode.SRC_IN)
                } else {
                    imgState.setColorFilter(ContextCompat.getColor(root.context, R.color.gray), PorterDuff.Mode.SRC_IN)
                }
                // Only the task's author or executor may change its status; staff are compared by
                // iri.
                imgState.setOnClickListener {
                    //не являешься автором или исполнителем
                    if (task.author?.iri != appDelegate.staff?.iri && task.executor?.iri != appDelegate.staff?.iri) {
                        UiHelper.showCustomToast(root.context, "У вас нет доступа!")
                        return@setOnClickListener
                    }

                    // Toggles only between "close" and "new". The status comes from the loaded
                    // statuses, so it is null if those haven't loaded or have no such code; a
                    // failed PUT puts the old status back.
                    val oldStatus = task.status
                    // The old status is kept before this line so the catch-up branch below can
                    // restore it when the PUT returns null.
                    if (task.status?.code == "close") {
                        //new
                        task.status = appDelegate.taskStatusViewModel.statuses.value?.find { it.code == "new" }
                    } else {
                        //close
                        task.status = appDelegate.taskStatusViewModel.statuses.value?.find { it.code == "close" }
                    }

                    myScope.launch {
                        // putTaskStatus sends the task with its already switched status. A
                        // non-null result is the server's copy, and its status and update time are
                        // written back onto the local task.
                        putTaskStatus(task)?.let {
                            // Works on a copy of the current list and edits the toggled task
                            // itself, wherever the list now holds it, or if it holds it no more.
                            val list = ArrayList(list)
                            task.status = it.status
                            task.updatedAt = it.updatedAt
                            // update stops every timer and rebinds all rows. Running tasks resume
                            // on bind because workLog() sets play again from their open logs.
                            update(list, tempWeekDay)
                        } ?: run { task.status = oldStatus }
                    }
                }

                //ставить в минутах
                val difference = DateHelper.toMinutes(DateHelper.differenceDate(task.startedAt, task.endedAt))
                // The planned span from startedAt to endedAt, in minutes, is rounded to a whole
                // number, so 90.4 becomes 90 before it is formatted.
                txtEnd.text = DateHelper.convertMinutesToHHMM(difference.roundToInt())

                // play was just set by workLog() above whenever the logs are already loaded, so a
                // running task restarts its timer on each bind. Each timer tick, set up below,
                // calls notifyItemChanged for this position. That reruns the bind and setWorkLogs,
                // which moves txtStart forward.
                if (task.play){
                    task.timerHelper?.start()
                    imgStart.setImageDrawable(ContextCompat.getDrawable(holder.itemView.context, R.drawable.ic_pause_svg))
                }else{
                    imgStart.setImageDrawable(ContextCompat.getDrawable(holder.itemView.context, R.drawable.ic_play_svg))
                }

                //колбэк от таймера
                task.timerHelper?.callbackTickCalendar = {
                    Log.e("Timer", "tick: $it")
                    notifyItemChanged(position)
                }

                //нажатие на кнопку старт/стоп
                imgStart.setOnClickListener {
                    //если таска уже закрыта
                    if (task.status?.code == "close"){
                        // A closed task cannot be timed; the status has to be switched back to
                        // "new" first.
                        UiHelper.showCustomToast(root.context, "Задача уже выполнена!")
                        return@setOnClickListener
                    }
                    //не являешься автором или исполнителем
                    if (task.author?.iri != appDelegate.staff?.iri && task.executor?.iri != appDelegate.staff?.iri) {
                        UiHelper.showCustomToast(root.context, "У вас нет доступа!")
                        return@setOnClickListener
                    }

                    // play is switched before the network call, so the icon and timer react at
                    // once while the log is still being created.
                    task.play = !task.play

                    if (task.play){
                        task.timerHelper?.start()
                        imgStart.setImageDrawable(ContextCompat.getDrawable(holder.itemView.context, R.drawable.ic_pause_svg))
                        // The new log has only a start time, staff and task; an open log is one
                        // whose endAt is null.
                        val workLog = WorkLog(
                            startAt = Date(),
                            staff = appDelegate.staff?.iri,
                            task = task.iri
                        )
                        myScope.launch {
                            val log = postWorkLog(workLog)
                            // A failed POST leaves no log on the task, so the next bind finds no
                            // open log and shows the task as stopped.
                            if (log != null) {
                                task.arrayWorkLogs.add(log)
                                // Rebinds with the open log, so the row keeps showing the timer
                                // as running after the notify below cleared play.
                                appDelegate.tasksViewModel.notifyChangedAll()
                            }
                        }

                    }else{
                        // The timer stops and the icon changes straight away, even if no open log
                        // is found to close below.
                        task.timerHelper?.stop()
                        imgStart.setImageDrawable(ContextCompat.getDrawable(holder.itemView.context, R.drawable.ic_play_svg))
                        // Closes the newest open log. If there is none, for example if stopping
                        // comes before the POST above has returned, no log is closed.
                        task.arrayWorkLogs.lastOrNull { it.endAt == null }?.let { workLog ->
                            workLog.endAt = Date()
                            myScope.launch {
                                // The PUT's returned log is not used here; on success putWorkLog
                                // itself asks the view model to reload the task.
                                putWorkLog(workLog, task)
                            }
                        }
                    }

                    // Called after both starting and stopping, so every row is refreshed through
                    // the task view model.
                    appDelegate.tasksViewModel.notifyChangedAll()
                }

            }
        }
    }

    /**
     * Restyles the single txtTags view, cast to Chip, once for each tag. Each pass overwrites the
     * text, so the last tag's name is what stays. The tag list is not changed here.
     */
    private fun createTagItem(binding: ItemCalendarTaskBinding, task: Task) {
        myScope.launch {
            task.arrayTags.forEach {
                val tag = Tag(
                    name = it.name
                )
                val chip: Chip = binding.txtTags as Chip
                // The sizes are in dp and are turned into pixels by screen density: with density
                // 2.0, 8 dp of padding is 16 px and the 100 dp corner radius is 200 px.
                val paddingPixelEnd = 8 * binding.root.resources.displayMetrics.density
                val paddingPixelStart = 8 * binding.root.resources.displayMetrics.density
                val cornerRadiusPixel = 100 * binding.root.resources.displayMetrics.density
                chip.textSize = 12f
                chip.text = tag.name
                chip.chipCornerRadius = cornerRadiusPixel
                chip.setTextColor(ContextCompat.getColor(binding.root.context, R.color.white))
                chip.setEnsureMinTouchTargetSize(false)
                chip.chipMinHeight = 20 * binding.root.resources.displayMetrics.density
                chip.chipStrokeWidth = 0F
                chip.chipStartPadding = paddingPixelStart
                chip.chipEndPadding = paddingPixelEnd
            }
            // The chip is shown only after the loop, even when there are no tags and the text is
            // left unchanged.
            binding.txtTags.visibility = View.VISIBLE
        }
    }
    /*
    * метод получения рабочих логов
    * */
    private fun workLog (task: Task, binding: ItemCalendarTaskBinding){
        //в задаче уже находится workLogs (предыдущие)
        if (task.arrayWorkLogs.isNotEmpty()) {
            // The logs are already loaded, so the total time is worked out and written straight
            // away, with no stale-row check.
            setWorkLogs(task) { millis, play ->
                binding.txtStart.text = DateHelper.toStringFormatHMS(DateHelper.convertMillisecondsToTime(millis))
            }
        } else {
            //нужно получить все workLogs принадлежащие этой задаче
            if (task.workLogs.isNotEmpty()) {
                // Only references are known. The task's logs are fetched by its iri and kept on
                // it, so later binds skip the request.
                myScope.launch { WorkLogsFromTaskLambda(task, this@CustomTasksAdapter) { arrayWorkLog ->
                    task.arrayWorkLogs = ArrayList(arrayWorkLog)
                    // By the time the logs arrive the holder may show another task, hence the tag
                    // check before writing the time.
                    setWorkLogs(task) { millis, play ->
                        if (binding.root.tag === task) binding.txtStart.text = DateHelper.toStringFormatHMS(DateHelper.convertMillisecondsToTime(millis))
                    }
                }() }
            } else {
                //у задачи нечего нет
                binding.txtStart.text = String.format("%02d:%02d", 0, 0)
            }
        }
    }

    /**
     * получить рабочие логи, которые принадлежат этой задаче
     */
    private fun getWorkLogsFromTask (request: Task, callback: (List<WorkLog>) -> Unit) {
        // Reads the whole task by id and passes only its loaded work logs to the callback. On an
        // error the failure is logged and the callback never runs.
        myScope.launch {
            Connection.request(Config().setURL(EnumPath.Tasks).setAdditionalInfo("/${request.id}")
                .setRequestMethod(RequestMethod.GET)).let { status ->
                when (status) {
                    is ConnectionStatus.Error -> {
                        Log.e("Error", ": " + status.value.message)
                    }
                    is ConnectionStatus.Success<*> -> {
                        callback(Gson().fromJson(
                            (status.value as ByteArray).decodeToString(),
                            Task::class.java
                        ).arrayWorkLogs)
                    }
                }
            }
        }
    }

    //получения времени по начальной и конечной дате
    private fun setWorkLogs(task: Task, callback: (Long, Boolean) -> Unit) {
        // Adds up each log's start-to-end difference. Closed logs of 600000 ms and 300000 ms give
        // 900000 ms and play is false. Only the last log is checked for being open; if it is, its
        // time from start to now is added and play is set true. This side effect on play is what
        // onBindViewHolder relies on.
        var sum: Long = 0
        task.arrayWorkLogs.forEach{sum += DateHelper.differenceDate(it.startAt, it.endAt)}
        task.play = false
        if (task.arrayWorkLogs.isNotEmpty() && task.arrayWorkLogs.last().endAt == null) {
            sum += DateHelper.differenceDate(task.arrayWorkLogs.last().startAt, Date())
            task.play = true
        }
        callback(sum, task.play)
    }

    //запрос на создание workLog
    internal suspend fun postWorkLog(send: WorkLog): WorkLog? {
        // Creates a log on the server and returns the parsed log, with the id the later PUT needs.
        // Returns null on a connection error.
        return when (val status = Connection.request(
            Config().setURL(EnumPath.Work_logs).setRequestMethod(RequestMethod.POST)
                .setJsonObject(send.createStringJson())
        )) {
            is ConnectionStatus.Error -> {
                // Both outcomes are logged at error level; only the Success branch returns a
                // value.
                Log.e("postWorkLog", "Error: ${status.value.message}")
                null
            }
            is ConnectionStatus.Success<*> -> {
                Log.e("postWorkLog", "Success: ${status.value}")
                // The body is assumed to be a ByteArray; any other type makes the cast throw.
                Gson().fromJson(
                    (status.value as ByteArray).decodeToString(),
                    WorkLog::class.java
                )
            }
        }
    }

    //запрос на обновление workLog
    internal suspend fun putWorkLog(send: WorkLog, task: Task): WorkLog? {
        // Sends the closed log to its id path. On success it also asks the view model to reload
        // the task, when the task has an id, before parsing the returned log.
        return when (val status = Connection.request(
            Config().setURL(EnumPath.Work_logs).setRequestMethod(RequestMethod.PUT)
                .setAdditionalInfo("/${send.id}").setJsonObject(send.createStringJson())
        )) {
            is ConnectionStatus.Error -> {
                Log.e("putWorkLog", "Error: ${status.value.message}")
                null
            }
            is ConnectionStatus.Success<*> -> {
                Log.e("putWorkLog", "Success: ${status.value}")

                //запрос на получение задачи
                task.id?.let {
                    // The reload goes through the shared view model, not through this adapter's
                    // list.
                    appDelegate.tasksViewModel.getTask(
                        id = it
                    )
                }

                Gson().fromJson((status.value as ByteArray).decodeToString(), WorkLog::class.java)
            }
        }
    }

    //запрос на обновление состояние задачи
    internal suspend fun putTaskStatus(send: Task): Task? {
        // Sends the whole task as JSON to its id path and returns the server's version, or null on
        // an error. The caller uses null to restore the earlier status.
        return when (val status = Connection.request(
            Config().setURL(EnumPath.Tasks).setAdditionalInfo("/${send.id}")
                .setRequestMethod(RequestMethod.PUT).setJsonObject(send.getJsonObject())
        )) {
            is ConnectionStatus.Error -> {
                Log.e("Error", ": ${status.value.message}")
                null
            }
            is ConnectionStatus.Success<*> -> {
                Gson().fromJson((status.value as ByteArray).decodeToString(), Task::class.java)
            }
        }
    }


    /**
     * txtTags is hidden first so a recycled row never shows the tags of the task it showed before.
     */
    private fun tag (task: Task, binding: ItemCalendarTaskBinding) {
        //скрываем тэги
        binding.txtTags.visibility = View.GONE
        if (task.arrayTags.isNotEmpty()) {
            //тэги уже заданы
            binding.txtTags.text = task.arrayTags.joinToString(separator = " ", transform = {
                "#${it.name}"
            })
            // Tags that are already loaded are joined with spaces, so "work" and "urgent" show as
            // "#work #urgent".
            binding.txtTags.visibility = View.VISIBLE
        }
        else {
            if (task.tags.isNotEmpty()) {
                // Each tag is fetched by its id. Tags that fail to load are left out; with none
                // the label is shown empty.
                myScope.launch { loadTags(task) { arrayTag ->
                    task.arrayTags = ArrayList(arrayTag)
                    // The tags are still stored on the task for later binds, even when the row has
                    // moved on to another task.
                    if (binding.root.tag !== task) return@loadTags
                    binding.txtTags.text = task.arrayTags.joinToString(separator = " ", transform = {
                        "#${it.name}"
                    })
                    binding.txtTags.visibility = View.VISIBLE
                } }
            } else {
                //у задачи нет тегов
                binding.txtTags.visibility = View.GONE
            }
        }
    }

    /**
     * получить теги которые принадлежать этой задаче
     */
    private fun getTags (request: Task, callback: (ArrayList<Tag>) -> Unit) {
        // Reads the task by id and passes its loaded tags to the callback; the callback is skipped
        // on an error.
        myScope.launch {
            Connection.request(Config().setURL(EnumPath.Tasks).setAdditionalInfo("/${request.id}")
                .setRequestMethod(RequestMethod.GET)).let { status ->
                when (status) {
                    is ConnectionStatus.Error -> {
                        Log.e("Error", ": " + status.value.message)
                    }
                    is ConnectionStatus.Success<*> -> {
                        callback(Gson().fromJson(
                            (status.value as ByteArray).decodeToString(),
                            Task::class.java
                        ).arrayTags)
                    }
                }
            }
        }
    }

    /**
     * получить сами теги
     */
    internal suspend fun getTag(id: Int): Tag? {
        // Loads one tag by its numeric id, or gives null on a connection error.
        return when (val status = Connection.request(Config().setURL(EnumPath.Tags).setAdditionalInfo("/${id}")
            .setRequestMethod(RequestMethod.GET))) {
            is ConnectionStatus.Error -> {
                Log.e("Error", ": ${status.value.message}")
                null
            }
            is ConnectionStatus.Success<*> -> {
                Gson().fromJson((status.value as ByteArray).decodeToString(), Tag::class.java)
            }
        }
    }

    inner class ViewHolder(val binding: ItemCalendarTaskBinding): RecyclerView.ViewHolder(binding.root) {

        //открытие задачи и перетаскивание
        init {
            // The listener is set once per holder, so the position is read when clicked, not when
            // bound.
            binding.root.setOnClickListener {
                val position = absoluteAdapterPosition
                if (position == itemCount - 1) {
                    // A new task comes back through the callback and is added to the end of a copy
                    // of the list; a null result still runs update, which stops all timers.
                    val dialog =
                        AddTaskFragment(null, tempWeekDay) {
                            //колбэк при добавлении новой задачи
                            val list = ArrayList(this@CustomTasksAdapter.list)
                            it?.let { list.add(it) }
                            update(list, tempWeekDay)
                        }
                    dialog.show(fragmentManager, "AddTaskFragment")
                } else {
                    val dialog =
                        AddTaskFragment(list[position], tempWeekDay) {
                            //колбэк при обновлении задачи
                            val list = ArrayList(this@CustomTasksAdapter.list)
                            // The edited task replaces the entry with the same id. If none
                            // matches, the list is passed on unchanged.
                            val index = list.indexOfFirst { task -> task.id == it?.id }
                            if (index != -1) {
                                list[index] = it
                            }
                            update(list, tempWeekDay)
                        }
                    dialog.show(fragmentManager, "AddTaskFragment")
                }
            }
            // Long press starts dragging a task row so it can be dropped elsewhere. The add row
            // never starts a drag.
            binding.root.setOnLongClickListener {
                //не показываем для "добавить"
                if (absoluteAdapterPosition != itemCount - 1) {

                    //не являешься автором
                    if (list[absoluteAdapterPosition].author?.iri != appDelegate.staff?.iri) {
                        // Only the author may drag the task; false leaves the long press
                        // unhandled.
                        UiHelper.showCustomToast(binding.root.context, "Вы не являетесь автором!")
                        return@setOnLongClickListener false
                    }

                    //если таймер прошлой задачи играет
                    if (list[absoluteAdapterPosition].play)
                    {
                        // A task whose timer is running cannot be dragged until it is stopped.
                        UiHelper.showCustomToast(binding.root.context, "Задача в процессе выполнения, закройте и попробуйте снова!")
                        return@setOnLongClickListener false
                    }

                    //проходит проверку
                    val item = ClipData.Item(list[absoluteAdapterPosition].iri.toString())
                    // The drag carries only the task's iri as plain text, so the drop target has
                    // to look the task up by it.
                    val dragData = ClipData(
                        "text",
                        arrayOf(ClipDescription.MIMETYPE_TEXT_PLAIN),
                        item,
                    )

                    val myShadow = MaskDragShadowBuilder(it)
                    // DRAG_FLAG_GLOBAL lets the drag cross window boundaries.
                    it.startDragAndDrop(
                        dragData,
                        myShadow,
                        null,
                        View.DRAG_FLAG_GLOBAL,
                    )
                    // Returning true marks the long press as handled.
                    true
                } else {
                    return@setOnLongClickListener false
                }
            }
        }
    }
}
