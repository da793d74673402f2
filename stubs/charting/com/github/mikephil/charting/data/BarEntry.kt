// Stand-in for the charting library used by MyGraph (com.nornefen.Main.NavBar.Graph.MyGraph);
// not the real library: only the classes and members MyGraph calls, written from those calls.
package com.github.mikephil.charting.data

/** One bar: its position [x] on the axis and its height [y]. */
class BarEntry(val x: Float, val y: Float)
