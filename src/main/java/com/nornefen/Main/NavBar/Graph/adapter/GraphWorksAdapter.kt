/*
 * Shows tasks in a RecyclerView, one row per task with only its name. The whole list is replaced
 * through update, which redraws every row.
 */
package com.nornefen.Main.NavBar.Graph.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.nornefen.DataClasses.Task
import com.nornefen.databinding.ItemTopTaskBinding

class GraphWorksAdapter : RecyclerView.Adapter<GraphWorksAdapter.ViewHolder>() {
    /**
     * Assigning this list directly does not refresh the rows; only update notifies the adapter.
     */
    var list = ArrayList<Task>()
    private lateinit var binding: ItemTopTaskBinding
    fun update(list: ArrayList<Task>) {
        // Keeps the caller's list object itself, so later edits by the caller show up only after
        // the next notify.
        this.list = list
        notifyDataSetChanged()
    }

    inner class ViewHolder(val binding: ItemTopTaskBinding) : RecyclerView.ViewHolder(binding.root)
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        /**
         * Each new holder overwrites this field; every holder keeps its own binding.
         */
        binding = ItemTopTaskBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Position is always below getItemCount, so the index stays in range.
        holder.binding.nameTask.text = list[position].name
    }

    override fun getItemCount(): Int = list.size
}
