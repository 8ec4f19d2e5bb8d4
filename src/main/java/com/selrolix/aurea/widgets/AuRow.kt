/*
 * Lays child widgets out left to right, top-aligned: the row is as wide as all children combined
 * and as tall as its tallest child, so children 40 and 60 px tall give 60.
 */
package com.selrolix.aurea.widgets

import com.selrolix.aurea.graphics.AuCanvas

/**
 * Represent an horizontal alignment of widgets.
 */
class AuRow(margin: AuInsets = AuInsets()) : AuWidget(margin) {

    val widgets = mutableListOf<AuWidget>()

    override val contentWidth: Float
        get() {
            var width = 0F
            for (w in widgets) {
                width += w.width
            }
            return width
        }

    override val contentHeight: Float
        get() {
            var height = 0F
            for (w in widgets) {
                if (w.height > height) {
                    height = w.height.toFloat()
                }
            }
            return height
        }

    override fun draw(canvas: AuCanvas, x: Float, y: Float) {
        // Each child is drawn at the running x, which then advances by that child's width, in list
        // order.
        var localTopLeftX = x + margin.left
        val localTopLeftY = y + margin.top

        for (w in widgets) {
            w.draw(canvas, localTopLeftX, localTopLeftY)
            localTopLeftX += w.width
        }
    }
}
