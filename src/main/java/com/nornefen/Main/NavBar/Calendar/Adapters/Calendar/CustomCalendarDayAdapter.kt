/*
 * Displays a list of day entries as fixed-width cells and colours them in one of two modes chosen
 * at construction: week highlighting or single-day selection. onCreateViewHolder sizes each cell
 * from the screen width. onBindViewHolder sends WEEK mode to initWeek and DAY mode to initDay.
 * Both set a base colour from the entry's flag and then override it when the entry's date equals
 * currentDay, currentMonth and currentYear. Clicks are handled in ViewHolder: WEEK mode passes the
 * whole list to callbackWeek, while DAY mode makes the tapped entry the only active day, passes it
 * to callbackDay and rebinds every cell.
 */
package com.nornefen.Main.NavBar.Calendar.Adapters.Calendar

import android.content.Context
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.nornefen.DataClasses.WeekDaysData
import com.nornefen.DataClasses.currentDay
import com.nornefen.DataClasses.currentMonth
import com.nornefen.DataClasses.currentYear
import com.nornefen.Helpers.Enumerators.OptionCalendar
import com.nornefen.R

/**
 * listDays holds the caller's list by reference, so clearing and setting activeDay on a DAY-mode
 * click also changes the caller's entries.
 */
class CustomCalendarDayAdapter(var listDays: ArrayList<WeekDaysData>, private val optionCalendar: OptionCalendar) : RecyclerView.Adapter<CustomCalendarDayAdapter.ViewHolder>() {
    /**
     * Assigned by the owner. In WEEK mode, a click on any cell passes the entire listDays. While
     * it is null, a click does nothing.
     */
    var callbackWeek: ((data:ArrayList<WeekDaysData>) -> Unit)? = null
    /**
     * Receives the tapped entry in DAY mode after it has been marked active. While it is null,
     * only the highlight changes.
     */
    var callbackDay: ((data:WeekDaysData) -> Unit)? = null
    private var num = -1
    /**
     * Signals changed items over the new list's range instead of a full reset. No insertions or
     * removals are reported.
     */
    fun update(listData: ArrayList<WeekDaysData>,position:Int){
        listDays = listData
        notifyItemRangeChanged(0,listData.size)
    }

    /**
     * A full reset, so a list of a different length is handled.
     */
    fun update(listData: ArrayList<WeekDaysData>){
        listDays = listData
        notifyDataSetChanged()
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_day_calendar, parent, false)
        val displayMetrics = DisplayMetrics()
        (parent.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getMetrics(displayMetrics)
        // Seven day cells share the screen width
        val width: Int = (displayMetrics.widthPixels / 7) - 14
        // Keeps the height declared in the inflated layout and replaces only the width.
        val height: Int = view.layoutParams.height
        view.layoutParams = RecyclerView.LayoutParams(width, height)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Any other mode binds nothing, so the cell keeps whatever a recycled holder last showed.
        when (optionCalendar) {
            OptionCalendar.WEEK -> initWeek(holder, position)
            OptionCalendar.DAY -> initDay(holder,position)
            else -> {}
        }

    }

    override fun getItemCount(): Int {
        return listDays.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val txtDay: TextView = itemView.findViewById(R.id.txtDay2)
        val v: CardView = itemView.findViewById(R.id.view)

        init {
            itemView.setOnClickListener {
                // Read at click time because a recycled holder may now show a different position
                // from the one it was created for.
                val position = absoluteAdapterPosition
                when (optionCalendar) {
                    OptionCalendar.WEEK -> callbackWeek?.invoke(listDays)
                    OptionCalendar.DAY -> {
                        // The click is ignored while the holder has no adapter position. The WEEK
                        // branch above does not use a position.
                        if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                        val data = listDays[position]
                        // Clears every entry first so that exactly one day is active after the
                        // click.
                        listDays.onEachIndexed { _, weekDaysData ->
                            weekDaysData.day.activeDay = false
                        }
                        listDays[absoluteAdapterPosition].day.activeDay = true
                        callbackDay?.invoke(data)
                        // A full rebind is needed because the previously active cell may be
                        // anywhere in the list and must be repainted.
                        notifyDataSetChanged()
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * Each branch sets both the background and the text colour, so a recycled holder never keeps
     * colours from its previous entry.
     */
    private fun initWeek(holder: ViewHolder, position: Int) {
        val d = listDays[position].day.day
        val m = listDays[position].month
        val y = listDays[position].year
        Log.e("ACTIVEWEEK",listDays[position].activeWeek.toString())
        if (listDays[position].activeWeek) {
            holder.v.setCardBackgroundColor(
                ContextCompat.getColor(
                    holder.itemView.context,
                    R.color.blue
                )
            )
            holder.txtDay.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.white))
        } else {
            holder.v.setCardBackgroundColor(
                ContextCompat.getColor(
                    holder.itemView.context,
                    R.color.level_1
                )
            )
            holder.txtDay.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.black))
        }

        // Runs after the activeWeek colouring, so today's cell always shows day_active, even
        // inside an active week where the other cells are blue.
        if (d == currentDay && m == currentMonth && y == currentYear) {
            holder.v.setCardBackgroundColor(
                ContextCompat.getColor(
                    holder.itemView.context,
                    R.color.day_active
                )
            )
            holder.txtDay.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.white))
        }
        holder.txtDay.text = d.toString()
    }

    /**
     * Mirrors initWeek but chooses the base colour from day.activeDay instead of activeWeek.
     */
    private fun initDay(holder: ViewHolder, position: Int) {
        val d = listDays[position].day.day
        val m = listDays[position].month
        val y = listDays[position].year
        Log.e("initDay","$y,$m,$d || ${listDays[position].day.activeDay}")
        if (listDays[position].day.activeDay) {
            holder.v.setCardBackgroundColor(
                ContextCompat.getColor(
                    holder.itemView.context,
                    R.color.blue
                )
            )
            holder.txtDay.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.white))
        } else {
            holder.v.setCardBackgroundColor(
                ContextCompat.getColor(
                    holder.itemView.context,
                    R.color.level_1
                )
            )
            holder.txtDay.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.black))
        }

        // Today's colour overrides selection, so a selected today looks the same as an unselected
        // today.
        if (d == currentDay && m == currentMonth && y == currentYear) {
            holder.v.setCardBackgroundColor(
                ContextCompat.getColor(
                    holder.itemView.context,
                    R.color.day_active
                )
            )
            holder.txtDay.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.white))
        }
        holder.txtDay.text = d.toString()
    }
}
