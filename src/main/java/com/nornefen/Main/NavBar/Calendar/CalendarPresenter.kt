/*
 * Runs a week calendar screen. It keeps the selected day and that day's week, and it filters the
 * shared task list from tasksViewModel down to the selected date. The filtered tasks go to the
 * task adapter, and the time totals and progress go to DefaultCalendar. Creating the presenter
 * starts a spinning animation, and the first task emission seen by observe stops it.
 * initAdapterWeek and initAdapterTask must run before any day change or task emission, because
 * both adapters are lateinit. refreshData starts the spinner again and asks for fresh data.
 */
package com.nornefen.Main.NavBar.Calendar

import android.app.Activity
import android.util.Log
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import com.nornefen.AppDelegate
import com.nornefen.DataClasses.Task
import com.nornefen.DataClasses.WeekDaysData
import com.nornefen.Helpers.DateHelper
import com.nornefen.Helpers.Enumerators
import com.nornefen.Helpers.UiHelper
import com.nornefen.Helpers.toLocalDate
import com.nornefen.Main.NavBar.Calendar.Adapters.CustomTasksAdapter
import com.nornefen.Main.NavBar.Calendar.Adapters.CustomWeekAdapter
import com.nornefen.Main.NavBar.Calendar.Fragments.CustomCalendarFragment
import kotlin.math.roundToInt

class CalendarPresenter(
                        private val defaultCalendar: DefaultCalendar,
                        private val parentFragmentManager: FragmentManager,
                        private val viewLifecycleOwner: LifecycleOwner,


) {
    /**
     * Using either adapter before its init method runs throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var adapterWeek: CustomWeekAdapter
    private lateinit var adapterCalendarTasks: CustomTasksAdapter

    private val appDelegate = AppDelegate.getInstance()

    /**
     * The selected day and the week shown. Every day change replaces these, and the tasks are
     * filtered again.
     */
    private var tempWeekDay: WeekDaysData = DateHelper.getCurrentDay()
    private var tempWeekDays: ArrayList<WeekDaysData> = DateHelper.getDefaultsData(tempWeekDay)

    private val animationListener = object : Animation.AnimationListener {
        override fun onAnimationStart(p0: Animation?) {}
        override fun onAnimationEnd(p0: Animation?) {}
        override fun onAnimationRepeat(p0: Animation?) {}
    }
    /**
     * One full turn about the view's centre each second, repeated until stopAnimation is called.
     */
    private val rotationAnimation = RotateAnimation(
        0f,
        360f,
        Animation.RELATIVE_TO_SELF,
        0.5f,
        Animation.RELATIVE_TO_SELF,
        0.5f
    ).apply {
        duration = 1000
        repeatCount = Animation.INFINITE
        setAnimationListener(animationListener)
    }


    init {
        defaultCalendar.day(tempWeekDay)
        defaultCalendar.startAnimation(rotationAnimation)
    }

    fun initAdapterTask(adapterCalendarTasks: CustomTasksAdapter) {
        this.adapterCalendarTasks = adapterCalendarTasks
    }

    fun initAdapterWeek(adapterWeek: CustomWeekAdapter) {
        this.adapterWeek = adapterWeek
        this.adapterWeek.update(tempWeekDays)
        // When a day is tapped, it becomes selected and the tasks are filtered again from the
        // cached value; nothing happens if no tasks have arrived yet.
        this.adapterWeek.setCallback {
            tempWeekDay = it
            appDelegate.tasksViewModel.tasks.value?.let {
                initTasks(it)
            }
        }
    }

    fun observe() {
        appDelegate.tasksViewModel.tasks.observe(viewLifecycleOwner) {
            initTasks(it)
            defaultCalendar.stopAnimation()
        }
    }

    fun showDialogFragment() {
        // A copy of the selected day is passed, so changes made in the dialog don't reach
        // tempWeekDay unless callbackWeek runs.
        CustomCalendarFragment(tempWeekDay.copy(), tempWeekDays, Enumerators.OptionCalendar.WEEK)
            .apply {
                show(this@CalendarPresenter.parentFragmentManager, "CustomDialogFragment")
                // The first day of the chosen week becomes the only active day and the selected
                // day, so the list must not be empty.
                callbackWeek = {
                    tempWeekDays = it
                    for (v in it) v.day.activeDay = false
                    it[0].day.activeDay = true
                    tempWeekDay = it[0]
                    adapterWeek.update(it)
                    appDelegate.tasksViewModel.tasks.value?.let {
                        initTasks(it)
                    }
                }
            }
    }

    fun toDay() {
        tempWeekDay = DateHelper.getCurrentDay()
        // The default week data is copied into a new ArrayList.
        tempWeekDays = DateHelper.getDefaultsData(tempWeekDay).toCollection(ArrayList())
        adapterWeek.update(tempWeekDays)
        appDelegate.tasksViewModel.tasks.value?.let {
            initTasks(it)
        }
    }

    fun refreshData(activity: Activity) {
        UiHelper.showDialogUpdateDate("Вы желаете обновить данные?", activity) {
            defaultCalendar.startAnimation(rotationAnimation)
            appDelegate.tasksViewModel.fetchDataFromServer()
        }
    }

    private fun initTasks(list: ArrayList<Task>) {
        Log.e("TASK", list.map {
            "|planed: ${it.planedAt} , iri: ${it.iri} , executed:${it.executedAt} ended:${it.endedAt} status:${it.status?.name} name: ${it.name}|"
        }.toString())
        // Only tasks whose planned date equals the selected date are kept.
        val tasks = list.filter {
            it.planedAt?.toLocalDate() == tempWeekDay.date
        }
        initStartTime(tasks)
        adapterCalendarTasks.update(ArrayList(tasks), tempWeekDay.copy())
    }

    /**
     * Sums logged minutes (a null worklog counts as 0) and the minutes from startedAt to endedAt,
     * then gives progress as logged over spanned time. Example: worklogs 90 and 30 make 120, spans
     * 60 and 180 make 240, so progress is 50.
     */
    private fun initStartTime(tasks: List<Task>) {
        var sumStart = 0
        tasks.forEach { sumStart+=it.worklog ?: 0 }

        val firstTime = DateHelper.minutesToHours(sumStart)
        var sumEnd = 0
        tasks.forEach {
            sumEnd+= DateHelper.toMinutes(DateHelper.differenceDate(it.startedAt, it.endedAt)).roundToInt()
        }
        val lastTime = DateHelper.convertMinutesToHHMM(sumEnd)
        // When no time is spanned, progress is 0 instead of a division by zero.
        val progress = if (sumEnd == 0) 0 else ((sumStart.toDouble() / sumEnd )* 100).roundToInt()
        defaultCalendar.time(firstTime, lastTime, progress)
        defaultCalendar.day(tempWeekDay)
    }
}
