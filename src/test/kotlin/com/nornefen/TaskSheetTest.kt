/*
 * Drives the task sheet through Robolectric on a tall screen, so the calendar list can attach all
 * its rows at once: opening it from a row, editing and saving, creating a task with a new tag,
 * editing and deleting work logs, refusals for people without rights, surviving a rotation, and
 * reading the planned time. The helpers find rows by the text of attached RecyclerView children
 * and wait for the asynchronous loads a user would see before tapping. Each flow compares what the
 * sheet shows with what the backend holds afterwards, read back through server(...).
 */
package com.nornefen

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.nornefen.DataClasses.Task
import com.nornefen.Helpers.Config
import com.nornefen.Helpers.Connection
import com.nornefen.Helpers.EnumPath
import com.nornefen.Helpers.RequestMethod
import com.nornefen.Main.NavBar.Calendar.Adapters.CustomTasksAdapter
import com.nornefen.Main.NavBar.Calendar.Fragments.CustomCalendarFragment
import com.nornefen.Main.NavBar.Calendar.Task.Fragments.AddTagFragment
import com.nornefen.Main.NavBar.Calendar.Task.Fragments.AddTaskFragment
import com.nornefen.Main.NavBar.Calendar.Task.Fragments.SelectUsersFragment
import com.nornefen.Main.NavBar.NavBar
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config as RoboConfig
import org.robolectric.shadows.ShadowDialog

/** The task sheet (AddTaskFragment) and its work logs, opened from the calendar's task rows. */
@RunWith(RobolectricTestRunner::class)
@RoboConfig(qualifiers = "w480dp-h1600dp")
class TaskSheetTest : AppTestSupport() {

    /**
     * Reads one TextView from each attached child in layout order, so it sees only rows currently
     * laid out, not every adapter item; findViewById returning null for a child without that id
     * fails the call.
     */
    private fun RecyclerView.texts(id: Int) = (0 until childCount).map { getChildAt(it).findViewById<TextView>(id).text.toString() }

    /**
     * requireView throws while the shown fragment has no view yet.
     */
    private fun NavBar.rows() = shown().requireView().findViewById<RecyclerView>(R.id.rvTasks)

    /** Taps the calendar row of the task named so, once its tags show (null: the last row, which creates a task). */
    private fun NavBar.openRow(name: String?, tags: String = ""): AddTaskFragment {
        val rows = rows()
        // A local function, so the index is looked up afresh each time it is called, after rows
        // may have been reordered or rebound.
        fun at() = rows.texts(R.id.txtName).indexOf(name)
        // Waits until every adapter item is attached, which makes the last child the create row,
        // and for a named task until its row's tags match; tags compare as sets because their
        // order on the row is not fixed, so "#a #b" equals "#b #a".
        waitFor { rows.childCount == rows.adapter!!.itemCount && (name == null || rows.texts(R.id.txtTags).getOrNull(at())?.split(" ")?.toSet() == tags.split(" ").toSet()) }
        // like a user, open it once the row shows its work time (its logs have come)
        waitFor { app.tasksViewModel.tasks.value!!.filter { it.name == name }.all { it.arrayWorkLogs.size == it.workLogs.size } }
        // The click only starts the opening; the sheet is looked for after the wait that follows.
        rows.getChildAt(if (name == null) rows.childCount - 1 else at()).performClick()
        waitFor { supportFragmentManager.fragments.any { it is AddTaskFragment } }
        // single() fails the test when a second sheet has been stacked on the first.
        return supportFragmentManager.fragments.filterIsInstance<AddTaskFragment>().single().also { sheet ->
            waitFor { sheet.staffsWorkLogs.isNotEmpty() }   // the staff list has come
        }
    }

    /**
     * reified T lets the is-check and filterIsInstance test the generic type at run time; single()
     * fails when none or more than one such fragment is present.
     */
    private inline fun <reified T> NavBar.dialog(): T {
        waitFor { supportFragmentManager.fragments.any { it is T } }
        return supportFragmentManager.fragments.filterIsInstance<T>().single()
    }

    /** Taps a person row of the sheet, searches the picker and toggles the one found. */
    private fun NavBar.pick(roleRow: RecyclerView, search: String) {
        val last = roleRow.adapter!!.itemCount - 1   // one person, or the observers' add button
        // scrollToPosition only asks for a layout, so the holder at that position is waited for
        // rather than read at once.
        roleRow.scrollToPosition(last)
        waitFor { roleRow.findViewHolderForAdapterPosition(last) != null }
        // The add card is taken when it is shown, else the person card; both lead to the same
        // staff picker, waited for on the next line.
        roleRow.findViewHolderForAdapterPosition(last)!!.itemView.run { findViewById<View>(R.id.cvAddUser).takeIf { it.isShown } ?: findViewById(R.id.cvUser) }.performClick()
        val picker = dialog<SelectUsersFragment>()
        picker.binding.etSearch.setText(search)
        // The search term must narrow the picker to exactly one row, so it has to be unique among
        // staff; that row is then the first child.
        waitFor { picker.binding.rvSelectStaffs.childCount == 1 }
        // A click toggles the checkbox: a person already chosen is removed, which is how the
        // observer edit drops one, and a person not chosen is added.
        picker.binding.rvSelectStaffs.getChildAt(0).findViewById<CheckBox>(R.id.checkbox).performClick()
        picker.binding.cvYes.performClick()
        // Waiting for the picker to leave makes sure the sheet has taken the choice before the
        // caller checks it.
        waitFor { supportFragmentManager.fragments.none { it is SelectUsersFragment } }
    }

    /**
     * Presses OK on the most recently shown dialog, so it has to follow straight after the action
     * that raised the confirmation.
     */
    private fun confirm() = ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnOk).performClick()

    @Test
    fun editsATaskFromTheCalendarRow() {
        val navBar = login()
        val sheet = navBar.openRow("Планёрка отдела", "#встреча")   // author Иванов, observers Петрова and Сидоров
        assertEquals("Планёрка отдела", sheet.binding.etName.text.toString())
        assertEquals(listOf("Иванов И.И."), sheet.binding.rvAuthor.texts(R.id.txtName))
        assertEquals(listOf("#встреча"), sheet.binding.rvTags.texts(R.id.txtTag))
        sheet.binding.etName.setText("Планёрка отдела (перенос)")
        // Digits typed into the planned-length field come back formatted as HH:mm, so 0130 shows
        // as 01:30.
        sheet.binding.etLastTime.setText("0130")
        assertEquals("01:30", sheet.binding.txtScheduled.text.toString())
        navBar.pick(sheet.binding.rvObserver, "Алексеевич")   // unchecks Сидоров
        // the date card opens the day picker; the next day is taken
        sheet.binding.cvDate.performClick()
        val picker = navBar.dialog<CustomCalendarFragment>()
        val days = picker.dialog!!.findViewById<RecyclerView>(R.id.recyclerView)
        val today = LocalDate.now()
        val texts = days.texts(R.id.txtDay2)
        // The month grid can show days of the neighbouring months, so a day number may appear
        // twice: the previous month's tail holds high numbers and the next month's head low ones,
        // hence the first match for days up to 14 and the last match after that.
        val i = if (today.dayOfMonth <= 14) texts.indexOf("${today.dayOfMonth}") else texts.lastIndexOf("${today.dayOfMonth}")
        // The cell after today's is clicked as tomorrow, and the picker's OK hands the date to the
        // sheet.
        days.getChildAt(i + 1).performClick()
        picker.dialog!!.findViewById<View>(R.id.btnOk).performClick()
        val tomorrow = today.plusDays(1).format(DateTimeFormatter.ofPattern("dd.MM.yyyy"))
        // txtDate is checked by its ending in dd.MM.yyyy, so any text in front of the date does
        // not matter; the text itself is the failure message.
        assertTrue(sheet.binding.txtDate.text.toString(), sheet.binding.txtDate.text.endsWith(tomorrow))

        sheet.binding.btnSave.performClick()
        // Saving is asynchronous, so the server copy is polled until the new name lands before its
        // other fields are read.
        waitFor { server(EnumPath.Tasks, "/2")["name"].asString == "Планёрка отдела (перенос)" }
        val task = server(EnumPath.Tasks, "/2")
        // The toggle in the picker removed one observer, leaving /staff/2 alone.
        assertEquals(listOf("/staff/2"), task["observer"].asJsonArray.map { it.asJsonObject["@id"].asString })
        // The day moved to tomorrow while the start time stayed at 08:00, and the end is that
        // start plus the typed length: 08:00 + 01:30 = 09:30.
        assertTrue(task["startedAt"].asString.startsWith(today.plusDays(1).toString() + "T08:00"))
        assertTrue(task["endedAt"].asString.startsWith(today.plusDays(1).toString() + "T09:30"))
        // The row's single tag survives the save, sent back as its IRI.
        assertEquals(listOf("/tags/3"), task["tags"].asJsonArray.map { it.asString })
        // the sheet closes and the task leaves today's list
        waitFor { navBar.supportFragmentManager.fragments.none { it is AddTaskFragment } }
        // Requiring another of today's tasks in the list shows it was redrawn for today rather
        // than just emptied.
        waitFor { "Планёрка отдела" !in navBar.rows().texts(R.id.txtName) && "Подготовить квартальный отчёт" in navBar.rows().texts(R.id.txtName) }
    }

    @Test
    fun createsATaskWithANewTagFromTheLastRow() {
        val navBar = login()
        val sheet = navBar.openRow(null)
        // A sheet opened from the create row starts with the status that new tasks get.
        assertEquals("Новая", sheet.binding.txtStatus.text.toString())
        sheet.binding.btnSave.performClick()
        // The executor is checked before the name: the first save, with neither set, reports only
        // the missing executor.
        assertEquals("Пожалуйста укажите исполнителя!", toast())
        navBar.pick(sheet.binding.rvExecutor, "Анна")
        assertEquals(listOf("Петрова А.С."), sheet.binding.rvExecutor.texts(R.id.txtName))
        sheet.binding.btnSave.performClick()
        assertEquals("Пожалуйста введите имя задачи!", toast())
        sheet.binding.etName.setText("Закупить бумагу")

        // tags: check "встреча" and add a new one
        sheet.binding.rvTags.getChildAt(0).performClick()
        // Five rows are awaited: the four existing tags and the empty card that adds a tag, at
        // index 4; the new tag later getting id 5 matches four tags before it.
        val tags = navBar.dialog<AddTagFragment>()
        waitFor { tags.binding.rv.childCount == 5 }
        tags.binding.rv.getChildAt(4).findViewById<View>(R.id.cvEmpty).performClick()
        // The name goes into the dialog the empty card raised, and confirm() accepts it; the
        // picker then grows to six rows.
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.etStatus).setText("канцелярия")
        confirm()
        waitFor { tags.binding.rv.childCount == 6 }
        // With tags in id order and the add card last, index 2 is /tags/3 and index 4 the tag just
        // made, /tags/5.
        tags.binding.rv.getChildAt(2).findViewById<View>(R.id.cvChecker).performClick()
        tags.binding.rv.getChildAt(4).findViewById<View>(R.id.cvChecker).performClick()
        tags.binding.btnOk.performClick()
        // The picker's OK raises its own confirmation, which must be accepted before the sheet's
        // tag list changes.
        confirm()
        waitFor { sheet.binding.rvTags.texts(R.id.txtTag) == listOf("#встреча", "#канцелярия") }

        sheet.binding.btnSave.performClick()
        waitFor { navBar.rows().texts(R.id.txtName).contains("Закупить бумагу") }
        // The new task is picked out by name from the collection; single fails if the save posted
        // it twice.
        val created = server(EnumPath.Tasks, "").getAsJsonArray("hydra:member").map { it.asJsonObject }.single { it["name"].asString == "Закупить бумагу" }
        assertEquals("/staff/2", created["executor"].asJsonObject["@id"].asString)
        // The author is the logged-in account, /staff/1, although only the executor was picked.
        assertEquals("/staff/1", created["author"].asJsonObject["@id"].asString)
        // the new tag was posted first and the task carries its iri
        assertEquals(listOf("/tags/3", "/tags/5"), created["tags"].asJsonArray.map { it.asString })
        assertEquals("канцелярия", server(EnumPath.Tags, "/5")["name"].asString)
    }

    @Test
    fun eachSavedTaskJoinsTheListOnce() {
        login()
        // the event stream and the save's answer both bring the new task; wait for both
        repeat(5) { i ->
            app.tasksViewModel.postTask(Task(name = "Задача $i", author = app.staff, executor = app.staff))
            waitFor { app.tasksViewModel.tasks.value!!.any { it.name == "Задача $i" } }
            // The save's answer and the stream's copy of the task can come at different times; the
            // sleep lets the later one arrive, and the empty wait gives the main thread a turn to
            // apply it before counting.
            Thread.sleep(300)
            waitFor { true }
            // Both copies carry the same task, so the list must hold it exactly once.
            assertEquals(1, app.tasksViewModel.tasks.value!!.count { it.name == "Задача $i" })
        }
    }

    @Test
    fun workLogsAreListedEditedAndDeleted() {
        val navBar = login()
        val sheet = navBar.openRow("Подготовить квартальный отчёт", "#отчёт #срочно")
        val logs = sheet.binding.rvWorkLogs
        // The task has three logs, all by the same person, listed in id order.
        waitFor { logs.childCount == 3 }
        assertEquals(List(3) { "Иванов И.И." }, logs.texts(R.id.txtName))
        // Durations show as HH:mm:ss: 90 + 45 + 30 minutes = 165 minutes, which txtDone shows as
        // 02:45.
        assertEquals(listOf("01:30:00", "00:45:00", "00:30:00"), logs.texts(R.id.etTime))
        assertEquals("02:45", sheet.binding.txtDone.text.toString())
        // edit the first one
        logs.getChildAt(0).findViewById<EditText>(R.id.etDescription).setText("Сбор данных и таблиц")
        // 020000 in the time field means 02:00:00, which the server stores as 120 minutes; the
        // total becomes 120 + 45 + 30 = 195 minutes, shown as 03:15.
        logs.getChildAt(0).findViewById<EditText>(R.id.etTime).setText("020000")
        logs.getChildAt(0).findViewById<View>(R.id.cvSave).performClick()
        // The task's logs as the server holds them, filtered with ?task= and ordered by id.
        fun onServer() = server(EnumPath.Work_logs, "?task=/tasks/1").getAsJsonArray("hydra:member").map { it.asJsonObject }
        waitFor { onServer()[0]["description"].asString == "Сбор данных и таблиц" }
        assertEquals(120, onServer()[0]["duration"].asInt)
        waitFor { sheet.binding.txtDone.text.toString() == "03:15" }
        // delete the second one after confirmation
        logs.getChildAt(1).findViewById<View>(R.id.imgDelete).performClick()
        confirm()
        waitFor { logs.childCount == 2 }
        assertEquals(listOf("Сбор данных и таблиц", "Таблицы"), logs.texts(R.id.etDescription))
        // Deleting the second row removed log 2 on the server, leaving logs 1 and 3.
        assertEquals(listOf(1, 3), onServer().map { it["id"].asInt })
        // a log already gone from the server: the error is shown and the row stays
        runBlocking { Connection.request(Config().setURL(EnumPath.Work_logs).setRequestMethod(RequestMethod.DELETE).setAdditionalInfo("/3")) }
        logs.getChildAt(1).findViewById<View>(R.id.imgDelete).performClick()
        confirm()
        assertEquals("Not Found", toast())
        // The row count is read at once after the toast, so the failed delete must not remove the
        // row.
        assertEquals(2, logs.childCount)
        sheet.binding.btnClose.performClick()
        waitFor { navBar.supportFragmentManager.fragments.none { it is AddTaskFragment } }
    }

    @Test
    fun othersCanNeitherSaveTheTaskNorTouchItsLogs() {
        // This account is neither author nor executor of the task opened next.
        val navBar = login("sidorov@example.com", "sidorov123")
        val sheet = navBar.openRow("Проверить заявки клиентов", "#срочно")   // author Иванов, executor Петрова
        // A sheet for someone without rights opens read-only: the name field is disabled.
        assertFalse(sheet.binding.etName.isEnabled)
        val log = sheet.binding.rvWorkLogs.also { rv -> waitFor { rv.childCount == 1 } }.getChildAt(0)
        assertFalse(log.findViewById<EditText>(R.id.etDescription).isEnabled)
        log.findViewById<View>(R.id.cvSave).performClick()
        assertEquals("У вас нет доступа!", toast())
        log.findViewById<View>(R.id.imgDelete).performClick()
        assertEquals("У вас нет доступа!", toast())
        // The server copy is taken before saving; any PUT restamps updatedAt there, so equality
        // afterwards shows the sheet closed without sending a change.
        val before = server(EnumPath.Tasks, "/3")
        sheet.binding.btnSave.performClick()
        waitFor { navBar.supportFragmentManager.fragments.none { it is AddTaskFragment } }
        assertEquals(before, server(EnumPath.Tasks, "/3"))
    }

    @Test
    fun savingAnEditKeepsTheTasksStatusHoursAndTags() {
        val navBar = login()
        // meanwhile someone took the task into work and moved it to 10:00-12:00
        val today = LocalDate.now()
        // Changes task 3's status and hours on the server straight through Connection; the body
        // leaves tags out, so the server keeps them, and the PUT is broadcast to the app.
        runBlocking { Connection.request(Config().setURL(EnumPath.Tasks).setRequestMethod(RequestMethod.PUT).setAdditionalInfo("/3")
            .setJsonObject(JSONObject().put("status", "/task_statuses/2").put("startedAt", "${today}T10:00").put("endedAt", "${today}T12:00"))) }
        // the row is tapped at once, before its tags have come again
        val rows = navBar.rows()
        // The row is tapped once the adapter holds the broadcast copy with status code work,
        // before its tags have been fetched again.
        waitFor { (rows.adapter as CustomTasksAdapter).list.any { it.id == 3 && it.status?.code == "work" } }
        rows.getChildAt(rows.texts(R.id.txtName).indexOf("Проверить заявки клиентов")).performClick()
        // Saving without touching anything has to send the status, end time and tags as they are
        // now, not as they were before the PUT or while tags were still loading.
        navBar.dialog<AddTaskFragment>().also { waitFor { it.staffsWorkLogs.isNotEmpty() } }.binding.btnSave.performClick()
        waitFor { navBar.supportFragmentManager.fragments.none { it is AddTaskFragment } }
        val task = server(EnumPath.Tasks, "/3")
        assertEquals("work", task.getAsJsonObject("status")["code"].asString)
        assertTrue(task["endedAt"].asString, task["endedAt"].asString.startsWith("${today}T12:00"))
        assertEquals(listOf("/tags/1"), task["tags"].asJsonArray.map { it.asString })
    }

    @Test
    fun theExecutorSavingKeepsTheAuthor() {
        val navBar = login("petrova@example.com", "petrova123")
        // The executor, /staff/2, saves a task someone else wrote; the author on the server must
        // stay /staff/1.
        navBar.openRow("Проверить заявки клиентов", "#срочно").binding.btnSave.performClick()   // author Иванов
        waitFor { navBar.supportFragmentManager.fragments.none { it is AddTaskFragment } }
        assertEquals("/staff/1", server(EnumPath.Tasks, "/3").getAsJsonObject("author")["@id"].asString)
    }

    @Test
    fun theExecutorPickerGivesThePersonTapped() {
        val navBar = login()
        val sheet = navBar.openRow("Подготовить квартальный отчёт", "#отчёт #срочно")   // executor Иванов; Петрова observes it
        sheet.binding.rvExecutor.getChildAt(0).findViewById<View>(R.id.cvUser).performClick()
        val picker = navBar.dialog<SelectUsersFragment>()
        // Waits until every staff row is attached, so the search by checkbox text below can see
        // all of them.
        val staff = picker.binding.rvSelectStaffs.also { rv -> waitFor { rv.childCount == rv.adapter!!.itemCount } }
        (0 until staff.childCount).map { staff.getChildAt(it).findViewById<CheckBox>(R.id.checkbox) }.first { it.text.startsWith("Петрова") }.performClick()
        picker.binding.cvYes.performClick()
        // The executor list ends up holding only the tapped person, replacing the previous
        // executor.
        waitFor { sheet.binding.rvExecutor.texts(R.id.txtName) == listOf("Петрова А.С.") }
        sheet.binding.btnClose.performClick()
    }

    @Test
    fun theSheetBeforeItsStaffCome() {
        val navBar = login()
        val rows = navBar.rows()
        waitFor { rows.childCount == rows.adapter!!.itemCount }
        // Running pending transactions at once attaches the sheet before the staff list has come
        // back, which is the state these checks need.
        fun open() = rows.getChildAt(rows.childCount - 1).performClick().let {
            navBar.supportFragmentManager.executePendingTransactions()   // at once, before the staff list comes
            navBar.supportFragmentManager.fragments.filterIsInstance<AddTaskFragment>().single()
        }
        // what is typed before the staff list comes stays
        var sheet = open()
        // Text is typed while the staff list is still loading, to see that its arrival does not
        // overwrite the fields.
        sheet.binding.etName.setText("Купить картридж")
        sheet.binding.etDescription.setText("Для принтера")
        sheet.binding.etLastTime.setText("0200")
        waitFor { sheet.staffsWorkLogs.isNotEmpty() }
        waitFor { true }   // the main thread's turn after the staff list came
        // The length typed as 0200 shows in the field as 02:00.
        assertEquals(listOf("Купить картридж", "Для принтера", "02:00"), listOf(sheet.binding.etName, sheet.binding.etDescription, sheet.binding.etLastTime).map { it.text.toString() })
        sheet.binding.btnClose.performClick()
        waitFor { navBar.supportFragmentManager.fragments.none { it is AddTaskFragment } }
        // closed before the staff list comes: no crash
        val crashes = mutableListOf<Throwable>()
        val handler = Thread.currentThread().uncaughtExceptionHandler
        Thread.currentThread().setUncaughtExceptionHandler { _, e -> crashes += e }
        sheet = open()
        sheet.binding.btnClose.performClick()
        navBar.supportFragmentManager.executePendingTransactions()
        // The staff list arrives after the sheet has closed; the empty wait then gives the main
        // thread a turn to deliver it.
        waitFor { sheet.staffsWorkLogs.isNotEmpty() }
        waitFor { true }
        Thread.currentThread().uncaughtExceptionHandler = handler
        assertEquals(emptyList<Throwable>(), crashes)
    }

    @Test
    fun theSheetAndItsPickersOutliveARotation() {
        // the screen turns while the sheet shows its tag and executor pickers
        val activity = Robolectric.buildActivity(NavBar::class.java, login().intent).setup()
        val sheet = activity.get().openRow("Подготовить квартальный отчёт", "#отчёт #срочно")
        sheet.binding.rvTags.getChildAt(0).performClick()
        activity.get().dialog<AddTagFragment>()
        sheet.binding.rvExecutor.getChildAt(0).findViewById<View>(R.id.cvUser).performClick()
        activity.get().dialog<SelectUsersFragment>()
        // recreate destroys and rebuilds the activity; the fragment manager must bring back the
        // sheet and both pickers, which are then found again in the new instance.
        activity.recreate()
        val tags = activity.get().dialog<AddTagFragment>()
        activity.get().dialog<SelectUsersFragment>()
        activity.get().dialog<AddTaskFragment>()
        // The restored tag picker must still work: its OK and confirmation close it.
        tags.binding.btnOk.performClick()
        confirm()
        waitFor { activity.get().supportFragmentManager.fragments.none { it is AddTagFragment } }
    }

    @Test
    fun plannedTimeIsReadInMinutes() {
        // The sheet is built without being attached, since only its string parsing is exercised.
        val sheet = AddTaskFragment(callbackClose = {})
        // HH:mm is read as minutes: 01:30 gives 90, a one-digit hour such as 1:30 gives 0, and the
        // literal ЧЧ:ММ gives 60.
        assertEquals(90L, sheet.getLongFromString("01:30"))
        assertEquals(0L, sheet.getLongFromString("1:30"))
        assertEquals(60L, sheet.getLongFromString("ЧЧ:ММ"))
    }
}
