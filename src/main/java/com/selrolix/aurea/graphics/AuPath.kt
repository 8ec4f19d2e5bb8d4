/*
 * Thin wrapper that builds an Android Path from moves, lines and arcs; with forceMoveTo false,
 * arcTo first joins the current point to the arc start.
 */
package com.selrolix.aurea.graphics

import android.graphics.Path

class AuPath {

    val path: Path = Path()

    fun moveTo(x: Float, y: Float) {
        path.moveTo(x, y)
    }

    fun lineTo(x: Float, y: Float) {
        path.lineTo(x, y)
    }

    fun arcTo(left: Float, top: Float, right: Float, bottom: Float, startAngle: Float, sweepAngle: Float,
              forceMoveTo: Boolean) {
        path.arcTo(left, top, right, bottom, startAngle, sweepAngle, forceMoveTo)
    }
}
