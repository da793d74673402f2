/*
 * Counts elapsed time upward from 00:00:00, adding one second on every tick of an Android
 * CountDownTimer. start() and stop() switch the timer on and off, and isPlay records which state
 * it is in. Each tick adds a second to tempTime, then passes the new time to the two tick
 * callbacks. The time and timeString properties read the same tempTime.
 */
package com.nornefen.Helpers

import android.os.CountDownTimer
import java.time.LocalTime
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

class TimerHelper {
    private var tempTime: LocalTime = LocalTime.of(0, 0, 0)
    private val tickDuration: Int = 1000

    /**
     * On each tick the calendar callback runs before the tasks callback, and both receive the time
     * with the new second already added.
     */
    var callbackTickCalendar: ((localTime: LocalTime) -> Unit)? = null
    var callbackTickTasks: ((localTime: LocalTime) -> Unit)? = null

    var callbackStart: ((localTime: LocalTime) -> Unit)? = null
    var callbackFinish: ((localTime: LocalTime) -> Unit)? = null

    var isPlay: Boolean = false
    /**
     * Pads each field to two digits: 1 hour, 5 minutes and 9 seconds gives "01:05:09".
     */
    val timeString: String
        get() = String.format(
            "%02d:%02d:%02d",
            tempTime.hour,
            tempTime.minute,
            tempTime.second
        )

    val time: LocalTime
        get() = tempTime

    private val myScope = CoroutineScope(Dispatchers.IO + Job())

    /**
     * Calling start while already running is ignored; isPlay is set here, before the first tick.
     */
    fun start() {
        if (!isPlay){
            isPlay = true
            countdownTimer.start()
            callbackStart?.invoke(tempTime)
        }
    }

    fun stop(){
        // tempTime is not reset, so a later start() continues from the same time, and
        // callbackFinish fires even when the timer was not running.
        isPlay = false
        countdownTimer.cancel()
        callbackFinish?.invoke(tempTime)
    }

    // Effectively endless timer that advances the elapsed time by one second per tick
    private val countdownTimer = object : CountDownTimer(Long.MAX_VALUE, tickDuration.toLong()) {
        override fun onTick(millisUntilFinished: Long) {
            isPlay = true
            // LocalTime.plusSeconds wraps around midnight, so after 23:59:59 the time reads
            // 00:00:00 again.
            tempTime = tempTime.plusSeconds(1)
            callbackTickCalendar?.invoke(tempTime)
            callbackTickTasks?.invoke(tempTime)
        }

        override fun onFinish() {

        }
    }
}
