/*
 * Models a day in a week whose week, month and year default to today, plus top-level helpers that
 * read the current date and name months and days.
 */
package com.nornefen.DataClasses

import java.time.LocalDate
import java.time.LocalDateTime
import java.time.Month
import java.time.format.TextStyle
import java.time.temporal.WeekFields
import java.util.Locale

data class WeekDaysData(
    var id: Int = 0,
    var day: DayClass = DayClass(),
    var weekNumber: Int = getCurrentWeek(),
    var month: Int = getCurrentMonth(),
    var year: Int = getCurrentYear(),
    var activeWeek: Boolean = false
){
    /**
     * Recomputed on each read; LocalDate.of throws a DateTimeException when day.day is not in the
     * month, such as 31 with month 4.
     */
    val date: LocalDate
        get() {
            return LocalDate.of(this.year, this.month, this.day.day)
        }
    val monthName: String
        get() {
            return Month.of(this.month).getDisplayName(TextStyle.FULL_STANDALONE, Locale("ru"))
        }
}

fun getCurrentDay(): Int{
    return LocalDate.now().dayOfMonth
}

fun getCurrentDayName(): String{
    return LocalDate.now().dayOfWeek.getDisplayName(TextStyle.SHORT_STANDALONE, Locale("ru"))
}

/**
 * ISO weeks start on Monday, and week 1 is the first with at least four days in the month, so a
 * month starting on Friday gives week 0 for its first three days.
 */
fun getCurrentWeek(): Int{
    return LocalDateTime.now().get(WeekFields.ISO.weekOfMonth())
}
fun getCurrentMonth(): Int{
    return LocalDate.now().month.value
}

fun getMonthName(month: Int): String {
    val monthEnum = Month.of(month)
    // Unlike monthName, this uses the default locale and capitalizes the first letter.
    return monthEnum.getDisplayName(TextStyle.FULL_STANDALONE, Locale.getDefault()).replaceFirstChar { it.uppercase() }
}

fun getCurrentMonthName(): String{
    return LocalDate.now().month.getDisplayName(TextStyle.SHORT_STANDALONE, Locale("ru"))
}

fun getCurrentYear(): Int{
    return LocalDate.now().year
}

/**
 * Each read calls LocalDate.now() again, so nothing is cached.
 */
@get:JvmName("currentDay")
val currentDay: Int
    get() = getCurrentDay()

@get:JvmName("currentMonth")
val currentMonth: Int
    get() = getCurrentMonth()

@get:JvmName("currentYear")
val currentYear: Int
    get() = getCurrentYear()
