/*
 * Adapter that shows one row per WorkLog in its list, each row pairing the optional task's
 * creation date with that log's duration rendered as hours. The list is swapped quietly through
 * setList or with a full redraw through update.
 */
package com.nornefen.Main.NavBar.Calendar.Adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.nornefen.DataClasses.Task
import com.nornefen.DataClasses.WorkLog
import com.nornefen.Helpers.DateHelper
import com.nornefen.Helpers.Enumerators
import com.nornefen.databinding.ItemTimeTaskBinding

class AddTimeTaskAdapter(private val task: Task? = null) :
    RecyclerView.Adapter<AddTimeTaskAdapter.ViewHolder>() {

    /**
     * Overwritten on every onCreateViewHolder, so it holds only the last inflated row; rows are
     * filled through each holder's own binding.
     */
    private lateinit var binding: ItemTimeTaskBinding
     private var list = ArrayList<WorkLog>()

    fun getTask(): Task? {
        return task
    }

    fun getList(): ArrayList<WorkLog> {
        return list
    }

    /**
     * There is no notify call here, so rows on screen stay as they were until something triggers a
     * redraw.
     */
    fun setList(list: ArrayList<WorkLog>) {
        this.list = list
    }

    fun update(list: ArrayList<WorkLog>) {
        this.list = list
        // The new list may be longer or shorter, so every row is redrawn.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        binding = ItemTimeTaskBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Every row shows the same date, taken from the task, and the text stays empty when no
        // task was given.
        holder.binding.txtDate.text = task?.createdAt?.let {
            DateHelper.convertToString(
                it, Enumerators.TIMESTANDARTS.dayofweekanddate
            )
        }
        // A missing duration is shown as zero minutes.
        holder.binding.etScheduled.setText(DateHelper.minutesToHours(list[position].duration?.toInt()?: 0))
    }

    override fun getItemCount(): Int {
        return list.size
    }

    inner class ViewHolder(val binding: ItemTimeTaskBinding) :
        RecyclerView.ViewHolder(binding.root)
}
