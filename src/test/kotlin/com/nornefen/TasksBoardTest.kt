/*
 * Checks the status board: one column per task status, one row per task inside it, opening the
 * task sheet from a row, switching between list and board layouts, adding a status, moving a task
 * through a row's option menu, and starting and pausing work logs, including a closed task's
 * refusal. Helpers scroll the outer RecyclerView to a column and that column's inner list to a
 * row, waiting for each holder because a scroll only takes effect on the next layout. Results are
 * checked in the adapters' data as well as in the views.
 */
package com.nornefen

import android.app.AlertDialog
import android.content.DialogInterface
import android.widget.EditText
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.nornefen.Main.NavBar.Calendar.Task.Fragments.AddTaskFragment
import com.nornefen.Main.NavBar.NavBar
import com.nornefen.Main.NavBar.Tasks.Adapters.TasksAdapter
import com.nornefen.Main.NavBar.Tasks.Adapters.TasksByStatusesAdapter
import com.nornefen.Main.NavBar.Tasks.MyTasks
import com.nornefen.databinding.ItemTaskTasksBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class TasksBoardTest : AppTestSupport() {

    /**
     * The board counts as loaded once its adapter has statuses; a caller may pass a NavBar it has
     * already logged in with.
     */
    private fun openBoard(navBar: NavBar = login()): MyTasks {
        val board = navBar.open(R.id.tasks) as MyTasks
        waitFor { board.adapter.statuses.isNotEmpty() }
        return board
    }

    /**
     * first throws NoSuchElementException when no column has that name.
     */
    private fun MyTasks.column(name: String) = adapter.statuses.first { it.name == name }

    /** The column's view holder on screen, after scrolling the board to it. */
    private fun MyTasks.columnView(index: Int): TasksAdapter.ViewHolder {
        binding.rvTasks.scrollToPosition(index)
        waitFor { binding.rvTasks.findViewHolderForAdapterPosition(index) != null }
        return binding.rvTasks.findViewHolderForAdapterPosition(index) as TasksAdapter.ViewHolder
    }

    private fun TasksAdapter.ViewHolder.row(taskName: String): ItemTaskTasksBinding {
        // The position comes from the column's own task list, so it has to match the order of the
        // inner adapter's rows.
        val i = tasksAdapter.tasks.indexOfFirst { it.name == taskName }
        binding.rvTasks.scrollToPosition(i)
        waitFor { binding.rvTasks.findViewHolderForAdapterPosition(i) != null }
        return (binding.rvTasks.findViewHolderForAdapterPosition(i) as TasksByStatusesAdapter.TaskViewHolder).binding
    }

    @Test
    fun boardShowsStatusColumnsSwitchesLayoutAndAddsAColumn() {
        val navBar = login()
        val board = openBoard(navBar)
        // Columns follow the statuses' order, with the close status last.
        assertEquals(listOf("Новая", "В работе", "Закрыта"), board.adapter.statuses.map { it.name })
        assertEquals(setOf("Согласовать договор", "Написать инструкцию", "Настроить рабочее место", "Архивировать документы"),
            board.column("Закрыта").tasks.map { it.name }.toSet())

        val column = board.columnView(0)
        assertEquals("Новая", column.binding.title.text.toString())
        val row = column.row("Исправить ошибку в форме входа")
        assertEquals("СП", row.txtNameExecutor.text.toString())
        assertEquals("04:00", row.txtEnd.text.toString())
        // Tags load separately from the row, so they are awaited and compared as a set, because
        // their order is not fixed.
        waitFor { row.txtTags.text.split(" ").toSet() == setOf("#разработка", "#срочно") }

        row.cvCustom.performClick()
        waitFor { navBar.supportFragmentManager.findFragmentByTag("AddTaskFragment") != null }
        // The sheet is found by the tag it was shown under and must hold the tapped task.
        val sheet = navBar.supportFragmentManager.findFragmentByTag("AddTaskFragment") as AddTaskFragment
        assertEquals("Исправить ошибку в форме входа", sheet.task?.name)
        sheet.dismiss()

        board.binding.cvList.performClick()
        // The list and board cards only swap the outer LinearLayoutManager's orientation between
        // vertical and horizontal.
        assertEquals(RecyclerView.VERTICAL, (board.binding.rvTasks.layoutManager as LinearLayoutManager).orientation)
        board.binding.cvBoard.performClick()
        assertEquals(RecyclerView.HORIZONTAL, (board.binding.rvTasks.layoutManager as LinearLayoutManager).orientation)

        board.binding.cvAddStatus.performClick()
        // The add-status dialog's content view is a bare EditText, filled in before the positive
        // button is pressed.
        val dialog = ShadowAlertDialog.getLatestDialog() as AlertDialog
        (shadowOf(dialog).view as EditText).setText("На проверке")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { board.adapter.statuses.any { it.name == "На проверке" } }
        // The new status lands before the close column rather than at the end.
        assertEquals(listOf("Новая", "В работе", "На проверке", "Закрыта"), board.adapter.statuses.map { it.name })
        assertEquals("/enterprises/1", board.column("На проверке").enterpriseIri)
    }

    @Test
    fun optionCardMovesTheTaskToTheChosenColumn() {
        val board = openBoard()
        val row = board.columnView(0).row("Планёрка отдела")
        // the calendar fetches this task's tags at the same time; the row shows them still
        waitFor { row.txtTags.text.toString() == "#встреча" && !row.loaderTag.isVisible }
        row.cvOption.performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The option dialog lists status names; only the first two are asserted, and the item is
        // clicked by the index of its name.
        val items = (0 until dialog.listView.adapter.count).map { dialog.listView.adapter.getItem(it).toString() }
        assertEquals(listOf("Новая", "В работе"), items.take(2))
        shadowOf(dialog).clickOnItem(items.indexOf("В работе"))
        waitFor { "Планёрка отдела" in board.column("В работе").tasks.map { it.name } }
        // The move takes the task out of its old column as well as adding it to the new one.
        assertTrue("Планёрка отдела" !in board.column("Новая").tasks.map { it.name })
        // the task read back from the server still sends its enterprise
        assertEquals("/enterprises/1", board.column("В работе").tasks.first { it.name == "Планёрка отдела" }.getJsonObject().optString("enterprise"))
    }

    @Test
    fun playOpensAndPauseClosesAWorkLogButAClosedTaskRefuses() {
        val board = openBoard()
        val row = board.columnView(0).row("Встреча с поставщиком")
        val task = board.column("Новая").tasks.first { it.name == "Встреча с поставщиком" }
        row.imgStart.performClick()
        // Play posts a new work log; it counts as open once the server's answer has given it an
        // iri while endAt is still null.
        waitFor { task.arrayWorkLogs.size == 1 && task.arrayWorkLogs[0].iri != null }
        assertTrue(task.play)
        val open = task.arrayWorkLogs[0]
        assertEquals(null, open.endAt)
        // The second tap pauses: the open log is replaced by the server's closed copy, hence the
        // identity check rather than a field check.
        board.columnView(0).row("Встреча с поставщиком").imgStart.performClick()
        waitFor { task.arrayWorkLogs[0] !== open }
        assertTrue(task.arrayWorkLogs[0].endAt != null)
        // a pause that comes before the play's new log closes nothing; the new log stays and pauses later
        val first = task.arrayWorkLogs[0]
        val ended = first.endAt
        with(board.columnView(0).row("Встреча с поставщиком")) { imgStart.performClick(); imgStart.performClick() }
        waitFor { task.arrayWorkLogs.size == 2 && task.play }
        // The first log being the same object with the same end shows that the early pause closed
        // nothing.
        assertSame(first, task.arrayWorkLogs[0])
        assertEquals(ended, first.endAt)
        val second = task.arrayWorkLogs[1]
        // The later pause closes the second log, which is again replaced by a new object with an
        // end.
        board.columnView(0).row("Встреча с поставщиком").imgStart.performClick()
        waitFor { task.arrayWorkLogs[1] !== second && task.arrayWorkLogs[1].endAt != null }

        // The closed column is found by status code, not by name.
        val closedColumn = board.columnView(board.adapter.statuses.indexOfFirst { it.code == "close" })
        val closed = board.column("Закрыта").tasks.first { it.name == "Согласовать договор" }
        val logs = closed.arrayWorkLogs.size
        closedColumn.row("Согласовать договор").imgStart.performClick()
        // A closed task refuses at once, with no wait: a toast, play stays false and no log is
        // added.
        assertEquals("Задача уже выполнена!", ShadowToast.getTextOfLatestToast())
        assertEquals(false, closed.play)
        assertEquals(logs, closed.arrayWorkLogs.size)
    }
}
