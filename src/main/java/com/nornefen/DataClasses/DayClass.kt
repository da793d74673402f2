/*
 * Day record whose day and dayName defaults are recomputed at every construction.
 */
package com.nornefen.DataClasses

data class DayClass(
    var id: Int = 0,
    var day: Int = getCurrentDay(),
    var dayName: String = getCurrentDayName(),
    var activeDay: Boolean = false
)
