/*
 * Both overrides read the view, so the shadow matches the row's laid-out size.
 */
package com.nornefen.Helpers

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Point
import android.view.View

/**
 * Drag shadow of a long-pressed row: the row itself under a translucent grey mask, held at its
 * centre.
 */
class MaskDragShadowBuilder(view: View) : View.DragShadowBuilder(view) {

    override fun onProvideShadowMetrics(outShadowSize: Point, outShadowTouchPoint: Point) {
        outShadowSize.set(view.width, view.height)
        outShadowTouchPoint.set(view.width / 2, view.height / 2)
    }

    override fun onDrawShadow(canvas: Canvas) {
        // Drawn first so the mask tints the row instead of being covered.
        view.draw(canvas)
        // Alpha 96 of 255 keeps the row visible under the grey.
        canvas.drawColor(Color.argb(96, 128, 128, 128))
    }
}
