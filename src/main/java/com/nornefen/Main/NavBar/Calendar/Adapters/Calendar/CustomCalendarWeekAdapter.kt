/*
 * Shows a list of weeks, one full-screen-width row each. Every row holds a horizontal nested
 * RecyclerView filled by a CustomCalendarDayAdapter in WEEK mode. Each bind creates a new day
 * adapter for that week and gives it this adapter's callbackWeek, so tapping any day reports that
 * week's day list. callbackWeek must be set before rows are bound, because rows that are already
 * bound keep the callback they received. update replaces weekData and rebinds all rows.
 */
package com.nornefen.Main.NavBar.Calendar.Adapters.Calendar

import android.content.Context
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.nornefen.DataClasses.WeekDaysData
import com.nornefen.Helpers.Enumerators
import com.nornefen.R

/**
 * Each inner list is one week's entries. It is handed by reference to that row's day adapter.
 */
class CustomCalendarWeekAdapter(var weekData: ArrayList<ArrayList<WeekDaysData>>) : RecyclerView.Adapter<CustomCalendarWeekAdapter.ViewHolder>() {
    var callbackWeek: ((data:ArrayList<WeekDaysData>) -> Unit)? = null
    fun update(weekData: ArrayList<ArrayList<WeekDaysData>>){
        this.weekData = weekData
        notifyDataSetChanged()
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_week_calendar, parent, false)
        val displayMetrics = DisplayMetrics()
        (parent.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getMetrics(displayMetrics)
        // A row spans the whole screen width, so one week's seven cells, each about a seventh
        // wide, fill it.
        val width: Int = displayMetrics.widthPixels
        val height: Int = view.layoutParams.height
         view.layoutParams = RecyclerView.LayoutParams(width, height)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val weekDays = weekData[position]
        // A fresh adapter per bind means a recycled row never keeps the previous week's adapter or
        // callback.
        val customAdapter = CustomCalendarDayAdapter(weekDays, Enumerators.OptionCalendar.WEEK)
        customAdapter.callbackWeek = callbackWeek
        // A span count of 1 with HORIZONTAL orientation lays the days out as a single row from
        // left to right.
        holder.rView.layoutManager = GridLayoutManager(holder.itemView.context, 1, GridLayoutManager.HORIZONTAL, false)
        holder.rView.adapter = customAdapter
        customAdapter.update(weekData[position],position)
    }

    override fun getItemCount(): Int {
        return weekData.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val rView: RecyclerView

        init {
            Log.e("weekData",weekData.size.toString())
            // Looked up once when the holder is created and reused for every week later bound to
            // it.
            rView = itemView.findViewById(R.id.rView)
        }
    }


}
