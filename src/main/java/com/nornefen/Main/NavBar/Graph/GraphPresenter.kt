/*
 * Loads a staff member's work logs, logged-time total and task counts for a date range and pushes
 * them into a DefaultGraph. On construction it fetches the current month on an IO coroutine scope,
 * then switches to the main dispatcher to call sendData. showFilter opens a filter sheet whose
 * callback repeats the fetch for the chosen range and stores that range only once results arrive.
 * sendData reports time progress at once, starts two more background fetches for task counts and
 * the top five tasks, and builds per-day time from the reports. A request that does not return
 * ConnectionStatus.Success yields zero or an empty result rather than throwing.
 */
package com.nornefen.Main.NavBar.Graph

import android.util.Log
import androidx.fragment.app.FragmentManager
import com.google.gson.Gson
import com.nornefen.AppDelegate
import com.nornefen.DataClasses.FilterReportData
import com.nornefen.DataClasses.Report
import com.nornefen.DataClasses.Reports
import com.nornefen.DataClasses.Tag
import com.nornefen.DataClasses.Tasks
import com.nornefen.Helpers.Config
import com.nornefen.Helpers.Connection
import com.nornefen.Helpers.ConnectionStatus
import com.nornefen.Helpers.DateHelper
import com.nornefen.Helpers.EnumPath
import com.nornefen.Helpers.Enumerators
import com.nornefen.Helpers.LoaderHelper
import com.nornefen.Helpers.RequestMethod
import com.nornefen.Helpers.getStringCheckNull
import com.nornefen.Helpers.scanForActivity
import com.nornefen.Helpers.toLocalDate
import com.nornefen.Main.NavBar.Profile.Fragment.FilterReportFragment
import com.nornefen.databinding.FragmentGraphBinding
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Date
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.json.JSONObject

class GraphPresenter(binding: FragmentGraphBinding, private val parentFragmentManager: FragmentManager, private val graph: DefaultGraph) {
    private val appDelegate: AppDelegate = AppDelegate.getInstance()
    /**
     * Starts as the current month and is replaced only after a filtered request completes;
     * sendData reads it for its default dates, the progress denominator and the day grid.
     */
    private var filterReportData = FilterReportData().month()
    private val loader = LoaderHelper(binding.root.context, binding.root)
    /**
     * Work runs on Dispatchers.IO under its own Job; each result is posted back with
     * launch(Dispatchers.Main) because the graph and the loader are touched there.
     */
    private val myScope = object : CoroutineScope {
        override val coroutineContext: CoroutineContext = Dispatchers.IO + Job()
    }

    init {
        appDelegate.scanForActivity()
        loader.showLoaderView()
        myScope.launch {
            val result = request(filterReportData.firstDate.toLocalDate(), filterReportData.lastDate.toLocalDate())
            myScope.launch(Dispatchers.Main) {
                sendData(result)
            }
        }
    }

    fun showFilter() {
        val filterReportFragment = FilterReportFragment(filterReportData)
        filterReportFragment.show(parentFragmentManager, "FilterReportFragment")
        // The callback is set after show; the fetch runs first and filterReportData is assigned on
        // Main just before sendData, because sendData builds its day list from filterReportData
        // rather than from its date arguments.
        filterReportFragment.callTempRequest = { _, filter ->
            loader.showLoaderView()
            myScope.launch {
                val result = request(filter.firstDate.toLocalDate(), filter.lastDate.toLocalDate())
                myScope.launch(Dispatchers.Main) {
                    filterReportData = filter
                    sendData(result, filter.firstDate.toLocalDate(), filter.lastDate.toLocalDate())
                }
            }
        }
    }

    private fun sendData(results: Pair<Reports, Int>, startAt: LocalDate = filterReportData.firstDate.toLocalDate(), endAt: LocalDate = filterReportData.lastDate.toLocalDate()) {
        // For example, a total of 300 against a range of 1200 gives 25.0; only 0/0 yields NaN and
        // is replaced by 0.0, while a nonzero total over zero gives Infinity.
        var progress = (results.second.toDouble() / filterReportData.getDifferentMinutes().toDouble())*100
        graph.getTimes(DateHelper.formatTime(results.second), DateHelper.formatTime(filterReportData.getDifferentMinutes()), (if (progress.isNaN()) 0.0 else progress))
        myScope.launch {
            val tasksDone = getDoneTasks(startAt, endAt)
            val totalTasks = getTotalTasks()
            // For example, 3 done of 12 gives 25.0; this is computed on IO and handed to the graph
            // on Main.
            progress = (tasksDone.toDouble() / totalTasks.toDouble())*100
            myScope.launch(Dispatchers.Main) {
                graph.getTasks(tasksDone, totalTasks, progress)
            }
        }
        myScope.launch {
            val tasksRequest = getTop5Tasks()
            myScope.launch(Dispatchers.Main) {
                graph.getTopTasks(tasksRequest.member.toList())
            }
        }
        // Each day gets one entry per report: the report when the day lies within its start and
        // end dates (a missing date counts as today), otherwise null; with no reports each day
        // gets a single null entry.
        val localArrayDates = DateHelper.beetweenDates(filterReportData.firstDate, filterReportData.lastDate)
        val newArrayDates: ArrayList<Pair<LocalDate, Report?>> = ArrayList()
        val result = ArrayList<Pair<LocalDate, Long>>()
        for (d in localArrayDates) {
            if (results.first.member.isEmpty()) {
                newArrayDates.add(d to null)
            } else {
                for (r in results.first.member) {
                    if (isDateInRange(d, r.startAt?.toLocalDate() ?: LocalDate.now(), r.endAt?.toLocalDate() ?: LocalDate.now())) {
                        newArrayDates.add(d to r)
                    } else {
                        newArrayDates.add(d to null)
                    }
                }
            }
        }
        // Time per day, with each report clipped to the bounds of that day
        for (a in newArrayDates.map { it.first to (if (it.second == null) 0L else DateHelper.differenceDate(if (it.second?.startAt!!.time > getStartTimeOfDay(it.first).time) it.second?.startAt else getStartTimeOfDay(it.first), if ((it.second?.endAt ?: Date()).time < getEndTimeOfDay(it.first).time) it.second?.endAt else getEndTimeOfDay(it.first))) }) {
            // Each report is clipped to the day, from the later of its start and local midnight to
            // the earlier of its end (now if absent) and 23:59:59, so a log from 22:00 to 02:00
            // adds 22:00–23:59:59 to the first day and 00:00–02:00 to the next.
            result.add(a.first to a.second)
        }
        // Summing per date merges a day's entries, so null entries add 0 and overlapping reports
        // on one day add together.
        val newResult = result.groupBy { it.first }.mapValues { it.value.sumOf { x -> x.second } }
        graph.getTasksGraph(newResult)
        // The loader is hidden here even though the task-count and top-task fetches launched above
        // may still be running.
        loader.hideLoaderView()
    }

    /**
     * Tags are resolved through tagsViewModel for each report's task before the total is fetched;
     * with no staff the total is requested for id 0.
     */
    private suspend fun request(startAt: LocalDate, endAt: LocalDate): Pair<Reports, Int> {
        val result = getReports(startAt, endAt)
        for (r in result.member) {
            r.task?.let { nt ->
                nt.arrayTags = nt.tags?.let { appDelegate.tagsViewModel.getTags(it) } ?: ArrayList<Tag>()
            }
        }
        val total = getTotalTime(appDelegate.staff?.id ?: 0, startAt, endAt)
        return Pair(result, total)
    }

    private suspend fun getTotalTime(id: Int, startAt: LocalDate, endAt: LocalDate): Int {
        val startTime = startAt.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))
        val endTime = endAt.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))
        val config = Config().setURL(EnumPath.Reports).setRequestMethod(RequestMethod.GET).setAdditionalInfo("/work_logs/total?staff[]=${id}&startAt[after]=${startTime} 00:00&endAt[before]=${endTime} 23:59")
        return when (val result = Connection.request(config)) {
            is ConnectionStatus.Success<*> -> {
                val data = JSONObject((result.value as ByteArray).decodeToString())
                (data.getStringCheckNull("total") ?: "0").toIntOrNull() ?: 0
            }
            else -> {
                0
            }
        }
    }

    private suspend fun getReports(startAt: LocalDate, endAt: LocalDate): Reports{
        val startTime = startAt.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))
        val endTime = endAt.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))
        // Without a staff member no request is made and an empty Reports is returned.
        val staffID = appDelegate.staff?.id ?: return Reports()
        // Only the first page of at most 100 logs, newest first, is read, so older logs in a busy
        // range never reach the day grid.
        val config = Config().setURL(EnumPath.Reports).setRequestMethod(RequestMethod.GET).setAdditionalInfo("/work_logs?page=1&itemsPerPage=100&order[id]=desc&staff[]=${staffID}&period[]=${startTime} 00:00&period[]=${endTime} 23:59&workLogs.createdAt=desc&createdAt=desc")
        when (val result = Connection.request(config)) {
            is ConnectionStatus.Success<*> -> {
                val p = Gson().fromJson((result.value as ByteArray).decodeToString(), Reports::class.java)
                // Each report's start and end are logged in the server format at error level.
                p.member.forEachIndexed { ind, r ->
                    Log.e("Reports", "index: $ind, startAt: ${r.startAt?.let { DateHelper.convertToString(it, Enumerators.TIMESTANDARTS.server) }} endAt: ${r.endAt?.let { DateHelper.convertToString(it, Enumerators.TIMESTANDARTS.server) }}")
                }
                return p
            }
            else -> {}
        }
        return Reports()
    }

    private suspend fun getDoneTasks(startAt: LocalDate, endAt: LocalDate): Int {
        val startTime = startAt.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))
        val endTime = endAt.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))
        val staffID = appDelegate.staff?.id ?: return 0
        // Only totalItems is read, so the page size of 100 does not cap the count of tasks
        // executed in the range.
        val config = Config().setURL(EnumPath.Tasks).setRequestMethod(RequestMethod.GET).setAdditionalInfo("?page=1&itemsPerPage=100&executor=/staff/${staffID}&executedAt[after]=${startTime}&executedAt[before]=${endTime} 23:59")
        when (val result = Connection.request(config)) {
            is ConnectionStatus.Success<*> -> {
                val p = Gson().fromJson((result.value as ByteArray).decodeToString(), Tasks::class.java)
                return p.totalItems ?: 0
            }
            else -> {}
        }
        return 0
    }
    private suspend fun getTotalTasks(): Int {
        val staffID = appDelegate.staff?.id ?: return 0
        // Counts all tasks for the executor with no date filter, so it serves as the denominator
        // for the done ratio.
        val config = Config().setURL(EnumPath.Tasks).setRequestMethod(RequestMethod.GET).setAdditionalInfo("?executor=/staff/${staffID}")
        when (val result = Connection.request(config)) {
            is ConnectionStatus.Success<*> -> {
                val p = Gson().fromJson((result.value as ByteArray).decodeToString(), Tasks::class.java)
                return p.totalItems ?: 0
            }
            else -> {}
        }
        return 0
    }

    private suspend fun getTop5Tasks(): Tasks {
        val staffID = appDelegate.staff?.id ?: return Tasks()
        // Asks for the five tasks ordered by newest work log and then newest creation.
        val config = Config().setURL(EnumPath.Tasks).setRequestMethod(RequestMethod.GET).setAdditionalInfo("?page=1&itemsPerPage=5&order[workLogs.createdAt]=desc&order[createdAt]=desc&executor=/staff/${staffID}")
        when (val result = Connection.request(config)) {
            is ConnectionStatus.Success<*> -> {
                return Gson().fromJson((result.value as ByteArray).decodeToString(), Tasks::class.java)
            }
            else -> {}
        }
        return Tasks()
    }

    fun isDateInRange(date: LocalDate, startAt: LocalDate, endAt: LocalDate): Boolean {
        // Both ends are inclusive, so a report starting and ending on the same day matches that
        // day.
        return date in startAt..endAt
    }

    fun getStartTimeOfDay(date: LocalDate): Date {
        val zone = ZoneId.systemDefault()
        val startOfDay = date.atStartOfDay(zone)
        return Date.from(startOfDay.toInstant())
    }

    fun getEndTimeOfDay(date: LocalDate): Date {
        Log.e("NEW1111", date.toString())
        val zone = ZoneId.systemDefault()
        // End of day is one second before the next local midnight, 23:59:59, matching the 23:59
        // bound used in the queries.
        val endOfDay = date.atStartOfDay(zone).plusDays(1).minusSeconds(1)
        return Date.from(endOfDay.toInstant())
    }
}
