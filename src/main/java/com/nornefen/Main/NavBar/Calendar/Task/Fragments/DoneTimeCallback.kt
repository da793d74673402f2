package com.nornefen.Main.NavBar.Calendar.Task.Fragments

import com.nornefen.Helpers.toMilliseconds
import com.nornefen.databinding.FragmentAddTaskBinding
import java.time.LocalTime
import kotlin.jvm.internal.Ref

internal class DoneTimeCallback(
    private val binding: FragmentAddTaskBinding,
    private val doneTime: Ref.LongRef,
    private val scheduledTime: Ref.LongRef,
    private val fragment: AddTaskFragment
) : (LocalTime) -> Unit {
    override fun invoke(time: LocalTime) {
        binding.txtDone.text = String.format("%02d:%02d", time.hour, time.minute)
        // Written before updateProgress so progress uses this time; scheduledTime holds whatever
        // ScheduledTimeCallback last stored.
        doneTime.element = time.toMilliseconds()
        AddTaskFragment.updateProgress(doneTime, scheduledTime, binding, fragment)
    }
}
