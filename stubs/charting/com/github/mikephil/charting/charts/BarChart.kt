// Stand-in for the charting library used by MyGraph (com.nornefen.Main.NavBar.Graph.MyGraph);
// not the real library: only the classes and members MyGraph calls, written from those calls.
package com.github.mikephil.charting.charts

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData

/**
 * A view that draws the bars of its [data]: one rectangle per entry, heights scaled to the
 * largest y, each with the label its data set's formatter gives and the x axis label under it.
 */
class BarChart @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    var data: BarData? = null
    /**
     * The description is never drawn by this stub, whereas MPAndroidChart draws an enabled
     * description on the chart.
     */
    var description: Description = Description()
    val xAxis: XAxis = XAxis()
    val axisLeft: YAxis = YAxis()

    /** The data this chart was given; asking before any was set is an error. */
    val barData: BarData
        get() = checkNotNull(data) { "BarChart has no data" }

    /**
     * Pinch zoom starts enabled here, while MPAndroidChart starts it disabled; in this stub these
     * flags are only stored, and no touch gesture reads them.
     */
    var pinchZoomEnabled: Boolean = true
        private set
    var xScalingEnabled: Boolean = true
        private set
    var yScalingEnabled: Boolean = true
        private set
    var drawsGridBackground: Boolean = false
        private set

    fun setPinchZoom(enabled: Boolean) {
        pinchZoomEnabled = enabled
    }

    fun setScaleXEnabled(enabled: Boolean) {
        xScalingEnabled = enabled
    }

    fun setScaleYEnabled(enabled: Boolean) {
        yScalingEnabled = enabled
    }

    fun setDrawGridBackground(enabled: Boolean) {
        drawsGridBackground = enabled
    }

    private val barPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.DKGRAY
        textAlign = Paint.Align.CENTER
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // With no data this stub draws nothing, whereas MPAndroidChart draws its no-data text.
        val chartData = data ?: return
        val entries = chartData.dataSets.flatMap { it.entries }
        if (entries.isEmpty()) return

        val density = resources.displayMetrics.density
        val halfBar = chartData.barWidth / 2f
        val minX = entries.minOf { it.x } - halfBar
        val maxX = entries.maxOf { it.x } + halfBar
        val minY = axisLeft.axisMinimum
        val maxY = entries.maxOf { it.y }

        val axisFormatter = xAxis.valueFormatter
        val axisTextSize = 10f * density
        val valueTextSize = chartData.dataSets.maxOf { it.valueTextSize } * density
        val left = paddingLeft.toFloat()
        val right = (width - paddingRight).toFloat()
        val top = paddingTop + valueTextSize * 1.5f
        val bottom = height - paddingBottom - if (axisFormatter != null) axisTextSize * 1.5f else 0f
        if (right <= left || bottom <= top) return

        fun px(x: Float) = left + (x - minX) / (maxX - minX) * (right - left)
        fun py(y: Float) = if (maxY > minY) bottom - (y.coerceIn(minY, maxY) - minY) / (maxY - minY) * (bottom - top) else bottom

        for (dataSet in chartData.dataSets) {
            barPaint.color = dataSet.color
            textPaint.textSize = dataSet.valueTextSize * density
            for (entry in dataSet.entries) {
                val barTop = py(entry.y)
                canvas.drawRect(px(entry.x - halfBar), barTop, px(entry.x + halfBar), bottom, barPaint)
                val label = dataSet.valueFormatter?.getBarLabel(entry) ?: continue
                canvas.drawText(label, px(entry.x), barTop - valueTextSize / 4f, textPaint)
            }
        }

        if (axisFormatter != null) {
            textPaint.textSize = axisTextSize
            for (x in entries.map { it.x }.distinct()) {
                canvas.drawText(axisFormatter.format(x), px(x), bottom + axisTextSize * 1.2f, textPaint)
            }
        }
    }
}
