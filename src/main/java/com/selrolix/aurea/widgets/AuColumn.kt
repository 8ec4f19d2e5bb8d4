/*
 * Stacks child widgets top to bottom, left-aligned: the column is as wide as its widest child and
 * as tall as all children combined, and an empty column measures 0 by 0.
 */
package com.selrolix.aurea.widgets

import com.selrolix.aurea.graphics.AuCanvas

/**
 * Represent a vertical alignment of widgets.
 */
class AuColumn(margin: AuInsets = AuInsets()) : AuWidget(margin) {

    val widgets = mutableListOf<AuWidget>()

    override val contentWidth: Float
        get() {
            var width = 0F
            for (w in widgets) {
                if (w.width > width) {
                    width = w.width.toFloat()
                }
            }
            return width
        }

    override val contentHeight: Float
        get() {
            var height = 0F
            for (w in widgets) {
                height += w.height
            }
            return height
        }

    override fun draw(canvas: AuCanvas, x: Float, y: Float) {
        val localTopLeftX = x + margin.left
        // Each child is drawn at the running y, which then advances by that child's height, so
        // children never overlap.
        var localTopLeftY = y + margin.top

        for (w in widgets) {
            w.draw(canvas, localTopLeftX, localTopLeftY)
            localTopLeftY += w.height
        }
    }
}
