/*
 * Fragment for the calendar screen that wires its views to a CalendarPresenter and implements the
 * DefaultCalendar callbacks through which the presenter updates the view. onCreateView inflates
 * the layout, creates the presenter, attaches the task list and week strip adapters and hands both
 * to it. It then routes clicks to open the date dialog, jump to today or refresh. The callbacks
 * spin or stop the loader icon and fill in the day heading, time range and progress bar.
 */
package com.nornefen.Main.NavBar.Calendar

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.RotateAnimation
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.nornefen.DataClasses.WeekDaysData
import com.nornefen.Main.NavBar.Calendar.Adapters.CustomTasksAdapter
import com.nornefen.Main.NavBar.Calendar.Adapters.CustomWeekAdapter
import com.nornefen.databinding.FragmentCalendarBinding

class MyCalendar : Fragment(), DefaultCalendar {
    private lateinit var binding: FragmentCalendarBinding
    private lateinit var calendarPresenter: CalendarPresenter
    private lateinit var adapterCalendarTasks: CustomTasksAdapter
    private lateinit var adapterWeek: CustomWeekAdapter

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentCalendarBinding.inflate(inflater)
        calendarPresenter = CalendarPresenter(
            this,
            parentFragmentManager,
            viewLifecycleOwner
        )
        adapterCalendarTasks = CustomTasksAdapter(parentFragmentManager)
        binding.rvTasks.layoutManager =
            LinearLayoutManager(context)
        binding.rvTasks.adapter = adapterCalendarTasks
        // initAdapterTask runs before observe(), so the presenter already holds the task adapter
        // when observing begins.
        calendarPresenter.initAdapterTask(adapterCalendarTasks)
        calendarPresenter.observe()
        adapterWeek = CustomWeekAdapter()
        // A single span laid out horizontally gives a one-row strip that scrolls sideways.
        binding.rvWeek.layoutManager =
            GridLayoutManager(context, 1, GridLayoutManager.HORIZONTAL, false)
        binding.rvWeek.adapter = adapterWeek
        calendarPresenter.initAdapterWeek(adapterWeek)
        binding.cvCalendar.setOnClickListener {
            calendarPresenter.showDialogFragment()
        }
        binding.cvToDay.setOnClickListener {
            calendarPresenter.toDay()
        }
        binding.imgLoader.setOnClickListener {
            calendarPresenter.refreshData(activity = requireActivity())
        }
        return binding.root
    }

    override fun startAnimation(rotateAnimation: RotateAnimation) {
        // Checking for a running animation keeps repeated calls from restarting the spin.
        if (binding.imgLoader.animation == null) {
            binding.imgLoader.startAnimation(rotateAnimation)
        }
    }

    override fun stopAnimation() {
        if (binding.imgLoader.animation != null) {
            binding.imgLoader.clearAnimation()
        }
    }

    override fun day(weekDay: WeekDaysData) {
        // %1s and %2s are minimum widths, not argument indexes, so the arguments are used in
        // order: dayName Mon, monthName May and day 5 give Mon, May 5.
        binding.txtDay.text =
            String.format(
                "%1s, %2s %d",
                weekDay.day.dayName,
                weekDay.monthName,
                weekDay.day.day
            )
    }
    override fun time(firstTime: String, lastTime: String, progress : Int ) {
        binding.txtStart.text = firstTime
        binding.txtEnd.text = lastTime
        binding.progressBar.progress = progress
    }
}
