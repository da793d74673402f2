// Stand-in for the charting library used by MyGraph (com.nornefen.Main.NavBar.Graph.MyGraph);
// not the real library: only the classes and members MyGraph calls, written from those calls.
package com.github.mikephil.charting.formatter

/** Labels axis value i with labels[i]; values that are not an index of the list get no label. */
class IndexAxisValueFormatter(labels: List<String>) : ValueFormatter() {
    val labels: List<String> = labels.toList()

    override fun format(value: Float): String {
        val index = Math.round(value)
        // Here 2.4 gets no label; the library gives it labels[2].
        return if (index.toFloat() == value) labels.getOrNull(index) ?: "" else ""
    }
}
