/*
 * Shows a list of tasks as cards, with one extra row at the end, and lets the user edit a task,
 * change its status and start or pause its work timer. Binding a card fills in its tags and total
 * logged time. When these are not yet on the task, coroutines on the IO dispatcher fetch them
 * through Connection and pass the results back on the main thread. Each task keeps its tag IRIs
 * and work-log IRIs next to the loaded arrayTags and arrayWorkLogs lists, and binding reads the
 * loaded lists first. Starting the timer POSTs a new open work log, and pausing PUTs the newest
 * open one with an end time.
 */
package com.nornefen.Main.NavBar.Tasks.Adapters

import android.app.AlertDialog
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.nornefen.AppDelegate
import com.nornefen.DataClasses.HydraView
import com.nornefen.DataClasses.Tag
import com.nornefen.DataClasses.Task
import com.nornefen.DataClasses.WorkLog
import com.nornefen.DataClasses.WorkLogs
import com.nornefen.Helpers.Config
import com.nornefen.Helpers.Connection
import com.nornefen.Helpers.ConnectionStatus
import com.nornefen.Helpers.DateHelper
import com.nornefen.Helpers.EnumPath
import com.nornefen.Helpers.RequestMethod
import com.nornefen.Helpers.UiHelper
import com.nornefen.Main.NavBar.Calendar.Task.Fragments.AddTaskFragment
import com.nornefen.R
import com.nornefen.databinding.ItemTaskTasksBinding
import java.util.Date
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class TasksByStatusesAdapter(private val fragmentManager: FragmentManager) :
    RecyclerView.Adapter<TasksByStatusesAdapter.TaskViewHolder>() {

    private lateinit var binding: ItemTaskTasksBinding
    private var isDownloading = false
    private var pages : HydraView? = null
    private val appDelegate = AppDelegate.getInstance()

     var tasks = arrayListOf<Task>()

    private var isStart = true
    private var isLastPage = true

   /**
    * Every background fetch is launched here, and results are sent on to Dispatchers.Main before
    * any view or task list is touched. The scope has its own Job, so its work is not tied to a
    * view lifecycle.
    */
   internal val myScope = object : CoroutineScope {
        override val coroutineContext: CoroutineContext = Dispatchers.IO + Job()
    }

    inner class TaskViewHolder(val binding: ItemTaskTasksBinding) : RecyclerView.ViewHolder(binding.root)


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TaskViewHolder{
        /**
         * Each inflation overwrites this field, so it only holds the most recently created row;
         * binding code uses holder.binding instead.
         */
        binding = ItemTaskTasksBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return TaskViewHolder(binding)
    }

    override fun onBindViewHolder(holder: TaskViewHolder, position: Int) {
        val me = this
        holder.binding.apply {
            // The last position is the extra row that getItemCount adds, so it never reads tasks
            // and shows only the cvShow card, and only while isLastPage is false.
            if (position == itemCount - 1) {
                cvDefault.isVisible = false
                cvCustom.isVisible = false
                if (!isLastPage) {
                    cvShow.isVisible = true
                    cvShow.setOnClickListener { }
                } else
                    cvShow.isVisible = false
            } else {

                val task = tasks[position]
                // Fetches that come back later write only to a row that still shows this task.
                root.tag = task
                tag(task = task, binding = this)
                workLog(task = task, binding = this)
                cvShow.isVisible = false
                txtName.text = task.name ?: ""
                // Builds the executor's initials, surname first: a surname starting with S and a
                // name starting with A give "SA".
                txtNameExecutor.text = StringBuilder().append(
                    task.executor?.surname?.firstOrNull()
                ).append(task.executor?.name?.firstOrNull()).toString()
                // The planned span from startedAt to endedAt, shown as hours and minutes; it is
                // separate from the logged time that workLog writes into txtStart.
                val diff = DateHelper.differenceDate(task.startedAt, task.endedAt)
                val time = DateHelper.convertMillisecondsToTime(diff)
                txtEnd.text = DateHelper.toStringFormatHM(time)

                cvDefault.isVisible = false
                //Left
                cvCustom.isVisible = true
                cvCustom.setOnClickListener {
                   // The editor's callback swaps the edited task in by matching iri, keeps the old
                   // entry when it returns null, and then redraws every row through update.
                   val fragment = AddTaskFragment(task = task){ t ->
                        val found = me.tasks.firstOrNull { item -> item.iri == t?.iri }
                        if (found != null) {
                            me.tasks[me.tasks.indexOf(found)] = t ?: found
                        }
                       me.update(me.tasks)

                    }
                    fragment.show(me.fragmentManager, "AddTaskFragment")
                }


                ////RIGHT
                cvOption.setOnClickListener {
                    // Statuses come from the shared view model at the moment the dialog opens; if
                    // none are loaded, the dialog lists no options.
                    val arrayTaskStatuses =  me.appDelegate.taskStatusViewModel.statuses.value?.toList() ?: arrayListOf()

                    val builder = AlertDialog.Builder(holder.binding.root.context)
                    builder.setTitle("Изменить статус на:")

                    val options = arrayTaskStatuses.mapNotNull { option ->
                        option.name
                    }.toTypedArray()

                    builder.setItems(options) { dialogInterface, which ->
                        val selectedOption = arrayTaskStatuses[which]
                        // The status is set on the task object in place and sent through putTask;
                        // this adapter does not redraw the row here.
                        task.status = selectedOption
                        me.appDelegate.tasksViewModel.putTask(task)

                    }

                    builder.setNegativeButton("Отмена") { dialogInterface, _ ->
                        dialogInterface.dismiss()
                    }

                    val dialog = builder.create()
                    dialog.show()

                }
                // This reads task.play as last set by setWorkLogs during workLog above, so an open
                // log on the task restarts its timer on every bind.
                if(task.play) {
                    task.timerHelper?.start()
                    imgStart.setImageDrawable(
                        ContextCompat.getDrawable(holder.itemView.context, R.drawable.ic_pause_svg)
                    )
                }else{
                    imgStart.setImageDrawable(
                        ContextCompat.getDrawable(holder.itemView.context, R.drawable.ic_play_svg)
                    )
                }
                // Each tick rebinds the row, and the rebind recomputes the shown total from the
                // logs. The position is the one captured at bind time.
                task.timerHelper?.callbackTickTasks = {
                    Log.e("TimerTasks", "${it}")
                    me.notifyItemChanged(position)
                }
                imgStart.setOnClickListener {
                    // A task whose status code is "close" cannot be timed, and its play flag stays
                    // as it was.
                    if(task.status?.code == "close"){
                        UiHelper.toast("Задача уже выполнена!")
                        return@setOnClickListener
                    }
                    task.play = !task.play
                    if(task.play){
                        task.timerHelper?.start()
                        imgStart.setImageDrawable(
                            ContextCompat.getDrawable(holder.itemView.context, R.drawable.ic_pause_svg)
                        )
                        // The new log has only a start time; the server's reply, which carries the
                        // iri and id, is what is stored.
                        val wo = WorkLog(
                            staff = me.appDelegate.staff?.iri,
                            task = task.iri,
                            startAt = Date()
                        )
                        me.myScope.launch {
                            val workLog = me.postWorkLog(wo)
                            if (workLog != null) {
                                // The log is recorded on the task only when the server returns it,
                                // on the main thread where the rows read it; on failure the timer
                                // keeps running with no log.
                                me.myScope.launch(Dispatchers.Main) {
                                    workLog.iri?.let { task.workLogs.add(it) }
                                    task.arrayWorkLogs.add(workLog)
                                    me.notifyItemChanged(position)
                                }
                            }
                        }
                    }else{
                        task.timerHelper?.stop()
                        imgStart.setImageDrawable(
                            ContextCompat.getDrawable(holder.itemView.context, R.drawable.ic_play_svg)
                        )

                        // Pausing closes the newest open log, the one appended when the timer was
                        // started; if its POST has not returned or failed, there is none to close.
                        val wo = task.arrayWorkLogs.lastOrNull { it.endAt == null } ?: return@setOnClickListener
                        // The end time is set on the local log before the PUT, so it counts as
                        // closed at once even if the request fails.
                        wo.endAt = Date()
                        me.myScope.launch {
                            val workLog = me.putWorkLog(wo)
                            if(workLog != null) {
                                me.myScope.launch(Dispatchers.Main) {
                                    // The local log is swapped for the server's version by
                                    // identity, so other logs with equal fields stay in place.
                                    task.arrayWorkLogs.replaceAll { if (it === wo) workLog else it }
                                    me.notifyItemChanged(position)
                                }
                            }
                        }
                    }
                }
            }
        }
    }



    /**
     * Shows the loader until the tags are known, then one "#name" per tag joined by spaces, for
     * example "#urgent #home". With no tag IRIs at all, both views are hidden.
     */
    private fun tag(task: Task, binding: ItemTaskTasksBinding) {
        binding.loaderTag.isVisible = true
        binding.txtTags.isVisible = false
        if(task.arrayTags.isNotEmpty()){
            binding.txtTags.text = task.arrayTags.joinToString(" "){
                String.format("#%s", it.name)
            }
            binding.loaderTag.isVisible = false
            binding.txtTags.isVisible = true
        }else if(task.tags.isNotEmpty()){
            // The loaded tags are kept on the task even if the row has been reused, so the next
            // bind of that task skips the fetch.
            getTags(task){ arr ->
                if(!task.arrayTags.containsAll(arr)) {
                    task.arrayTags.addAll(arr.distinct())
                }
                if (binding.root.tag !== task) return@getTags
                binding.txtTags.isVisible = true
                binding.txtTags.text = task.arrayTags.joinToString(" "){
                    String.format("#%s", it.name)
                }
                binding.loaderTag.isVisible = false
                binding.txtTags.isVisible = true
            }
        }else{
            binding.loaderTag.isVisible = false
            binding.txtTags.isVisible = false
        }
    }

    /**
     * Fills txtStart with the total logged time, fetching the task's work logs by task IRI when
     * only their IRIs are known. If that fetch fails, the callback never runs and the row keeps
     * its current text.
     */
    private fun workLog(task: Task, binding: ItemTaskTasksBinding) {
        if(task.arrayWorkLogs.isNotEmpty()) {
            setWorkLogs(task){ ml ->
                binding.txtStart.text = DateHelper.toStringFormatHMS(DateHelper.convertMillisecondsToTime(ml))
            }
        }else if(task.workLogs.isNotEmpty()) {
            getWorkLogsFromTask(task) { arr ->
                task.arrayWorkLogs = ArrayList(arr)
                setWorkLogs(task){ ml ->
                    if (binding.root.tag === task) binding.txtStart.text = DateHelper.toStringFormatHMS(DateHelper.convertMillisecondsToTime(ml))
                }
            }
        }else{
            // a reused row must not keep the time of the task it showed before
            binding.txtStart.text = String.format("%02d:%02d", 0, 0)
        }

    }

    /**
     * Adds up the span of every log and, when the newest log has no end, also the time from its
     * start to now, marking the task as playing. Example: a closed 20-minute log plus an open one
     * started 15 minutes ago gives 35 minutes and play true. The list must hold at least one log,
     * because last() throws on an empty list.
     */
    internal fun setWorkLogs(task: Task,callback: (Long) -> Unit) {
        var difWorkLogs : Long  = 0
        task.arrayWorkLogs.forEach { wl ->
            val dif : Long  = DateHelper.differenceDate(wl.startAt, wl.endAt)
            difWorkLogs = (difWorkLogs + dif)
        }
        // The play flag is reset on each call and set again only for an open last log, so logs
        // alone decide it.
        task.play = false
        var ml = difWorkLogs
        if( task.arrayWorkLogs.last().endAt == null){
            val nm = DateHelper.differenceDate(task.arrayWorkLogs.last().startAt, Date())
            ml = (ml + nm)
            task.play = true
        }

        callback(ml)
    }

    /**
     * Starts one request per tag IRI at the same time and waits for all of them before calling
     * back on the main thread. Failed tags are left out, and arr follows completion order, not the
     * order of task.tags.
     */
    private fun getTags(task: Task, callback:(ArrayList<Tag>) -> Unit){
        myScope.launch {
            val arr = arrayListOf<Tag>()
            val jobs = task.tags.map {it ->
                async {
                    val tag = getTag(it) ?: return@async
                    // the fetches run at once on IO threads
                    synchronized(arr) { arr.add(tag) }
                }
            }
            jobs.forEach { it.await() }
            myScope.launch(Dispatchers.Main) {
                callback(arr)
            }
        }
    }


    private fun getWorkLogsFromTask(task: Task, callback: (List<WorkLog>) -> Unit) {

        myScope.launch {
            val result =
            Connection.request(Config().setURL(EnumPath.Work_logs).setRequestMethod(RequestMethod.GET).setAdditionalInfo("?task=${task.iri}"))
            when(result){
                is ConnectionStatus.Error -> {}
                is ConnectionStatus.Success -> myScope.launch(Dispatchers.Main){
                    callback(Gson().fromJson(result.value.decodeToString(), WorkLogs::class.java ).member)
                }
            }

        }
    }

    /**
     * The extra one is the footer row, so an empty list still shows one row.
     */
    override fun getItemCount() = tasks.size + 1


    /**
     * Keeps the given list itself, not a copy, so later changes the caller makes to it show up
     * here after the next notify.
     */
    fun update(tasks: ArrayList<Task>){
        this.tasks = tasks
        notifyDataSetChanged()
    }


     /**
      * Builds the path from the digits of the IRI, so "/tags/42" requests "/42". Every digit in
      * the IRI is kept, in order.
      */
     internal suspend fun getTag(iri: String): Tag? {
        val tag: Tag?

        val config = Config()
            .setURL(EnumPath.Tags)
            .setAdditionalInfo("/${iri.filter { it.isDigit() }}")
            .setRequestMethod(RequestMethod.GET)


        val response = Connection.request(config)
        when(response){
            is ConnectionStatus.Error -> {
                Log.e("Error", ": ${response.value.message}")
                 tag = null
            }
            is ConnectionStatus.Success -> {
                tag = Gson().fromJson(response.value.decodeToString(), Tag::class.java)
            }
        }
        return tag
    }


     /**
      * Returns the server's parsed copy of the created log, or null on any connection error, which
      * is logged.
      */
     internal suspend fun postWorkLog(workLog: WorkLog): WorkLog? {
        val wl: WorkLog?
        val config = Config()
            .setURL(EnumPath.Work_logs)
            .setRequestMethod(RequestMethod.POST)
            .setJsonObject(workLog.createStringJson())
        val response = Connection.request(config)

        when(response){
            is ConnectionStatus.Error -> {
                Log.e("postWorkLog", "Error: ${response.value.message}")
                wl = null
            }
            is ConnectionStatus.Success -> {
                wl = Gson().fromJson(response.value.decodeToString(), WorkLog::class.java)
                Log.e("postWorkLog", "Success: ${wl}")
            }
        }
        return wl
    }


    /**
     * Addresses the log by its id, which only a log returned by postWorkLog or a fetch carries; a
     * null result means the server copy was not updated.
     */
    internal suspend fun putWorkLog(workLog: WorkLog): WorkLog? {
        val wl: WorkLog?
        val config = Config()
            .setURL(EnumPath.Work_logs)
            .setRequestMethod(RequestMethod.PUT)
            .setAdditionalInfo("/${workLog.id}")
            .setJsonObject(workLog.createStringJson())
        val response = Connection.request(config)

        when(response){
            is ConnectionStatus.Error -> {
                Log.e("postWorkLog", "Error: ${response.value.message}")
                wl = null
            }
            is ConnectionStatus.Success -> {
                Log.e("postWorkLog", "Success: ${response.value}")
                wl = Gson().fromJson(response.value.decodeToString(), WorkLog::class.java)
            }
        }
        return wl
    }

}
