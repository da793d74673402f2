/*
 * Provides stateless date and time helpers for a Russian-language UI. They cover plural forms of
 * hours and minutes, formatting and parsing through TIMESTANDARTS patterns, arithmetic on
 * milliseconds and minutes, and building a month calendar. getDatesOfMonth drives the calendar
 * path: it pads the month out to whole Monday-to-Sunday weeks. The getDefaultsData overloads and
 * getCurrentDay build on it and flag the entry matching currentDay and currentMonth.
 * convertMillisecondsToTime produces a pair of day count and time of day, which the toStringFormat
 * functions render.
 */
package com.nornefen.Helpers

import android.text.format.DateFormat
import com.nornefen.DataClasses.DayClass
import com.nornefen.DataClasses.WeekDaysData
import com.nornefen.DataClasses.currentDay
import com.nornefen.DataClasses.currentMonth
import com.nornefen.Helpers.Enumerators.TIMESTANDARTS
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.time.LocalTime
import java.time.Month
import java.time.format.DateTimeFormatter
import java.time.format.TextStyle
import java.util.Date
import java.util.Locale

class DateHelper {
    companion object {
        fun getDate(day: Int, month: Int, year: Int): LocalDate {
            return LocalDate.of(year, month, day)
        }

        /**
         * Picks the Russian plural form from the last digit and treats 10 to 20 as the many form:
         * 1 and 21 give минута, 3 gives минуты, 12 and 25 give минут.
         */
        fun conjugationMinutes(minute: Int): String =
            when {
                minute % 10 == 1 && minute != 11 -> "минута"
                minute % 10 in 2..4 && minute !in 10..20 -> "минуты"
                else -> "минут"
            }

        /**
         * Same rule for hours: 21 gives час, 22 gives часа, 12 gives часов.
         */
        fun conjugationHours(hour: Int): String =
            when {
                hour % 10 == 1 && hour != 11 -> "час"
                hour % 10 in 2..4 && hour !in 10..20 -> "часа"
                else -> "часов"
            }

        /**
         * Splits a minute count into whole hours and the remainder, so 125 gives "2 часа, 5
         * минут".
         */
        fun formatTime(total: Int): String {
            val hours = total / 60
            val minutes = total % 60

            return "$hours ${conjugationHours(hours)}, $minutes ${conjugationMinutes(minutes)}"
        }

        fun convertDateFormat(localDate: LocalDate, format: TIMESTANDARTS): String {
            val formatter = DateTimeFormatter.ofPattern(format.value, Locale("ru"))
            return localDate.format(formatter)
        }

        /**
         * Returns null for null input. Otherwise it parses with the default locale, and
         * SimpleDateFormat.parse throws ParseException when the text does not match the pattern.
         */
        fun convertDateFormat(inputDate: String?, format: TIMESTANDARTS): Date? {
            inputDate ?: return null
            val outputFormat = SimpleDateFormat(format.value, Locale.getDefault())
            return outputFormat.parse(inputDate)
        }

        /**
         * Android's DateFormat formats the epoch-millisecond value in the device's default time
         * zone.
         */
        fun convertDateFormat(millis: Long, format: TIMESTANDARTS): String =
            DateFormat.format(format.value, Date(millis)).toString()

        fun convertToString(date: Date, format: TIMESTANDARTS): String =
            SimpleDateFormat(format.value, Locale("ru")).format(date)

        /**
         * Builds the month from weekDaysData.year and month, then returns the week at weekNumber
         * with the day matching currentDay and currentMonth marked active. An out-of-range
         * weekNumber throws IndexOutOfBoundsException. The flag is set on freshly built objects,
         * so only the returned week carries it.
         */
        fun getDefaultsData(weekDaysData: WeekDaysData): ArrayList<WeekDaysData> {
            val calendarMonth = getDatesOfMonth(weekDaysData.year, weekDaysData.month)
            val activeDay =
                calendarMonth[weekDaysData.weekNumber].find { it.day.day == currentDay && it.month == currentMonth }
            activeDay?.day?.activeDay = true
            return calendarMonth[weekDaysData.weekNumber]
        }

        /**
         * Searches every week of the present month and returns only the entry matching currentDay
         * and currentMonth, or an empty list if none matches.
         */
        fun getDefaultsData(): List<WeekDaysData> {
            val calendarMonth = getDatesOfMonth(LocalDate.now().year, LocalDate.now().monthValue)
            val activeDay =
                calendarMonth.find { it.find { it.day.day == currentDay && it.month == currentMonth } != null }?.find { it.day.day == currentDay && it.month == currentMonth }
            activeDay?.day?.activeDay = true
            return listOfNotNull(activeDay)
        }

        /**
         * Resets activeDay by comparing the day number only, then takes the first match; first
         * throws NoSuchElementException when getDefaultsData returns nothing.
         */
        fun getCurrentDay(): WeekDaysData {
            val calendarWeek = getDefaultsData()
            calendarWeek.forEach { it.day.activeDay = it.day.day == currentDay }
            return calendarWeek.first { it.day.day == currentDay }
        }

        /**
         * Returns the month as a list of weeks, each holding exactly seven entries from Monday to
         * Sunday. The weeks are padded with trailing days of the previous month and leading days
         * of the next.
         */
        fun getDatesOfMonth(year: Int, month: Int): ArrayList<ArrayList<WeekDaysData>> {
            val startDate = LocalDate.of(year, month, 1)
            val endDate = startDate.plusMonths(1).minusDays(1)

            val calendarDays = mutableListOf<WeekDaysData>()

            // Добавляем дни предыдущего месяца, если первый день недели - не понедельник
            val startDayOfWeek = startDate.dayOfWeek.value
            val previousMonth = startDate.minusMonths(1);
            val previousMonthDays = previousMonth.lengthOfMonth()
            // DayOfWeek values run from 1 for Monday to 7 for Sunday, so a month starting on
            // Wednesday (3) adds two earlier days. With a 31-day previous month the formula gives
            // 31 - 3 + 1 + 1 = 30, then 31.
            for (i in 1 until startDayOfWeek) {
                val day = previousMonthDays - startDayOfWeek + i + 1;
                val dayName = getDayName(day, previousMonth.monthValue, previousMonth.year)
                calendarDays.add(
                    createWeekDaysClass(
                        day,
                        dayName,
                        startDate.minusMonths(1).month,
                        previousMonth.year
                    )
                )
            }

            // Добавляем основные дни текущего месяца
            for (day in 1..endDate.dayOfMonth) {
                val dayName = getDayName(day, month, year)
                calendarDays.add(createWeekDaysClass(day, dayName, Month.of(month), year))
            }

            // Добавляем дни следующего месяца, если последний день недели - не воскресенье
            val endDayOfWeek = endDate.dayOfWeek.value
            val nextMonth = endDate.plusMonths(1);
            // A month ending on Friday (5) adds the 1st and 2nd of the next month; one ending on
            // Sunday gives the empty range 1..0.
            for (i in 1..(7 - endDayOfWeek)) {
                val dayName = getDayName(i, nextMonth.monthValue, nextMonth.year)
                calendarDays.add(
                    createWeekDaysClass(
                        i,
                        dayName,
                        endDate.plusMonths(1).month,
                        nextMonth.year
                    )
                )
            }

            val arrList = ArrayList<ArrayList<WeekDaysData>>()

            // The padded list length is a multiple of seven, so chunked yields full weeks.
            // weekNumber records each entry's week index, which getDefaultsData(weekDaysData) uses
            // to pick the week.
            calendarDays.chunked(7).forEachIndexed { index, weekDaysClasses ->
                weekDaysClasses.forEach { it.weekNumber = index }
                val arr = ArrayList(weekDaysClasses)
                arrList.add(arr)
            }

            return arrList
        }

        /**
         * Leaves weekNumber unset; getDatesOfMonth assigns it after chunking.
         */
        private fun createWeekDaysClass(
            day: Int,
            dayName: String,
            month: Month,
            year: Int
        ): WeekDaysData {
            val data = WeekDaysData()
            data.day = DayClass(day = day, dayName = dayName)
            data.month = month.value
            data.year = year 
            return data
        }

        /**
         * Throws DateTimeException for a day that does not exist in that month.
         */
        private fun getDayName(day: Int, month: Int, year: Int): String {
            val date = LocalDate.of(year, month, day)
            return date.dayOfWeek.getDisplayName(TextStyle.SHORT_STANDALONE, Locale("ru"));
        }

        /**
         * Renders minutes as zero-padded hours and minutes, so 135 gives "02:15"; hours are not
         * capped at 24.
         */
        fun minutesToHours(minutes: Int): String {
            val hours = minutes / 60
            val minutesRemainder = minutes % 60
            return String.format("%02d:%02d", hours, minutesRemainder)
        }

        /**
         * Gives end minus start in milliseconds, negative when end comes before start and 0 when
         * either is null.
         */
        fun differenceDate(start: Date?, end: Date?): Long {
            if (start == null || end == null) {
                return 0L
            }
            return end.time - start.time
        }

        /**
         * kotlin.math.round rounds ties to the even integer, so 90000 ms (1.5 min) and 150000 ms
         * (2.5 min) both give 2.
         */
        fun toMinutes(value: Long): Float =
            kotlin.math.round((value / (60.0f * 1000.0f)))

        /**
         * Rounds to whole minutes first, then to two decimals of an hour: 100 minutes is 1.6667
         * hours, which becomes 1.67.
         */
        fun toHoursFloat(value: Long): Float =
            kotlin.math.round(toMinutes(value) / 60f * 100f) / 100f

        /**
         * Splits a duration into whole days and the remaining time of day, so 90061000 ms gives 1
         * day and 01:01:01. A negative duration gives negative fields, which LocalTime.of rejects,
         * so the time falls back to midnight.
         */
        fun convertMillisecondsToTime(value: Long): Pair<Int, LocalTime> {
            val seconds = (value / 1000) % 60
            val minutes = (value / (1000 * 60)) % 60
            val hours = (value / (1000 * 60 * 60)) % 24
            val days = (value / (1000 * 60 * 60 * 24)).toInt()

            val time = try {
                LocalTime.of(hours.toInt(), minutes.toInt(), seconds.toInt())
            } catch (_: Exception) {
                LocalTime.of(0, 0, 0)
            }

            return Pair(days, time)
        }

        fun convertMinutesToHHMM(minutes: Int): String {
            // получаем количество часов
            val hours = minutes / 60
            // получаем оставшиеся минуты
            val mins = minutes % 60
            // форматируем строку
            return String.format("%02d:%02d", hours, mins)
        }

        /**
         * Leaves out the day part when the day count is 0 and prefixes it otherwise, so (1, 01:01)
         * gives "1d 01:01".
         */
        fun Pair<Int, LocalTime>.toStringFormatHM(): String = when (this.first) {
            0 -> {
                String.format("%02d:%02d", this.second.hour, this.second.minute)
            }

            else -> {
                String.format(
                    "%dd %02d:%02d",
                    this.first,
                    this.second.hour,
                    this.second.minute
                )
            }
        }

        /**
         * This function and the extension above both compile to a static method taking a Pair, so
         * the JVM name is changed to avoid a signature clash.
         */
        @JvmName("toStringFormatHMOf")
        fun toStringFormatHM(time: Pair<Int, LocalTime>): String = time.toStringFormatHM()

        /**
         * Uses the same layout as toStringFormatHM with seconds added, so (0, 01:01:01) gives
         * "01:01:01".
         */
        fun toStringFormatHMS(time: Pair<Int, LocalTime>): String = with(time) { when (this.first) {
            0 -> {
                String.format(
                    "%02d:%02d:%02d",
                    this.second.hour,
                    this.second.minute,
                    this.second.second
                )
            }

            else -> {
                String.format(
                    "%dd %02d:%02d:%02d",
                    this.first,
                    this.second.hour,
                    this.second.minute,
                    this.second.second
                )
            }
        } }

        /**
         * Lists every day from start to end, both included, comparing dates only; the list is
         * empty when start is after end.
         */
        fun beetweenDates(start: Date, end: Date): List<LocalDate> {
            val dateList = mutableListOf<LocalDate>()
            var currentDate = start.toLocalDate()

            while (currentDate <= end.toLocalDate()) {
                dateList.add(currentDate)
                currentDate = currentDate.plusDays(1)
            }

            return dateList
        }
    }
}
