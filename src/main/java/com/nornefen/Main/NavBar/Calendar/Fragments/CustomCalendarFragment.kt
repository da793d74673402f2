/*
 * Shows one month in a dialog, lets the user step between months and marks either a chosen day or
 * a chosen week, chosen by optionCalendar. DateHelper.getDatesOfMonth supplies the month as a list
 * of weeks, each a list of WeekDaysData; the DAY mode flattens it into one grid of days. The
 * adapters report taps through callbacks that store the pick in weekDays or tempListWeekDays, and
 * the plus and minus buttons move tempWeekDays, rebuild the month and mark the stored pick again.
 * onCreateDialog must run first, because it creates binding and the adapters that the button
 * handlers use.
 */
package com.nornefen.Main.NavBar.Calendar.Fragments

import android.app.AlertDialog
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.nornefen.DataClasses.WeekDaysData
import com.nornefen.Helpers.DateHelper
import com.nornefen.Helpers.Enumerators.OptionCalendar
import com.nornefen.Main.NavBar.Calendar.Adapters.Calendar.CustomCalendarDayAdapter
import com.nornefen.Main.NavBar.Calendar.Adapters.Calendar.CustomCalendarNameWeekDayAdapter
import com.nornefen.Main.NavBar.Calendar.Adapters.Calendar.CustomCalendarWeekAdapter
import com.nornefen.databinding.FragmentDialogCalendarBinding

/**
 * Dialog for picking either one day or one week of a month, chosen by optionCalendar. The pick is
 * passed to callbackDay or callbackWeek only when OK is pressed. With an empty tempListWeekDays,
 * no week starts highlighted. The defaults give the no-argument constructor that the fragment
 * manager uses to restore the dialog; a restored one has no callbacks, so OK only closes it.
 */
class CustomCalendarFragment(private var weekDays : WeekDaysData = WeekDaysData(), private var tempListWeekDays: ArrayList<WeekDaysData> = ArrayList(), private val optionCalendar: OptionCalendar = OptionCalendar.WEEK): DialogFragment() {

    /**
     * Month stepping changes this copy, so weekDays keeps the picked day while other months are
     * shown.
     */
    private var tempWeekDays: WeekDaysData = weekDays.copy()
    var callbackDay: ((WeekDaysData) -> Unit)? = null
    var callbackWeek: ((ArrayList<WeekDaysData>) -> Unit)? = null
    private lateinit var adapterDay: CustomCalendarDayAdapter
    private lateinit var binding: FragmentDialogCalendarBinding
    private lateinit var adapterWeek: CustomCalendarWeekAdapter
    /**
     * Uses tempWeekDays, so this property must stay declared below it, since property initializers
     * run in order.
     */
    private var listWeekDays  = DateHelper.getDatesOfMonth(tempWeekDays.year,tempWeekDays.month)
    private val adapterNameWeekDay = CustomCalendarNameWeekDayAdapter()
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Weeks are matched by "year.month.day" keys in order, not by identity, so a passed-in
        // week matches when it holds the same dates; a week of 7 entries matches only if all 7
        // keys agree, and an empty tempListWeekDays matches no week.
        listWeekDays.forEach {  n->

            if(n.map { m-> "${m.year}.${m.month}.${m.day.day}" } == tempListWeekDays.map { m-> "${m.year}.${m.month}.${m.day.day}" }){
                n.forEach { it.activeWeek = true }
            }else{n.forEach { it.activeWeek = false }}
        }
        adapterWeek = CustomCalendarWeekAdapter(listWeekDays)
        binding = FragmentDialogCalendarBinding.inflate(LayoutInflater.from(context))
        // A single horizontal row holds the weekday names.
        binding.rvNameDay.layoutManager = GridLayoutManager(context,1, LinearLayoutManager.HORIZONTAL,false)
        binding.btnMinus.setOnClickListener {
            decreaseCounter()

        }
        binding.btnPlus.setOnClickListener {
            increaseCounter()
        }
        when (optionCalendar) {
            OptionCalendar.DAY -> {
                // The weeks are flattened into a 7-column grid, and only entries whose year, month
                // and day equal weekDays get activeDay set.
                val days = listWeekDays.flatten().toCollection(ArrayList())
                days.forEach { i-> i.day.activeDay = i.year == weekDays.year && i.month == weekDays.month && i.day.day == weekDays.day.day }
                adapterDay =  CustomCalendarDayAdapter(days,OptionCalendar.DAY)

                binding.recyclerView.layoutManager = GridLayoutManager(context,7, LinearLayoutManager.VERTICAL,false)

                binding.recyclerView.adapter = adapterDay
                // The tapped day replaces weekDays right away, so the mark is restored when the
                // user returns to its month, but the day is only reported on OK.
                adapterDay.callbackDay = {
                    Log.e("callDayCalendarFragment",it.toString())
                   weekDays = it
                }
            }
            OptionCalendar.WEEK -> {
                binding.recyclerView.layoutManager = LinearLayoutManager(context)
                binding.recyclerView.adapter = adapterWeek
                // The reported week comes from listWeekDays itself, so list equality finds it;
                // that week is marked, all others are cleared, and it is stored as the pending
                // pick.
                adapterWeek.callbackWeek = {
                    listWeekDays.forEach { n->
                        if(n == it ){
                            n.forEach { it.activeWeek = true }
                            tempListWeekDays = n

                        }else{n.forEach { it.activeWeek = false }}
                    }
                    adapterWeek.update(listWeekDays)
                }
            }

            else -> {}
        }


        binding.rvNameDay.adapter = adapterNameWeekDay

        // Without a tap, DAY sends the weekDays given at construction and WEEK sends the original
        // tempListWeekDays.
        binding.btnOk.setOnClickListener {
            when(optionCalendar){
                OptionCalendar.DAY -> { callbackDay?.invoke(weekDays) }
                OptionCalendar.WEEK -> { callbackWeek?.invoke(tempListWeekDays) }
                else -> {}
            }
            dismiss()
        }
        // The format's widths are minimums of 1 and 2, so longer month names and years print in
        // full.
        binding.txtYearMonyh.text = String.format("%1s, %2d",tempWeekDays.monthName,tempWeekDays.year)
        // The dialog has no builder buttons, so the layout's OK button is the only path that
        // delivers a pick.
        val builder = AlertDialog.Builder(requireActivity())
        return builder.setView(binding.root).create()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The dialog already exists here, since onCreateDialog runs before onCreateView; the clear
        // window background lets the layout's own background show.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.e("LeakCanary CustomCalendarFragment","Destroy")
    }
    /**
     * Steps back one month, and January wraps to December of the year before, for example month 1
     * of year Y becomes month 12 of Y-1.
     */
    private fun decreaseCounter(){
        if(tempWeekDays.month==1){
            tempWeekDays.year--
            tempWeekDays.month = 12
        }else{
            tempWeekDays.month--
        }
        when (optionCalendar) {
            OptionCalendar.DAY -> {
                // A fresh day list is built for each step, so the activeDay marks come only from
                // comparing against weekDays.
                val days = DateHelper.getDatesOfMonth(tempWeekDays.year, tempWeekDays.month).flatten().toCollection(ArrayList())
                days.forEach { i-> i.day.activeDay = i.year == weekDays.year && i.month == weekDays.month && i.day.day == weekDays.day.day }
                adapterDay.update(days)
            }
            OptionCalendar.WEEK -> {
                // listWeekDays is replaced, so the week tap callback compares against the weeks
                // now on screen.
                listWeekDays  = DateHelper.getDatesOfMonth(tempWeekDays.year,tempWeekDays.month)
                listWeekDays.forEach {  n->

                    if(n.map { m-> "${m.year}.${m.month}.${m.day.day}" } == tempListWeekDays.map { m-> "${m.year}.${m.month}.${m.day.day}" }){
                        n.forEach { it.activeWeek = true }
                    }else{n.forEach { it.activeWeek = false }}
                }
                adapterWeek.update(listWeekDays)
            }
            else -> {}
        }

        binding.txtYearMonyh.text = String.format("%1s, %2d",tempWeekDays.monthName,tempWeekDays.year)
    }
    /**
     * Mirrors decreaseCounter: December wraps to January of the next year, and every other month
     * just adds one.
     */
    private fun increaseCounter() {
        if(tempWeekDays.month==12){
            tempWeekDays.year++
            tempWeekDays.month = 1
        }else{
            tempWeekDays.month++
        }
        when (optionCalendar) {
            OptionCalendar.DAY -> {
                val days = DateHelper.getDatesOfMonth(tempWeekDays.year, tempWeekDays.month).flatten().toCollection(ArrayList())
                days.forEach { i-> i.day.activeDay = i.year == weekDays.year && i.month == weekDays.month && i.day.day == weekDays.day.day }
                adapterDay.update(days)
            }
            OptionCalendar.WEEK -> {
                listWeekDays  = DateHelper.getDatesOfMonth(tempWeekDays.year,tempWeekDays.month)
                listWeekDays.forEach {  n->

                    if(n.map { m-> "${m.year}.${m.month}.${m.day.day}" } == tempListWeekDays.map { m-> "${m.year}.${m.month}.${m.day.day}" }){
                        n.forEach { it.activeWeek = true }
                    }else{n.forEach { it.activeWeek = false }}
                }
                adapterWeek.update(listWeekDays)
            }
            else -> {}
        }

        binding.txtYearMonyh.text = String.format("%1s, %2d",tempWeekDays.monthName,tempWeekDays.year)
    }

}
