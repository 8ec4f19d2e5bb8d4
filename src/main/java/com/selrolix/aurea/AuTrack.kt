/*
 * Turns a stream of ground-plane points into evenly spaced steps, each with a heading. Each add
 * call samples the segment from the previous point to the new one at stepLength intervals and
 * appends the samples to steps. The first call only records its point.
 */
package com.selrolix.aurea

import com.selrolix.math.Vec2f
import kotlin.math.atan2
import kotlin.math.sqrt

class AuTrack(var stepLength: Float = 1.0f) {

    class Step(val x: Float, val z: Float, val heading: Float)

    private val mutableSteps = mutableListOf<Step>()
    val steps: List<Step>
        get() = mutableSteps

    private var lastPoint: Vec2f? = null

    fun add(x: Float, z: Float) {
        val point = Vec2f(-x, z)

        val last = lastPoint
        if (last != null) {
            val segment = point - last
            // The heading is the segment's angle in the mirrored plane plus a quarter turn. For
            // example, a segment from (0,0) to (0,3) gives atan2(3,0)+π/2 = π.
            val heading = segment.phase() + (Math.PI.toFloat() / 2)

            var squaredLength = 0.0f
            for (value in segment.values) {
                squaredLength += value * value
            }
            val length = sqrt(squaredLength)
            val direction = if (length > 1e-6f) {
                Vec2f(segment.values[0] / length, segment.values[1] / length)
            } else {
                Vec2f.zero()
            }
            var offset = 0.0f
            // Samples start at the previous point and stop before the new one. With stepLength 1,
            // a 3-unit segment yields offsets 0, 1 and 2, and a zero-length segment yields none.
            while (offset < length) {
                // x is mirrored back to the caller's coordinate system
                mutableSteps += Step(
                    -(direction.values[0] * offset + last.values[0]),
                    direction.values[1] * offset + last.values[1],
                    heading
                )
                offset += stepLength
            }
        }

        lastPoint = point
    }
}

private fun Vec2f.phase(): Float = atan2(values[1], values[0])
