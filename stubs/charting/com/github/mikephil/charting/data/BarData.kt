// Stand-in for the charting library used by MyGraph (com.nornefen.Main.NavBar.Graph.MyGraph);
// not the real library: only the classes and members MyGraph calls, written from those calls.
package com.github.mikephil.charting.data

import com.github.mikephil.charting.formatter.ValueFormatter

/** What a BarChart shows: its data sets and the bar width in x units. */
class BarData(vararg dataSets: BarDataSet) {
    val dataSets: List<BarDataSet> = dataSets.toList()
    var barWidth: Float = 0.85f

    /** Gives every data set the same value label formatter. */
    fun setValueFormatter(formatter: ValueFormatter) {
        dataSets.forEach { it.valueFormatter = formatter }
    }
}
