/*
 * Lists reports as rows showing the staff member's full name, the report and task ids with the
 * task name, the task's tags and status, the time spent and the description. update replaces the
 * whole Reports object and redraws, and both the item count and the binding read reports.member.
 * The tag text is set from a coroutine started on a private IO scope, which hands the work to the
 * main thread. The other fields are set directly during bind. Most missing values show "-".
 */
package com.nornefen.Main.NavBar.Profile.adapter

import android.annotation.SuppressLint
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.nornefen.DataClasses.Reports
import com.nornefen.Helpers.DateHelper
import com.nornefen.databinding.ItemReportBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

class ReportAdapter() : RecyclerView.Adapter<ReportAdapter.ViewHolder>() {
    private lateinit var binding: ItemReportBinding
    /**
     * Owned by this adapter with its own Job. The outer launch runs on IO and only starts a child
     * on the main thread, where the views are touched.
     */
    private val myScope = object : CoroutineScope {
        override val coroutineContext: CoroutineContext = Dispatchers.IO + Job()
    }
    /**
     * Until update is called, the rows come from a default Reports().
     */
    private var reports: Reports = Reports()

    @SuppressLint("NotifyDataSetChanged")
    fun update(reports: Reports) {
        this.reports = reports
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        binding = ItemReportBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val itemBinding = holder.binding
        val report = reports.member[position]

        // String.format prints each null name part as the word null rather than leaving it out.
        itemBinding.txtStaff.text = String.format(
            "%s %s %s",
            report.staff?.surname,
            report.staff?.name,
            report.staff?.patronymic
        )

        // Report 12 on task 5 named "Отчёт" gives "#12 по #5: Отчёт".
        itemBinding.txtTask.text =
            String.format("#%s по #%s: %s", report.id, report.task?.id, report.task?.name)

        // The tag text is built from arrayTags when task.tags is non-null, and an empty join shows
        // "-"; with no task or no tags it is "-" at once. The row keeps the report it shows now,
        // so a later job of a report bound before leaves the text alone.
        itemBinding.txtTag.tag = report
        report.task?.tags?.let {
            Log.e("TAG", it.toString())
            myScope.launch {
                myScope.launch(Dispatchers.Main) {
                    // The check uses reference identity, so even an equal but different report
                    // object bound later counts as a newer bind.
                    if (itemBinding.txtTag.tag !== report) return@launch
                    val tags = report.task?.arrayTags?.joinToString(", ") {
                        "#${it.name}"
                    }
                    itemBinding.txtTag.text = tags?.let { tags1 ->
                        if (tags1.isEmpty()) "-" else tags1
                    }
                }
            }
        } ?: run { itemBinding.txtTag.text = "-" }

        // Shows the status name, or "-" when there is no task, no status or no name.
        itemBinding.txtStatus.text = report.task?.status?.name ?: "-"

        // Treated as minutes. 0 shows "< 1 минуты" and 45 shows "45" plus conjugationMinutes(45).
        // 120 shows "2" plus conjugationHours(2), and 135 goes through DateHelper.formatTime. No
        // duration shows "-".
        report.duration?.let {
            if (it.toInt() == 0) {
                itemBinding.txtDuration.text = String.format(
                    "%s", "< 1 минуты"
                )
            } else if (it.toInt() > 59) {
                if (it.toInt() % 60 == 0) {
                    itemBinding.txtDuration.text = String.format(
                        "%s %s", it / 60,
                        DateHelper.conjugationHours(it.toInt() / 60)
                    )
                } else {
                    itemBinding.txtDuration.text = String.format(
                        "%s", DateHelper.formatTime(it.toInt())
                    )
                }
            } else {
                itemBinding.txtDuration.text = String.format(
                    "%s %s", it.toInt(),
                    DateHelper.conjugationMinutes(it.toInt())
                )
            }
        } ?: run { itemBinding.txtDuration.text = "-" }


        // A null or empty description shows "-".
        itemBinding.txtDescription.text =
            if (report.description.isNullOrEmpty()) "-" else report.description
    }

    override fun getItemCount(): Int {
        // The same list is indexed by position in onBindViewHolder.
        return reports.member.size
    }

    inner class ViewHolder(val binding: ItemReportBinding) :
        RecyclerView.ViewHolder(binding.root) {
    }

}
