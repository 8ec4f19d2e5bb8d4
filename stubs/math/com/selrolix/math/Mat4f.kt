// Stand-in for the maker's math library (com.selrolix.math): a small working replacement with only
// the members that the project and the other stand-ins call.
package com.selrolix.math

/**
 * A 4x4 matrix stored column-major, as OpenGL takes it: element (row, col) is values[col * 4 + row].
 */
class Mat4f(val values: FloatArray = FloatArray(16)) {

    /**
     * a * b applies b first, then a.
     */
    operator fun times(other: Mat4f): Mat4f {
        val out = FloatArray(16)
        for (col in 0 until 4) {
            for (row in 0 until 4) {
                var sum = 0f
                for (k in 0 until 4) {
                    sum += values[k * 4 + row] * other.values[col * 4 + k]
                }
                out[col * 4 + row] = sum
            }
        }
        return Mat4f(out)
    }

    companion object {
        fun identity() = Mat4f(floatArrayOf(1f, 0f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 0f, 1f))

        fun translation(x: Float, y: Float, z: Float) = identity().apply {
            values[12] = x
            values[13] = y
            values[14] = z
        }

        fun translation(v: Vec3f) = translation(v.values[0], v.values[1], v.values[2])

        /**
         * Rotates by the unit quaternion q, then moves by pos.
         */
        fun fromPose(q: Quatf, pos: Vec3f): Mat4f {
            val (x, y, z, w) = q
            return Mat4f(floatArrayOf(
                1 - 2 * (y * y + z * z), 2 * (x * y + z * w), 2 * (x * z - y * w), 0f,
                2 * (x * y - z * w), 1 - 2 * (x * x + z * z), 2 * (y * z + x * w), 0f,
                2 * (x * z + y * w), 2 * (y * z - x * w), 1 - 2 * (x * x + y * y), 0f,
                pos.values[0], pos.values[1], pos.values[2], 1f))
        }
    }
}
