/*
 * Checks that AuTrack lays steps of stepLength along the added points. Walking 2.5 along z gives
 * steps at z 0, 1 and 2 with heading pi, and a repeated point adds none. A turn towards +x starts
 * new steps at the corner with heading 1.5 pi.
 */
package com.selrolix.aurea

import org.junit.Assert.assertArrayEquals
import org.junit.Test

class AuTrackTest {

    private fun AuTrack.flat() = steps.flatMap { listOf(it.x, it.z, it.heading) }.toFloatArray()

    @Test
    fun stepsFollowThePointsWithTheirHeading() {
        val pi = Math.PI.toFloat()
        val track = AuTrack(stepLength = 1f)
        track.add(0f, 0f)
        track.add(0f, 2.5f)
        track.add(0f, 2.5f)
        assertArrayEquals(floatArrayOf(0f, 0f, pi, 0f, 1f, pi, 0f, 2f, pi), track.flat(), 1e-6f)

        track.add(2f, 2.5f)
        assertArrayEquals(floatArrayOf(0f, 2.5f, 1.5f * pi, 1f, 2.5f, 1.5f * pi), track.flat().copyOfRange(9, 15), 1e-6f)
    }
}
