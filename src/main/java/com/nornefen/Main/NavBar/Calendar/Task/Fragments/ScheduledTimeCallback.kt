package com.nornefen.Main.NavBar.Calendar.Task.Fragments

import android.util.Log
import com.nornefen.Helpers.toMilliseconds
import com.nornefen.databinding.FragmentAddTaskBinding
import java.time.LocalTime
import kotlin.jvm.internal.Ref

/**
 * Shares both LongRef holders with DoneTimeCallback, so each recomputation sees the other's latest
 * value.
 */
internal class ScheduledTimeCallback(
    private val binding: FragmentAddTaskBinding,
    private val scheduledTime: Ref.LongRef,
    private val doneTime: Ref.LongRef,
    private val fragment: AddTaskFragment
) : (LocalTime) -> Unit {
    override fun invoke(time: LocalTime) {
        binding.txtScheduled.text = String.format("%02d:%02d", time.hour, time.minute)
        Log.e("END_TIME", "${time}")

        // Must be written before updateProgress, which reads both refs.
        scheduledTime.element = time.toMilliseconds()
        AddTaskFragment.updateProgress(doneTime, scheduledTime, binding, fragment)
    }
}
