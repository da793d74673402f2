/*
 * Report filter state of a date range, tags and enterprises, with helpers to clear it, preset the
 * last 30 days, or estimate working minutes.
 */
package com.nornefen.DataClasses

import com.nornefen.Helpers.toLocalDate
import java.time.DayOfWeek
import java.util.Calendar
import java.util.Date

data class FilterReportData(
    var firstDate: Date = Date(),
    var lastDate: Date = Date(),
    var tags: ArrayList<Tag> = ArrayList(),
    var enterprise: ArrayList<Enterprise> = ArrayList()
) {
    // Working minutes in the range: weekdays only, 8 hours per day
    fun getDifferentMinutes(): Int {
        // Walks day by day from firstDate through lastDate inclusive; a Friday-to-Monday range
        // counts two weekdays, giving 2 * 8 * 60 = 960.
        var currentDate = firstDate.toLocalDate()
        var workingDays = 0
        var totalDays = 0
        // If lastDate falls before firstDate, the loop never runs and the result is 0.
        while (!currentDate.isAfter(lastDate.toLocalDate())) {
            if (currentDate.dayOfWeek != DayOfWeek.SATURDAY && currentDate.dayOfWeek != DayOfWeek.SUNDAY) {
                workingDays++
            }
            totalDays++
            currentDate = currentDate.plusDays(1)
        }
        return workingDays * 8 * 60
    }

    fun reset() {
        this.firstDate = Date()
        this.lastDate = Date()
        this.tags = ArrayList()
        this.enterprise = ArrayList()
    }

    /**
     * Sets the range from 30 days ago to now, clears tags and enterprises, and returns this for
     * chaining.
     */
    fun month(): FilterReportData {
        val calender = Calendar.getInstance()
        calender.add(Calendar.DAY_OF_YEAR, -30)
        firstDate = calender.time
        lastDate = Date()
        tags = ArrayList()
        enterprise = ArrayList()
        return this
    }
}
