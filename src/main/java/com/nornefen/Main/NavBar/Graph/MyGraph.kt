/*
 * A fragment that inflates the graph screen, creates a GraphPresenter with the binding, the parent
 * fragment manager and itself as the DefaultGraph, and draws whatever arrives through those
 * callbacks. Every callback writes into the lateinit binding, so it must not run before
 * onCreateView has inflated it. Times and task counts fill text views and tinted progress bars.
 * Top tasks go to a recycler adapter. Per-day values become a bar chart with date labels.
 */
package com.nornefen.Main.NavBar.Graph

import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.nornefen.DataClasses.Task
import com.nornefen.Helpers.DateHelper
import com.nornefen.Main.NavBar.Graph.adapter.GraphWorksAdapter
import com.nornefen.R
import com.nornefen.databinding.FragmentGraphBinding
import java.time.LocalDate
import java.time.format.TextStyle
import kotlin.math.roundToInt

class MyGraph : Fragment(),DefaultGraph {
    /**
     * Created once per fragment instance and attached to the recycler in onCreateView; getTopTasks
     * replaces its rows.
     */
    private val worksAdapter = GraphWorksAdapter()
    lateinit var binding: FragmentGraphBinding
    private lateinit var presenter: GraphPresenter
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentGraphBinding.inflate(inflater)
        // Built only after inflation so the presenter gets live views; the filter click below
        // calls into it, which is why it is created first.
        presenter = GraphPresenter(binding, parentFragmentManager, this)
        binding.worksAdapter.apply {
            adapter = worksAdapter
            layoutManager = LinearLayoutManager(
                requireContext(),
                LinearLayoutManager.VERTICAL,
                false
            )
        }
        binding.apply {
            ivFilter.setOnClickListener {
                presenter.showFilter()
            }
        }
        return binding.root
    }

    /**
     * Shows both times as given and rounds progress for the bar; the red check uses the unrounded
     * value, so 100.4 turns the bar red even though it is drawn at 100.
     */
    override fun getTimes(workTime: String, totalTime: String, progress: Double) {
        binding.apply {
            complTimeTv.text = workTime
            totalTimeTv.text = totalTime
            progressTimeBar.setProgress(progress.roundToInt(), true)
            progressTimeBar.progressTintList = android.content.res.ColorStateList.valueOf(
                if (progress > 100) Color.RED else ContextCompat.getColor(root.context, R.color.blue)
            )
        }

    }

    /**
     * Tint is decided on the rounded value, so 100.4 rounds to 100 and stays blue, unlike
     * getTimes.
     */
    override fun getTasks(done: Int, total: Int, progress: Double) {
        binding.apply {
            tasksDone.text = done.toString()
            tasksTotal.text = total.toString()

            // Guard against NaN progress, which roundToInt() rejects
            val pr = if (progress.isNaN()) 0.0 else progress
            progressTasksBar.setProgress(pr.roundToInt(), true)
            progressTasksBar.progressTintList = android.content.res.ColorStateList.valueOf(
                if (pr.roundToInt() > 100) Color.RED else ContextCompat.getColor(root.context, R.color.blue)
            )
        }
    }

    override fun getTopTasks(tasks: List<Task>) {
        // The card is hidden for an empty list, but the adapter still receives that empty list.
        binding.cvWorks.visibility = if(tasks.isNotEmpty()) View.VISIBLE else View.GONE
        worksAdapter.update(tasks.toCollection(ArrayList()))
    }

    override fun getTasksGraph(arr: Map<LocalDate, Long>) {
        binding.apply {
            // Bars follow the map's iteration order, and index i becomes x = i; the labels below
            // are built in the same order, so bar i gets date i.
            val entries = arr.entries.mapIndexed { index, entry ->
                Log.e("ArrayDays", "day: ${entry.key}, value: ${DateHelper.toHoursFloat(entry.value)}")
                val value = DateHelper.toHoursFloat(entry.value)
                return@mapIndexed BarEntry(index.toFloat(),value)
            }

            // Day and month are zero-padded, e.g. day 5 of month 3 gives "05.03.".
            val xAxisLabels = arr.entries.map { entry ->
                return@map "${String.format("%02d", entry.key.dayOfMonth)}.${String.format("%02d", entry.key.monthValue)}."
            }

            // Short standalone Russian month names of the first and last keys; null when the map
            // is empty.
            val fMonth = arr.keys.firstOrNull()?.month?.getDisplayName(TextStyle.SHORT_STANDALONE, java.util.Locale("ru"))
            val lMonth = arr.keys.lastOrNull()?.month?.getDisplayName(TextStyle.SHORT_STANDALONE, java.util.Locale("ru"))

            // The range spans the first and last keys in iteration order and becomes the data
            // set's label.
            val dateRange = String.format("%02d", arr.keys.firstOrNull()?.dayOfMonth) + fMonth + ". - " +
                    String.format("%02d", arr.keys.lastOrNull()?.dayOfMonth) + lMonth + "."

            val dataSet = BarDataSet(entries, dateRange).apply{
                color = root.resources.getColor(R.color.blue)
                valueTextSize = 10f
            }

            idBarChart.data = BarData(dataSet).apply {
                // Bars take half of each one-unit x step, leaving gaps between days.
                this.barWidth = 0.5f
            }


            idBarChart.apply {
                description = Description().apply {
                    isEnabled = false
                }

                xAxis.apply {
                    // IndexAxisValueFormatter maps x value i to xAxisLabels[i], and granularity 1
                    // keeps fractional positions from repeating a label while zoomed.
                    valueFormatter = IndexAxisValueFormatter(xAxisLabels)
                    position = XAxis.XAxisPosition.BOTTOM
                    setDrawGridLines(false)
                    granularity = 1f
                    isGranularityEnabled = true
                }

                axisLeft.apply {
                    setDrawZeroLine(false)
                    // Keeps the y axis starting at zero, so bar heights compare directly.
                    axisMinimum = 0f
                    setDrawGridLines(false)
                }

                barData.apply {
                    this.setValueFormatter(object : com.github.mikephil.charting.formatter.ValueFormatter() {
                        override fun getBarLabel(barEntry: BarEntry?): String {
                            // Zero bars get no value text; others show two decimals, e.g. 1.5
                            // hours becomes "1.50".
                            return (if(barEntry?.y == 0f) "" else String.format("%.2f", barEntry?.y))
                        }
                    })
                }
            }
            idBarChart.apply {
                description.isEnabled = false
                // Only horizontal scaling is allowed, so the user can stretch the days but not the
                // hours axis.
                setPinchZoom(false)
                setScaleYEnabled(false)
                setScaleXEnabled(true)
                setDrawGridBackground(false)
                // Redraws the chart so the data and settings above take effect.
                invalidate()
            }
        }
    }

}
