/*
 * Drives the calendar tab of the logged-in main screen under Robolectric at a fixed small-phone
 * screen size. It checks the day strip, the month picker dialog, the task rows and their status
 * and timer buttons against the seeded backend. Private extensions on NavBar and MyCalendar reach
 * into the fragment's views by id, so each check reads what a user would see. After a network
 * action the test polls with waitFor until both the backend copy, read through serverStatus, and
 * the adapter's task objects agree. After a purely local click it only idles the main looper.
 * Tests that change a task's status set it back before they end.
 */
package com.nornefen

import android.os.Looper
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.nornefen.Helpers.DateHelper
import com.nornefen.Helpers.EnumPath
import com.nornefen.Main.NavBar.Calendar.Adapters.CustomTasksAdapter
import com.nornefen.Main.NavBar.Calendar.Fragments.CustomCalendarFragment
import com.nornefen.Main.NavBar.Calendar.MyCalendar
import com.nornefen.Main.NavBar.Calendar.Task.Fragments.AddTaskFragment
import com.nornefen.Main.NavBar.NavBar
import java.time.DayOfWeek
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class CalendarTest : AppTestSupport() {

    /**
     * Waits until the task list has more than one row. The adapter always holds one extra row
     * after the tasks, which opens task creation, so this means at least one task of the day has
     * arrived.
     */
    private fun NavBar.calendar() = (shown() as MyCalendar).also { c -> waitFor { c.rows().adapter!!.itemCount > 1 } }
    private fun MyCalendar.text(id: Int) = requireView().findViewById<TextView>(id).text.toString()
    private fun MyCalendar.totals() = listOf(text(R.id.txtStart), text(R.id.txtEnd), requireView().findViewById<ProgressBar>(R.id.progressBar).progress.toString())
    private fun MyCalendar.week() = requireView().findViewById<RecyclerView>(R.id.rvWeek)
    private fun MyCalendar.rows() = requireView().findViewById<RecyclerView>(R.id.rvTasks)
    private fun MyCalendar.tasks() = (rows().adapter as CustomTasksAdapter).list
    /**
     * A row's view holder exists only once it is laid out, so the list is scrolled to it and the
     * main looper idled first. If the row is still not bound, the cast of null throws. Called
     * inside a waitFor, it lays the list out again on each poll.
     */
    private fun MyCalendar.row(i: Int): com.nornefen.databinding.ItemCalendarTaskBinding {
        rows().scrollToPosition(i)
        shadowOf(Looper.getMainLooper()).idle()
        return (rows().findViewHolderForAdapterPosition(i) as CustomTasksAdapter.ViewHolder).binding
    }
    /**
     * Reads a week-strip cell's card colour as an int, so it can be compared with a colour
     * resource resolved by color().
     */
    private fun cellColor(rv: RecyclerView, i: Int) = rv.findViewHolderForAdapterPosition(i)!!.itemView.findViewById<CardView>(R.id.view).cardBackgroundColor.defaultColor
    private fun color(id: Int) = ContextCompat.getColor(app, id)
    /** The task's status code as the backend now holds it. */
    private fun serverStatus(id: Int?) = server(EnumPath.Tasks, "/$id").getAsJsonObject("status")["code"].asString
    /**
     * The id is read before the click so the wait follows the task rather than the row position.
     * The wait ends only when the backend and the local task object both carry the expected code.
     */
    private fun MyCalendar.toggle(i: Int, code: String) {
        val id = tasks()[i].id
        row(i).imgState.performClick()
        waitFor { serverStatus(id) == code && tasks()[i].status?.code == code }
    }

    @Test
    fun weekStripSelectsADayTodayReturnsAndRefreshRefetches() {
        val calendar = login().calendar()
        val today = LocalDate.now()
        // Only the trailing day of month is checked, e.g. " 7" on the 7th, so the weekday and
        // month words need not be matched.
        assertTrue(calendar.text(R.id.txtDay).endsWith(" ${today.dayOfMonth}"))
        // The three seeded tasks of today come in this order. Their totals below, 190 of 360
        // minutes, make 52.8 percent, and the bar shows 53, so the progress is rounded rather than
        // truncated.
        assertEquals(listOf("Подготовить квартальный отчёт", "Планёрка отдела", "Проверить заявки клиентов"), calendar.tasks().map { it.name })
        // logged 165 + 0 + 25 minutes of 180 + 60 + 120 planned
        assertEquals(listOf("03:10", "06:00", "53"), calendar.totals())
        val week = calendar.week()
        assertEquals(7, week.adapter!!.itemCount)
        // Strip positions run from Monday at 0 to Sunday at 6, so dayOfWeek.value - 1 is today's
        // cell, which starts out highlighted blue.
        assertEquals(color(R.color.blue), cellColor(week, today.dayOfWeek.value - 1))

        // On a Sunday the next day would fall outside the Monday-to-Sunday strip, so the day
        // before is picked instead.
        val sunday = today.dayOfWeek == DayOfWeek.SUNDAY
        val other = if (sunday) today.minusDays(1) else today.plusDays(1)
        week.findViewHolderForAdapterPosition(other.dayOfWeek.value - 1)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(calendar.text(R.id.txtDay).endsWith(" ${other.dayOfMonth}"))
        assertEquals(listOf(if (sunday) "Согласовать договор" else "Обновить прайс-лист"), calendar.tasks().map { it.name })
        // The other day's figures follow the same rule: 40 of 90 minutes is 44.4 percent, shown as
        // 44, and 60 of 60 minutes is 100.
        assertEquals(if (sunday) listOf("01:00", "01:00", "100") else listOf("00:40", "01:30", "44"), calendar.totals())
        assertEquals(color(R.color.blue), cellColor(week, other.dayOfWeek.value - 1))
        // Once another day is picked, blue moves to that cell and today's cell takes the
        // day_active colour.
        assertEquals(color(R.color.day_active), cellColor(week, today.dayOfWeek.value - 1))

        // The today card switches back to today's three tasks and their totals without a reload.
        calendar.requireView().findViewById<CardView>(R.id.cvToDay).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(3, calendar.tasks().size)
        assertEquals("03:10", calendar.text(R.id.txtStart))

        // The current list reference is kept so the wait can tell when the refresh has replaced it
        // with a new one.
        val before = app.tasksViewModel.tasks.value
        val loader = calendar.requireView().findViewById<android.view.View>(R.id.imgLoader)
        loader.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("Вы желаете обновить данные?", dialog.findViewById<TextView>(R.id.text).text.toString())
        // Confirming the dialog starts the loader's spin at once. The spin is cleared only after
        // new data arrive, so both conditions are polled together.
        dialog.findViewById<CardView>(R.id.btnOk).performClick()
        assertNotNull(loader.animation)
        waitFor { app.tasksViewModel.tasks.value !== before && loader.animation == null }
        assertEquals(3, calendar.tasks().size)
    }

    @Test
    fun weekPickerStepsMonthsAndShowsThePickedWeek() {
        val navBar = login()
        val calendar = navBar.calendar()
        // The calendar card opens the month picker as a dialog fragment tagged
        // "CustomDialogFragment" in the activity's fragment manager.
        calendar.requireView().findViewById<CardView>(R.id.cvCalendar).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val picker = navBar.supportFragmentManager.findFragmentByTag("CustomDialogFragment") as CustomCalendarFragment
        val view = picker.dialog!!.window!!.decorView
        val shown = LocalDate.now().withDayOfMonth(1)
        // The title takes its month name from the second grid week's Monday. The first week can
        // start in the previous month, but the second always starts within the month.
        fun title(d: LocalDate) = String.format("%1s, %2d", DateHelper.getDatesOfMonth(d.year, d.monthValue)[1][0].monthName, d.year)
        assertEquals(title(shown), view.findViewById<TextView>(R.id.txtYearMonyh).text.toString())
        assertEquals(7, view.findViewById<RecyclerView>(R.id.rvNameDay).adapter!!.itemCount)
        // One step back and three steps forward leave the picker two months ahead of the current
        // month.
        view.findViewById<android.view.View>(R.id.btnMinus).performClick()
        assertEquals(title(shown.minusMonths(1)), view.findViewById<TextView>(R.id.txtYearMonyh).text.toString())
        repeat(3) { view.findViewById<android.view.View>(R.id.btnPlus).performClick() }
        val month = shown.plusMonths(2)
        assertEquals(title(month), view.findViewById<TextView>(R.id.txtYearMonyh).text.toString())
        shadowOf(Looper.getMainLooper()).idle()

        val weeks = view.findViewById<RecyclerView>(R.id.recyclerView)
        val secondWeek = weeks.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<RecyclerView>(R.id.rView)
        // Position 1 is the month's second grid week and position 3 is its Thursday. After OK, the
        // calendar shows that week's Monday as the selected day, in strip cell 0.
        secondWeek.findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        view.findViewById<CardView>(R.id.btnOk).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val monday = DateHelper.getDatesOfMonth(month.year, month.monthValue)[1][0]
        assertEquals("${monday.day.dayName}, ${monday.monthName} ${monday.day.day}", calendar.text(R.id.txtDay))
        assertEquals((0..6).map { monday.date.plusDays(it.toLong()).dayOfMonth.toString() },
            (0..6).map { calendar.week().findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.txtDay2).text.toString() })
        assertEquals(color(R.color.blue), cellColor(calendar.week(), 0))
        // No tasks are seeded that far ahead, so the list is empty and the totals read zero.
        assertEquals(0, calendar.tasks().size)
        assertEquals(listOf("00:00", "00:00", "0"), calendar.totals())
    }

    @Test
    fun taskRowsShowTagsAndTimeToggleStatusAndRunTheTimer() {
        val calendar = login().calendar()
        // The start column reaches eight characters, as in "02:45:00", once the row's work logs
        // are summed. Tags load separately, so both conditions are awaited.
        waitFor { calendar.row(0).txtTags.text.isNotEmpty() && calendar.row(0).txtStart.text.length == 8 }
        with(calendar.row(0)) {
            assertEquals("Подготовить квартальный отчёт", txtName.text.toString())
            assertEquals(setOf("#отчёт", "#срочно"), txtTags.text.split(" ").toSet())
            // Row 0 shows logged time with seconds against planned time in hours and minutes.
            assertEquals("02:45:00", txtStart.text.toString())
            assertEquals("03:00", txtEnd.text.toString())
        }

        // Task 1 is closed and then reopened, which leaves it back at "new".
        calendar.toggle(1, "close")
        calendar.toggle(1, "new")

        waitFor { calendar.row(2).txtStart.text.toString() == "00:25:00" }
        // Row 2 starts with 25 logged minutes, and pressing start adds a second work log.
        calendar.row(2).imgStart.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
        // a frame passes before the new log comes back; the row must still end up running
        waitFor { calendar.row(2); calendar.tasks()[2].arrayWorkLogs.size == 2 && calendar.tasks()[2].play }
        // More than a second passes between start and stop, so the stopped total must exceed
        // 00:25:00 by a few seconds while still starting with "00:25:0".
        Thread.sleep(1100)
        calendar.row(2).imgStart.performClick()
        waitFor { calendar.row(2).txtStart.text.toString().let { it.startsWith("00:25:0") && it != "00:25:00" } }
        assertFalse(calendar.tasks()[2].play)

        // a stop that comes before the start's new log closes nothing; the new log stays and stops later
        with(calendar.row(1)) { imgStart.performClick(); imgStart.performClick() }
        // After the start and the early stop there is one log and the row is playing. The third
        // click then closes that log by setting its endAt.
        waitFor { calendar.row(1); calendar.tasks()[1].arrayWorkLogs.size == 1 && calendar.tasks()[1].play }
        calendar.row(1).imgStart.performClick()
        waitFor { calendar.row(1); calendar.tasks()[1].arrayWorkLogs.singleOrNull()?.endAt != null && !calendar.tasks()[1].play }
    }

    @Test
    fun rowsKeepToTheirTaskWhenAnotherDayIsPickedMidRequest() {
        val calendar = login().calendar()
        // Waits until today's first row shows its logged time formatted with seconds.
        waitFor { calendar.row(0).txtStart.text.length == 8 }
        val today = LocalDate.now()
        // Uses the same choice of the other strip cell as the first test: the next day, or the day
        // before on a Sunday.
        val other = (if (today.dayOfWeek == DayOfWeek.SUNDAY) today.minusDays(1) else today.plusDays(1)).dayOfWeek.value - 1
        fun pickOther() = calendar.week().findViewHolderForAdapterPosition(other)!!.itemView.performClick()
        // the other day's row fetches its work logs; today is back before they come
        pickOther()
        shadowOf(Looper.getMainLooper()).idle()
        // The other day's first task object is kept so its work logs can be checked after today is
        // shown again.
        val elsewhere = calendar.tasks()[0]
        calendar.requireView().findViewById<CardView>(R.id.cvToDay).performClick()
        // The late reply fills the task it was requested for, while today's row 0 still shows its
        // own 02:45:00.
        waitFor { elsewhere.arrayWorkLogs.isNotEmpty() }
        assertEquals("02:45:00", calendar.row(0).txtStart.text.toString())

        // the status PUT returns after another day is picked
        val task = calendar.tasks()[1]
        // updatedAt changes when the status PUT's reply is applied, which marks its arrival even
        // though the list now shows the other day.
        val updated = task.updatedAt
        calendar.row(1).imgState.performClick()
        pickOther()
        waitFor { task.updatedAt != updated }
        assertEquals("close", serverStatus(task.id))
        assertEquals("close", task.status?.code)
        // The other day's first row keeps the status it had, so the reply did not land on the row
        // at the same position.
        assertEquals(elsewhere.status?.code, calendar.tasks()[0].status?.code)
        // Back on today, task 1 is reopened to "new".
        calendar.requireView().findViewById<CardView>(R.id.cvToDay).performClick()
        calendar.toggle(1, "new")
    }

    @Test
    fun theWeekPickerSurvivesTheScreenBeingRecreated() {
        // A separate NavBar is built from the logged-in screen's intent, so the test drives its
        // lifecycle and can recreate it.
        val screen = Robolectric.buildActivity(NavBar::class.java, login().intent).setup()
        screen.get().calendar().requireView().findViewById<CardView>(R.id.cvCalendar).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        screen.recreate()
        // After recreation the picker is restored under the same tag, and its OK must still
        // dismiss it.
        val picker = screen.get().supportFragmentManager.findFragmentByTag("CustomDialogFragment") as CustomCalendarFragment
        picker.dialog!!.window!!.decorView.findViewById<CardView>(R.id.btnOk).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(screen.get().supportFragmentManager.findFragmentByTag("CustomDialogFragment"))
    }

    @Test
    fun rowsOpenTheTaskSheetTheLastRowCreatesAndLongPressDrags() {
        val navBar = login()
        val calendar = navBar.calendar()
        fun sheet() = navBar.supportFragmentManager.findFragmentByTag("AddTaskFragment") as AddTaskFragment
        // A task row opens the task sheet holding the very same task object, checked by identity.
        calendar.row(0).root.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertSame(calendar.tasks()[0], sheet().task)
        sheet().binding.btnClose.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // Row 3, after the three tasks, opens the sheet with no task. Closing it without saving
        // leaves the list at three non-null tasks.
        calendar.row(3).root.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(sheet().task)
        sheet().binding.btnClose.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(3, calendar.tasks().size)
        assertTrue(calendar.tasks().all { it != null })

        // The long press on a task row is reported as handled.
        assertTrue(calendar.row(0).root.performLongClick())
    }

    @Test
    fun othersAreRefusedAndAClosedTaskRefusesTheTimer() {
        // Logged in as another staff member, row 0 refuses the status, timer and long press, each
        // with a toast. The backend keeps task 1 at "work".
        val calendar = login("petrova@example.com", "petrova123").calendar()
        calendar.row(0).imgState.performClick()
        assertEquals("У вас нет доступа!", toast())
        calendar.row(0).imgStart.performClick()
        assertEquals("У вас нет доступа!", toast())
        assertFalse(calendar.row(0).root.performLongClick())
        assertEquals("Вы не являетесь автором!", toast())
        assertEquals("work", serverStatus(1))

        // This user may toggle row 2. Once it is closed, the timer refuses to start and play stays
        // false. The task is reopened afterwards.
        calendar.toggle(2, "close")
        calendar.row(2).imgStart.performClick()
        assertEquals("Задача уже выполнена!", toast())
        assertFalse(calendar.tasks()[2].play)
        calendar.toggle(2, "new")
    }

    @Test
    fun monthGridIsWholeMondayToSundayWeeks() {
        // A month that starts on a Monday and has 28 days fills exactly four weeks, with no days
        // from the months around it.
        val feb2021 = DateHelper.getDatesOfMonth(2021, 2)
        assertEquals(4, feb2021.size)
        assertEquals(LocalDate.of(2021, 2, 1), feb2021[0][0].date)
        // The second month starts on a Tuesday and ends on a Thursday. Its grid therefore borrows
        // the Monday before and the next month's first Sunday, giving five weeks.
        val dec2026 = DateHelper.getDatesOfMonth(2026, 12)
        assertEquals(5, dec2026.size)
        assertEquals(LocalDate.of(2026, 11, 30), dec2026[0][0].date)
        assertEquals(LocalDate.of(2027, 1, 3), dec2026[4][6].date)
        // Every grid week runs from Monday to Sunday, carries its row index as weekNumber, and
        // steps forward one day at a time.
        dec2026.forEachIndexed { i, week ->
            assertEquals(DayOfWeek.values().toList(), week.map { it.date.dayOfWeek })
            assertTrue(week.all { it.weekNumber == i })
            assertTrue(week.zipWithNext().all { (a, b) -> b.date == a.date.plusDays(1) })
        }
    }
}
