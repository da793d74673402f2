/*
 * The list is replaced whole by update and redrawn in full; selection lives in each item's
 * day.activeDay flag, which a tap rewrites before reporting through the callback from setCallback.
 * Colours are picked at bind time from that flag and from comparing the item's date with
 * currentDay, currentMonth and currentYear.
 */
package com.nornefen.Main.NavBar.Calendar.Adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.nornefen.DataClasses.WeekDaysData
import com.nornefen.DataClasses.currentDay
import com.nornefen.DataClasses.currentMonth
import com.nornefen.DataClasses.currentYear
import com.nornefen.R
import com.nornefen.databinding.ItemDayCalendarBinding

/**
 * The calendar tab's week strip: one cell per day of the shown week, today and the selected
 * (active) day marked; a tap selects that day and reports it.
 */
class CustomWeekAdapter : RecyclerView.Adapter<CustomWeekAdapter.ViewHolder>() {
    /**
     * Kept by reference, not copied, so taps change activeDay on the caller's own objects.
     */
    private var list = ArrayList<WeekDaysData>()
    /**
     * Null until setCallback; taps then still move the selection but report nothing.
     */
    private var callback: ((WeekDaysData) -> Unit)? = null

    fun update(list: ArrayList<WeekDaysData>) {
        this.list = list
        notifyDataSetChanged()
    }

    fun setCallback(callback: (WeekDaysData) -> Unit) {
        this.callback = callback
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemDayCalendarBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // Seven day cells share the screen width, as in the calendar dialog.
        binding.root.layoutParams = RecyclerView.LayoutParams(parent.resources.displayMetrics.widthPixels / 7 - 14, binding.root.layoutParams.height)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = list[position]
        val context = holder.itemView.context
        // All three parts must match; the same day number in another month is not today.
        val today = item.day.day == currentDay && item.month == currentMonth && item.year == currentYear
        // Active is tested first, so a selected today shows blue with white text.
        val (background, text) = when {
            item.day.activeDay -> R.color.blue to R.color.white
            today -> R.color.day_active to R.color.black
            else -> R.color.level_1 to R.color.black
        }
        holder.binding.view.setCardBackgroundColor(ContextCompat.getColor(context, background))
        holder.binding.txtDay2.setTextColor(ContextCompat.getColor(context, text))
        holder.binding.txtDay2.text = item.day.day.toString()
    }

    override fun getItemCount(): Int = list.size

    inner class ViewHolder(val binding: ItemDayCalendarBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            binding.root.setOnClickListener {
                val position = absoluteAdapterPosition
                // NO_POSITION, for example while the row is being removed, ignores the tap.
                if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                // Exactly one day of the week stays active.
                list.forEach { it.day.activeDay = false }
                list[position].day.activeDay = true
                // A full redraw, since the cell that lost the flag can be anywhere in the list.
                notifyDataSetChanged()
                callback?.invoke(list[position])
            }
        }
    }
}
