// Stand-in for the charting library used by MyGraph (com.nornefen.Main.NavBar.Graph.MyGraph);
// not the real library: only the classes and members MyGraph calls, written from those calls.
package com.github.mikephil.charting.data

import android.graphics.Color
import com.github.mikephil.charting.formatter.ValueFormatter

/** The bars of one series, with its [label], bar [color] and the text size of the value labels. */
class BarDataSet(entries: List<BarEntry>, val label: String) {
    val entries: List<BarEntry> = entries.toList()
    var color: Int = Color.GRAY
    /**
     * Starts at 9 here; the library's data sets start at 17.
     */
    var valueTextSize: Float = 9f
    /** Turns each entry into the text drawn above its bar; null draws no value labels. */
    var valueFormatter: ValueFormatter? = null
}
