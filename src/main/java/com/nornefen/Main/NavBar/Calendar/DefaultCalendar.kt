/*
 * View contract for the calendar presenter: time totals and progress, the selected day, and
 * starting or stopping the loading rotation.
 */
package com.nornefen.Main.NavBar.Calendar

import android.view.animation.RotateAnimation
import com.nornefen.DataClasses.WeekDaysData

interface DefaultCalendar {
    fun time(firstTime: String, lastTime: String, progress: Int)
    fun day(weekDay: WeekDaysData)
    fun startAnimation(rotateAnimation: RotateAnimation)
    fun stopAnimation()
}
