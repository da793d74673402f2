// Stand-in for the charting library used by MyGraph (com.nornefen.Main.NavBar.Graph.MyGraph);
// not the real library: only the classes and members MyGraph calls, written from those calls.
package com.github.mikephil.charting.formatter

import com.github.mikephil.charting.data.BarEntry

/** Turns chart values into text: axis values through [format], bar values through [getBarLabel]. */
abstract class ValueFormatter {
    open fun format(value: Float): String = value.toString()

    /**
     * Null gives an empty label here; the library's version throws.
     */
    open fun getBarLabel(barEntry: BarEntry?): String = barEntry?.let { format(it.y) } ?: ""
}
