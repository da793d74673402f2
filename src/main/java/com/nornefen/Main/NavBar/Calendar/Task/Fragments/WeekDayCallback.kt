/*
 * Stores a copy of the received WeekDaysData as tempWeekDay and shows its date in txtDate in the
 * day-of-week-and-date format. SaveTaskAction then compares tempWeekDay with localDate to choose
 * the day the task starts.
 */
package com.nornefen.Main.NavBar.Calendar.Task.Fragments

import android.util.Log
import com.nornefen.DataClasses.WeekDaysData
import com.nornefen.Helpers.DateHelper
import com.nornefen.Helpers.Enumerators
import com.nornefen.databinding.FragmentAddTaskBinding

internal class WeekDayCallback(
    private val fragment: AddTaskFragment,
    private val binding: FragmentAddTaskBinding
) : (WeekDaysData) -> Unit {
    override fun invoke(weekday: WeekDaysData) {
        Log.e("callbackDay", weekday.toString())
        fragment.tempWeekDay = weekday.copy()
        binding.txtDate.text = DateHelper.convertDateFormat(fragment.tempWeekDay.date, Enumerators.TIMESTANDARTS.dayofweekanddate)
    }
}
