/*
 * Covers the profile tab and the report and filter sheets it opens. It checks the user's group,
 * name and e-mail, today's work-log report, and filtering by tag and by date range. It also checks
 * that observers are released when the tab is left, that the report survives activity recreation,
 * and that logout clears the saved login. The helpers chain together: profile() logs in and waits
 * for the name line. report() opens the report sheet and waits for its first total. filter() opens
 * the filter sheet from the report, lets the test choose, confirms, and waits for the total to
 * change.
 */
package com.nornefen

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry
import androidx.test.runner.lifecycle.Stage
import com.nornefen.DataClasses.FilterReportData
import com.nornefen.Main.Authorization.Authorization
import com.nornefen.Main.NavBar.Calendar.MyCalendar
import com.nornefen.Main.NavBar.Graph.MyGraph
import com.nornefen.Main.NavBar.Profile.Fragment.FilterReportFragment
import com.nornefen.Main.NavBar.Profile.Fragment.ReportFragment
import com.nornefen.Main.NavBar.Profile.MyProfile
import com.nornefen.Main.NavBar.Tasks.MyTasks
import com.nornefen.Main.NavBar.NavBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ProfileTest : AppTestSupport() {

    private fun profile(login: String = "ivanov@example.com", password: String = "ivanov123"): MyProfile {
        val profile = login(login, password).open(R.id.profile) as MyProfile
        // The name line fills only after the user data arrive, so it marks the tab as loaded.
        waitFor { profile.binding.fio.text.isNotEmpty() }
        return profile
    }

    /** Opens the report sheet from the profile tab and waits for its first load. */
    private fun MyProfile.report(): ReportFragment {
        binding.txtReport.performClick()
        // The report sheet is registered under the tag "AddTaskFragment", so that tag is looked up
        // and the fragment cast to ReportFragment.
        waitFor { parentFragmentManager.findFragmentByTag("AddTaskFragment") != null }
        val report = parentFragmentManager.findFragmentByTag("AddTaskFragment") as ReportFragment
        waitFor { report.binding.txtTotal.text.isNotEmpty() }
        return report
    }

    private fun RecyclerView.items(): List<View> {
        // Laying the list out at 20000 pixels square binds every row, so every adapter position
        // has a view holder and the !! holds.
        val exactly = { size: Int -> View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY) }
        measure(exactly(20000), exactly(20000)); layout(0, 0, 20000, 20000)
        return (0 until adapter!!.itemCount).map { findViewHolderForAdapterPosition(it)!!.itemView }
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** Opens the filter sheet from the report, lets `choose` set it, presses OK and waits for the reload. */
    private fun ReportFragment.filter(choose: (FilterReportFragment) -> Unit) {
        // The current total is kept so the wait can detect the reload. The icon pressed is
        // whichever one is visible, since ivFilter2 takes the place of ivFilter on an empty
        // report.
        val before = binding.txtTotal.text.toString()
        (if (binding.ivFilter.visibility == View.VISIBLE) binding.ivFilter else binding.ivFilter2).performClick()
        waitFor { parentFragmentManager.findFragmentByTag("FilterReportFragment") != null }
        val filter = parentFragmentManager.findFragmentByTag("FilterReportFragment") as FilterReportFragment
        choose(filter)
        filter.binding.btnOk.performClick()
        // The wait ends only when the total text differs from the one before, so each call must
        // choose a filter that changes the total.
        waitFor { binding.txtTotal.text.toString() != before }
    }

    @Test
    fun bottomNavigationSwitchesBetweenTheFourTabs() {
        val navBar = login()
        assertTrue(navBar.shown() is MyCalendar)
        assertTrue(navBar.open(R.id.tasks) is MyTasks)
        assertTrue(navBar.open(R.id.graph) is MyGraph)
        assertTrue(navBar.open(R.id.profile) is MyProfile)
        assertTrue(navBar.open(R.id.calendar) is MyCalendar)
    }

    @Test
    fun profileShowsTheLoggedInUsersGroupNameAndEmail() {
        val ivanov = profile()
        assertEquals("Группа - Руководители", ivanov.binding.staff.text.toString())
        assertEquals("Ф.И.О. - Иванов И.И.", ivanov.binding.fio.text.toString())
        assertEquals("Эл. почта - ivanov@example.com", ivanov.binding.email.text.toString())
        // the users loaded keep the groups the server gives them
        assertEquals(listOf("/user_groups/2"), app.usersViewModel.users.value!!.first { it.login == "petrova@example.com" }.userGroups.map { it.iri })
        // Exit first: a stored refresh token would log ivanov in again by itself.
        ivanov.binding.cvExit.performClick()
        // Once ivanov has logged out, petrova logs in, and her group line appears after the user
        // data load.
        val petrova = profile("petrova@example.com", "petrova123")
        waitFor { petrova.binding.staff.text.toString() == "Группа - Сотрудники" }
        assertEquals("Ф.И.О. - Петрова А.С.", petrova.binding.fio.text.toString())
    }

    @Test
    fun reportListsTodaysWorkLogsWithTheirTotal() {
        val report = profile().report()
        // Today's only work log is 30 minutes, written as hours and minutes.
        assertEquals("Итого всего: 0 часов, 30 минут", report.binding.txtTotal.text.toString())
        val row = report.binding.rvReports.items().single()
        assertEquals("Иванов Иван Иванович", row.text(R.id.txtStaff))
        // The task line joins two numbers with the task name. Tags arrive after the row is drawn,
        // so they are awaited before being read.
        assertEquals("#3 по #1: Подготовить квартальный отчёт", row.text(R.id.txtTask))
        waitFor { row.text(R.id.txtTag).isNotEmpty() }
        assertEquals("#срочно, #отчёт", row.text(R.id.txtTag))
        assertEquals("В работе", row.text(R.id.txtStatus))
        assertEquals("30 минут", row.text(R.id.txtDuration))
        assertEquals("Таблицы", row.text(R.id.txtDescription))
        assertEquals(View.GONE, report.binding.viewEmpty.visibility)
        assertEquals(View.VISIBLE, report.binding.ivFilter.visibility)
    }

    @Test
    fun filterReloadsTheReportAndAnEmptyResultShowsTheEmptyView() {
        val report = profile().report()
        // Tag "встреча" has no work log of today: the empty view and the second filter icon show.
        report.filter { filter ->
            filter.binding.rvTag.items().first { it.text(R.id.txt) == "встреча" }.performClick()
        }
        // With no rows left, the total drops to zero, the empty view shows and the filter icon
        // swaps to ivFilter2.
        assertEquals(0, report.adapter.itemCount)
        assertEquals("Итого всего: 0 часов, 0 минут", report.binding.txtTotal.text.toString())
        assertEquals(View.VISIBLE, report.binding.viewEmpty.visibility)
        assertEquals(View.VISIBLE, report.binding.ivFilter2.visibility)
        assertEquals(View.GONE, report.binding.ivFilter.visibility)
        // The last 30 days, all tags again (the filter sheet starts from the report's last filter).
        report.filterReportData = FilterReportData().month()
        // The empty choice keeps the sheet's starting filter, which is the month range just set on
        // the report. That range holds six logs totalling seven hours.
        report.filter { }
        assertEquals(6, report.adapter.itemCount)
        assertEquals("Итого всего: 7 часов, 0 минут", report.binding.txtTotal.text.toString())
        assertEquals(View.GONE, report.binding.viewEmpty.visibility)
    }

    @Test
    fun aReopenedFilterKeepsItsChosenTagsUntilTheyAreUnchosen() {
        val report = profile().report()
        // The same click selects the tag on one call and clears it on the next.
        val tag: (FilterReportFragment) -> Unit = { it.binding.rvTag.items().first { row -> row.text(R.id.txt) == "отчёт" }.performClick() }
        report.filterReportData = FilterReportData().month()
        report.filter(tag)
        // Over the last 30 days, the logs tagged "отчёт" make up six of the seven hours.
        assertEquals("Итого всего: 6 часов, 0 минут", report.binding.txtTotal.text.toString())
        // Opened again on the last 3 days: "отчёт" shows chosen and still filters.
        report.filterReportData.firstDate.time = java.time.LocalDate.now().minusDays(2).atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli()
        // Only the start date moves, to two days ago. The reopened sheet keeps the tag, so the
        // total shrinks to 2 hours 45 minutes.
        report.filter { }
        assertEquals("Итого всего: 2 часа, 45 минут", report.binding.txtTotal.text.toString())
        // Unchosen again, no tag filters.
        report.filter(tag)
        // With the tag cleared, the same three days give 3 hours 45 minutes, one hour more than
        // the tagged total.
        assertEquals("Итого всего: 3 часа, 45 минут", report.binding.txtTotal.text.toString())
    }

    @Test
    fun leavingTheProfileReleasesItsObserversAndReturningFillsItAgain() {
        val profile = profile()
        val navBar = profile.requireActivity() as NavBar
        // A new user list while the profile is shown, as each token refresh brings.
        val users = app.usersViewModel.users.value
        // A second fetch replaces the user list while the profile is observing it.
        app.usersViewModel.fetchDataFromServer()
        waitFor { app.usersViewModel.users.value !== users }
        navBar.open(R.id.calendar)
        // After switching to the calendar tab, neither LiveData may still have observers. Opening
        // the profile again fills the group line anew.
        assertFalse(app.usersViewModel.users.hasObservers() || app.userGroupViewModel.userGroups.hasObservers())
        val again = navBar.open(R.id.profile) as MyProfile
        waitFor { again.binding.staff.text.toString() == "Группа - Руководители" }
    }

    @Test
    fun aScreenRebuiltWithTheFilterSheetOpenKeepsTheReportWorking() {
        val profile = profile()
        profile.report().binding.ivFilter.performClick()
        waitFor { profile.parentFragmentManager.findFragmentByTag("FilterReportFragment") != null }
        // Recreating the activity with the filter sheet open rebuilds the report sheet but not the
        // filter sheet. The new NavBar is then found among the resumed activities, because the old
        // activity object has been replaced.
        profile.requireActivity().recreate()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val navBar = ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED).filterIsInstance<NavBar>().single()
        val report = navBar.supportFragmentManager.findFragmentByTag("AddTaskFragment") as ReportFragment
        waitFor { report.binding.txtTotal.text.isNotEmpty() }
        assertNull(navBar.supportFragmentManager.findFragmentByTag("FilterReportFragment"))
        // A fresh month filter must still reload the rebuilt report to the full seven hours.
        report.filterReportData = FilterReportData().month()
        report.filter { }
        assertEquals("Итого всего: 7 часов, 0 минут", report.binding.txtTotal.text.toString())
    }

    @Test
    fun exitClearsTheSavedLoginAndOpensAnEmptyLoginScreen() {
        val profile = profile()
        profile.binding.cvExit.performClick()
        val next = shadowOf(profile.requireActivity()).nextStartedActivity
        assertEquals(Authorization::class.java.name, next.component?.className)
        // Logout starts the login screen in a new task that clears the existing one, so the main
        // screen is no longer on the back stack.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, next.flags)
        val prefs = app.getSharedPreferences("KEY_TOKEN", Context.MODE_PRIVATE)
        // The saved refresh token, login and password are removed, and the in-memory token and
        // staff are cleared.
        assertTrue(listOf("refresh", "login", "password").none { prefs.contains(it) })
        assertNull(app.access_token)
        assertNull(app.staff)
        val screen = Robolectric.buildActivity(Authorization::class.java, next).setup().get()
        assertEquals("", screen.binding.username.text.toString())
        assertEquals("", screen.binding.password.text.toString())
        // After a short wait the empty login screen has started nothing, so nothing logs in again
        // by itself.
        Thread.sleep(300); shadowOf(android.os.Looper.getMainLooper()).idle()
        assertNull(shadowOf(screen).nextStartedActivity)
    }
}
