/*
 * Draws one or more lines of text with a single paint; the secondary constructor splits a string
 * on line breaks, width is the longest measured line and height is one line height per line.
 */
package com.selrolix.aurea.widgets

import com.selrolix.aurea.graphics.AuCanvas
import com.selrolix.aurea.graphics.AuPaint

class AuText(val lines: List<String>, val paint: AuPaint, margin: AuInsets = AuInsets()) :
        AuWidget(margin) {

    constructor(text: String, paint: AuPaint, margin: AuInsets = AuInsets()) : this(
            text.lines(), paint, margin)

    override val contentWidth: Float
        get() {
            var w = 0F
            for (line in lines) {
                w = maxOf(w, paint.measureText(line))
            }
            return w
        }

    override val contentHeight: Float
        get() {
            val metric = paint.getMetrics()
            // Ascent is negative, so descent minus ascent is the full line height, e.g. 8 - (-28)
            // = 36.
            val lineHeight = metric.second - metric.first
            return lineHeight * lines.size
        }

    override fun draw(canvas: AuCanvas, x: Float, y: Float) {
        val metrics = paint.getMetrics()
        val lineHeight = metrics.second - metrics.first

        // Subtracting the negative ascent moves the first baseline down so that line's top touches
        // the top margin.
        var localY = y + margin.top - metrics.first
        val localX = x + margin.left

        for (l in lines) {

            canvas.drawString(l, localX, localY, paint)

            localY += lineHeight
        }
    }
}
