/*
 * Wraps an Android Paint, converting colors from this library's RGBA layout and exposing text
 * size, width and vertical metrics.
 */
package com.selrolix.aurea.graphics

import android.graphics.Paint

class AuPaint() {

    val paint: Paint = Paint()

    /**
     * Android stores ARGB, so setting 0xFF0000FF writes RGB 0xFF0000 then alpha 0xFF, and the
     * getter shifts RGB back up and appends alpha.
     */
    var color: UInt
        get() {
            return (paint.color shl 8 or paint.alpha).toUInt()
        }
        set(value) {
            paint.color = (value shr 8).toInt()
            paint.alpha = (value and 0xFFu).toInt()
        }

    var textSize: Float
        get() {
            return paint.textSize
        }
        set(value) {
            paint.textSize = value
        }

    fun measureText(text: String): Float {
        return paint.measureText(text)
    }

    fun getMetrics(): Pair<Float, Float> {
        val metrics = paint.fontMetrics
        return Pair(metrics.ascent, metrics.descent)
    }
}
