/*
 * Saves the add-task form as a task when invoked. Without fragment.task, it builds a new Task from
 * the form fields, the picked people and the tag IRIs. It gives that task status "new" and the
 * current staff's enterprise, posts it, and closes the dialog at once. With an existing task, it
 * edits that task in place and calls putTask inside a coroutine on the fragment's scope, so
 * dismiss runs only after putTask returns. Times come from 8 * 60 minutes after midnight of the
 * chosen day, plus the number read from etLastTime.
 */
package com.nornefen.Main.NavBar.Calendar.Task.Fragments

import android.util.Log
import com.nornefen.DataClasses.Tag
import com.nornefen.DataClasses.Task
import com.nornefen.Helpers.addMinutes
import com.nornefen.databinding.FragmentAddTaskBinding
import java.util.Date
import kotlinx.coroutines.launch

internal class SaveTaskAction(
    private val fragment: AddTaskFragment,
    private val binding: FragmentAddTaskBinding,
    private val tempTagList: ArrayList<Tag>
) : () -> Unit {
    override fun invoke() {
        if (fragment.task == null) {
            val newTask = Task().apply {
                name = binding.etName.text.toString()
                description = binding.etDescription.text.toString()
                status = fragment.appDelegate.taskStatusViewModel.statuses.value?.find { it.code == "new" }
                enterprise = fragment.appDelegate.staff?.enterprise
                author = fragment.tempAuthor
                executor = fragment.tempExecutor
                observer = fragment.tempObservers
                // Tags whose iri is null are dropped, so the task keeps only IRIs, and an empty
                // tag list yields an empty ArrayList.
                tags = ArrayList(tempTagList.mapNotNull { it.iri })

                // Tasks start at 08:00 of the chosen day
                if (fragment.tempWeekDay != fragment.localDate) {
                    // tempWeekDay differs from localDate once another day has been picked.
                    // Midnight in the system zone plus 480 minutes gives 08:00, so a duration of
                    // 90 ends the task at 09:30.
                    val startDate = Date.from(fragment.tempWeekDay.date.atStartOfDay(java.time.ZoneId.systemDefault()).toInstant())
                    val started = startDate.addMinutes(8 * 60)
                    startedAt = started
                    planedAt = started
                    // getLongFromString returns a Long that is narrowed to Int before being added
                    // as minutes.
                    endedAt = started.addMinutes(fragment.getLongFromString(fragment.binding.etLastTime.text.toString()).toInt())
                } else {
                    val startDate = Date.from(fragment.localDate.date.atStartOfDay(java.time.ZoneId.systemDefault()).toInstant())
                    val started = startDate.addMinutes(8 * 60)
                    startedAt = started
                    planedAt = started
                    endedAt = started.addMinutes(fragment.getLongFromString(fragment.binding.etLastTime.text.toString()).toInt())
                }
            }
            // postTask is not awaited, so the dialog is dismissed right after the request is
            // started.
            fragment.appDelegate.tasksViewModel.postTask(newTask)
            fragment.dismiss()
        } else {
            fragment.task?.apply {
                name = binding.etName.text.toString()
                description = binding.etDescription.text.toString()
                // The task keeps its status and enterprise; only a task without a status gets
                // "new", which stays null when statuses is not loaded or none has code "new".
                status = status ?: fragment.appDelegate.taskStatusViewModel.statuses.value?.find { it.code == "new" }
                enterprise = enterprise ?: fragment.appDelegate.staff?.enterprise
                author = fragment.tempAuthor
                executor = fragment.tempExecutor
                observer = fragment.tempObservers
                tags = ArrayList(tempTagList.mapNotNull { it.iri })

                // A changed day moves startedAt and planedAt to 08:00 of that day, replacing any
                // times the task already had.
                if (fragment.tempWeekDay != fragment.localDate) {
                    val startDate = Date.from(fragment.tempWeekDay.date.atStartOfDay(java.time.ZoneId.systemDefault()).toInstant())
                    val started = startDate.addMinutes(8 * 60)
                    val durationMinutes = fragment.getLongFromString(fragment.binding.etLastTime.text.toString())
                    startedAt = started
                    planedAt = startedAt
                    this.endedAt = started.addMinutes(durationMinutes.toInt())
                } else {
                    // On the unchanged day only endedAt is recomputed, from startedAt (08:00 when
                    // there is none); startedAt and planedAt keep their existing values.
                    val startDate = Date.from(fragment.localDate.date.atStartOfDay(java.time.ZoneId.systemDefault()).toInstant())
                    val started = startedAt ?: startDate.addMinutes(8 * 60)
                    this.endedAt = started.addMinutes(fragment.getLongFromString(fragment.binding.etLastTime.text.toString()).toInt())
                }
            }
            // Logs the JSON that is about to be sent with putTask.
            Log.e("PUttASK", "${fragment.task?.getJsonObject()}")
            val myScope = fragment.myScope
            myScope.launch {
                // fragment.task is read again inside the coroutine and asserted non-null, because
                // it is a property rather than the local value edited above.
                fragment.appDelegate.tasksViewModel.putTask(fragment.task!!)
                fragment.dismiss()
            }
        }
    }
}
