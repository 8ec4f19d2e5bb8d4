// Stand-in for the maker's math library (com.selrolix.math): the quaternion type, called members only.
package com.selrolix.math

/**
 * A rotation quaternion x i + y j + z k + w.
 */
data class Quatf(val x: Float, val y: Float, val z: Float, val w: Float) {

    /**
     * a * b rotates by b first, then by a.
     */
    operator fun times(o: Quatf) = Quatf(
        w * o.x + x * o.w + y * o.z - z * o.y,
        w * o.y - x * o.z + y * o.w + z * o.x,
        w * o.z + x * o.y - y * o.x + z * o.w,
        w * o.w - x * o.x - y * o.y - z * o.z)
}
