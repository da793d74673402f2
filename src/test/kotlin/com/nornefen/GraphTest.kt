/*
 * Checks the statistics tab against seeded work logs. It covers the completed and planned time,
 * the done and total task counts, the per-day bar chart, its labels and the top tasks list.
 * openGraph waits until the chart, the totals and the works list are all filled. Later tests
 * change backend data directly with Connection.request and reload the tab through the filter
 * sheet's OK. Expected planned time comes from weekdayMinutes, so the checks hold whatever day the
 * tests run on.
 */
package com.nornefen

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.nornefen.DataClasses.FilterReportData
import com.nornefen.Helpers.Config
import com.nornefen.Helpers.Connection
import com.nornefen.Helpers.ConnectionStatus
import com.nornefen.Helpers.EnumPath
import com.nornefen.Helpers.RequestMethod
import com.nornefen.Main.NavBar.Graph.MyGraph
import com.nornefen.Main.NavBar.NavBar
import com.nornefen.Main.NavBar.Profile.Fragment.FilterReportFragment
import com.nornefen.Main.NavBar.Graph.adapter.GraphWorksAdapter
import java.time.LocalDate
import java.time.ZoneId
import java.util.Date
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GraphTest : AppTestSupport() {

    private val today = LocalDate.now()

    private fun openGraph(navBar: NavBar): MyGraph {
        val graph = navBar.open(R.id.graph) as MyGraph
        waitFor { graph.binding.idBarChart.data != null && graph.binding.tasksTotal.text.isNotEmpty() && graph.worksRows().isNotEmpty() }
        return graph
    }

    private fun MyGraph.worksRows() = (binding.worksAdapter.adapter as GraphWorksAdapter).list.map { it.name }
    private fun MyGraph.bars() = binding.idBarChart.data!!.dataSets.single().entries.map { it.y }
    /**
     * Counts the weekdays among the day offsets from..to inclusive and gives each eight hours. For
     * -30..0 that is the weekdays of 31 days times 480 minutes.
     */
    private fun weekdayMinutes(from: Int, to: Int) = (from..to).count { today.plusDays(it.toLong()).dayOfWeek.value < 6 } * 8 * 60
    /**
     * Builds a Date at the given hour of the day that is offset days from today, in the system
     * zone.
     */
    private fun date(offset: Int, hour: Int = 0) = Date.from(today.plusDays(offset.toLong()).atTime(hour, 0).atZone(ZoneId.systemDefault()).toInstant())

    @Test
    fun statisticsTabShowsTheLast30Days() {
        val graph = openGraph(login())
        // ivanov's seeded logs: 120, 75, 90, 45 + 60 and 30 minutes on days -4 .. 0
        assertEquals("7 часов, 0 минут", graph.binding.complTimeTv.text.toString())
        assertEquals(com.nornefen.Helpers.DateHelper.formatTime(weekdayMinutes(-30, 0)), graph.binding.totalTimeTv.text.toString())
        // Two of the five tasks are done, which puts the progress bar at 40.
        assertEquals("2", graph.binding.tasksDone.text.toString())
        assertEquals("5", graph.binding.tasksTotal.text.toString())
        assertEquals(40, graph.binding.progressTasksBar.progress)
        assertEquals(listOf("Подготовить квартальный отчёт", "Согласовать договор", "Написать инструкцию", "Встреча с поставщиком", "Планёрка отдела"), graph.worksRows())

        // There is one bar per day from day -30 to today. Values are in hours, so the 45 + 60
        // minutes of day -1 become 1.75.
        val bars = graph.bars()
        assertEquals(31, bars.size)
        assertEquals(listOf(2.0f, 1.25f, 1.5f, 1.75f, 0.5f), bars.takeLast(5))
        assertTrue(bars.dropLast(5).all { it == 0f })
        val labels = (graph.binding.idBarChart.xAxis.valueFormatter as com.github.mikephil.charting.formatter.IndexAxisValueFormatter).labels
        // The last label is today's day and month, each with two digits and a trailing dot.
        assertEquals(String.format("%02d.%02d.", today.dayOfMonth, today.monthValue), labels.last())
    }

    @Test
    fun filterRangeReloadsTheFiguresAndALogOverMidnightIsSplitByDay() {
        val navBar = login()
        // A log from 22:00 of day -35 to 02:00 of day -34 (outside the default 30 days), sent as the app sends logs.
        val log = JSONObject().put("staff", "/staff/1").put("task", "/tasks/1")
            .put("startAt", today.minusDays(35).atTime(22, 0).atZone(ZoneId.systemDefault()).toOffsetDateTime().format(java.time.format.DateTimeFormatter.ISO_OFFSET_DATE_TIME))
            .put("endAt", today.minusDays(34).atTime(2, 0).atZone(ZoneId.systemDefault()).toOffsetDateTime().format(java.time.format.DateTimeFormatter.ISO_OFFSET_DATE_TIME))
        // The log is posted straight to the backend before the tab opens, so only a range reaching
        // back 35 days can include it.
        assertTrue(kotlinx.coroutines.runBlocking { Connection.request(Config().setURL(EnumPath.Work_logs).setRequestMethod(RequestMethod.POST).setJsonObject(log)) } is ConnectionStatus.Success)

        val graph = openGraph(navBar)
        graph.binding.ivFilter.performClick()
        waitFor { navBar.supportFragmentManager.findFragmentByTag("FilterReportFragment")?.isResumed == true }
        val filter = navBar.supportFragmentManager.findFragmentByTag("FilterReportFragment") as FilterReportFragment
        // What the range picker's OK does: it writes the picked days into the filter's dates.
        filter.filterReportData.firstDate.time = date(-35).time
        filter.filterReportData.lastDate.time = date(-33, 12).time
        filter.binding.btnOk.performClick()
        // A range from day -35 to noon of day -33 gives three bars, so a partly covered last day
        // still gets its own bar.
        waitFor { graph.bars().size == 3 && graph.binding.tasksDone.text.toString() == "0" }

        // The four-hour log is split at midnight into two hours on each of its days, with none on
        // day -33.
        assertEquals(listOf(2.0f, 2.0f, 0.0f), graph.bars())
        assertEquals("4 часа, 0 минут", graph.binding.complTimeTv.text.toString())
        assertEquals(com.nornefen.Helpers.DateHelper.formatTime(weekdayMinutes(-35, -33)), graph.binding.totalTimeTv.text.toString())
    }

    private fun RecyclerView.shown(): List<String> {
        // Measuring and laying out at 20000 pixels square attaches every row, so the children read
        // are the rows actually drawn rather than the adapter's list.
        val exactly = View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY)
        measure(exactly, exactly); layout(0, 0, 20000, 20000)
        return (0 until childCount).map { getChildAt(it).findViewById<TextView>(R.id.nameTask).text.toString() }
    }

    @Test
    fun topTasksFollowAReloadWithFewerTasks() {
        val navBar = login("petrova@example.com", "petrova123")
        val graph = openGraph(navBar)
        // Before the change, this user's works list draws three rows.
        assertEquals(3, graph.binding.worksAdapter.shown().size)
        // Task 4 passes from petrova to sidorov; the filter's OK reloads the tab.
        val move = JSONObject().put("executor", "/staff/3")
        assertTrue(kotlinx.coroutines.runBlocking { Connection.request(Config().setURL(EnumPath.Tasks).setRequestMethod(RequestMethod.PUT).setAdditionalInfo("/4").setJsonObject(move)) } is ConnectionStatus.Success)
        graph.binding.ivFilter.performClick()
        waitFor { navBar.supportFragmentManager.findFragmentByTag("FilterReportFragment")?.isResumed == true }
        (navBar.supportFragmentManager.findFragmentByTag("FilterReportFragment") as FilterReportFragment).binding.btnOk.performClick()
        waitFor { graph.worksRows().size == 2 }
        // The drawn rows must match the reloaded list, so no row from the longer list stays on
        // screen.
        assertEquals(graph.worksRows(), graph.binding.worksAdapter.shown())
    }

    @Test
    fun workingMinutesCountWeekdaysOnly() {
        fun minutes(from: LocalDate, to: LocalDate) = FilterReportData(
            Date.from(from.atStartOfDay(ZoneId.systemDefault()).toInstant()),
            Date.from(to.atTime(12, 0).atZone(ZoneId.systemDefault()).toInstant())
        ).getDifferentMinutes()
        // The range runs from a Monday to noon of the next Monday. That makes six weekdays with
        // the last one counted whole, and 6 × 480 is 2880.
        assertEquals(2880, minutes(LocalDate.of(2024, 1, 1), LocalDate.of(2024, 1, 8)))
        // A Saturday-to-Sunday range has no weekdays. A range whose end comes before its start
        // gives 0 rather than a negative count.
        assertEquals(0, minutes(LocalDate.of(2024, 1, 6), LocalDate.of(2024, 1, 7)))
        assertEquals(0, minutes(LocalDate.of(2024, 1, 9), LocalDate.of(2024, 1, 8)))
    }
}
