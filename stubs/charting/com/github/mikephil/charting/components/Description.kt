// Stand-in for the charting library used by MyGraph (com.nornefen.Main.NavBar.Graph.MyGraph);
// not the real library: only the classes and members MyGraph calls, written from those calls.
package com.github.mikephil.charting.components

/** The chart's description; this stand-in keeps only whether it is shown. */
class Description {
    var isEnabled: Boolean = true
}
