// Stand-in for the charting library used by MyGraph (com.nornefen.Main.NavBar.Graph.MyGraph);
// not the real library: only the classes and members MyGraph calls, written from those calls.
package com.github.mikephil.charting.components

import com.github.mikephil.charting.formatter.ValueFormatter

/** Settings the two axes share. */
abstract class AxisBase {
    var drawsGridLines: Boolean = true
        private set

    fun setDrawGridLines(enabled: Boolean) {
        drawsGridLines = enabled
    }
}

/** The horizontal axis: where its labels go, how values become labels, and the label step. */
class XAxis : AxisBase() {
    enum class XAxisPosition { BOTTOM }

    /**
     * Defaults to BOTTOM; the library's XAxis defaults to TOP.
     */
    var position: XAxisPosition = XAxisPosition.BOTTOM
    var valueFormatter: ValueFormatter? = null
    /**
     * Unlike the library, setting this leaves granularity disabled.
     */
    var granularity: Float = 1f
    var isGranularityEnabled: Boolean = false
}

/** The vertical axis on the left: its lowest value and whether a line is drawn at zero. */
class YAxis : AxisBase() {
    var axisMinimum: Float = 0f
    var drawsZeroLine: Boolean = true
        private set

    fun setDrawZeroLine(enabled: Boolean) {
        drawsZeroLine = enabled
    }
}
