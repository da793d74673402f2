/*
 * A fixed seven-item adapter: names is built once and each bind copies one entry into its cell.
 */
package com.nornefen.Main.NavBar.Calendar.Adapters.Calendar

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.nornefen.databinding.ItemNameWeekBinding
import java.time.DayOfWeek
import java.time.format.TextStyle
import java.util.Locale

/**
 * The calendar dialog's header row: the seven weekday names, Monday first like the month grid.
 */
class CustomCalendarNameWeekDayAdapter : RecyclerView.Adapter<CustomCalendarNameWeekDayAdapter.ViewHolder>() {
    /**
     * DayOfWeek.values() runs MONDAY to SUNDAY, so position 0 is Monday; the names are short
     * standalone Russian forms.
     */
    private val names = DayOfWeek.values().map { it.getDisplayName(TextStyle.SHORT_STANDALONE, Locale("ru")) }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemNameWeekBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // Same width as the day cells below, so each name sits over its column.
        binding.root.layoutParams = RecyclerView.LayoutParams(parent.resources.displayMetrics.widthPixels / 7 - 14, binding.root.layoutParams.height)
        // With the width set above on a 1080 px screen, 1080 / 7 is 154 in integer division, and
        // minus 14 gives 140 px.
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.binding.txtDay2.text = names[position]
    }

    override fun getItemCount(): Int = names.size

    inner class ViewHolder(val binding: ItemNameWeekBinding) : RecyclerView.ViewHolder(binding.root)
}
