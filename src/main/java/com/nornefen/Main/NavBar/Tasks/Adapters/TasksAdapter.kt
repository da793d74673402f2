/*
 * statuses is swapped whole by update; each column holder owns one inner adapter, and binding
 * passes that status's tasks into it.
 */
package com.nornefen.Main.NavBar.Tasks.Adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.nornefen.DataClasses.TaskStatus
import com.nornefen.databinding.ItemTaskBinding

/**
 * One column per task status: the status name as its title and its tasks in a
 * TasksByStatusesAdapter, which opens the task sheet through the given fragment manager.
 */
class TasksAdapter(private val fragmentManager: FragmentManager) :
    RecyclerView.Adapter<TasksAdapter.ViewHolder>() {

    /**
     * Public and mutable; assigning it directly does not redraw, unlike update.
     */
    var statuses = arrayListOf<TaskStatus>()

    inner class ViewHolder(val binding: ItemTaskBinding) : RecyclerView.ViewHolder(binding.root) {
        // Made once per holder, so a recycled column reuses it with another status's tasks.
        val tasksAdapter = TasksByStatusesAdapter(fragmentManager)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val holder = ViewHolder(ItemTaskBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        // Wired once at creation rather than at every bind.
        holder.binding.rvTasks.layoutManager = LinearLayoutManager(parent.context)
        holder.binding.rvTasks.adapter = holder.tasksAdapter
        return holder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val status = statuses[position]
        // A null name shows as an empty title.
        holder.binding.title.text = status.name ?: ""
        // Called on every bind, so the inner list always matches the column's current status.
        holder.tasksAdapter.update(status.tasks)
    }

    override fun getItemCount() = statuses.size

    /**
     * Replaces the columns, in the order given, and redraws them.
     */
    fun update(statuses: ArrayList<TaskStatus>) {
        this.statuses = statuses
        notifyDataSetChanged()
    }
}
