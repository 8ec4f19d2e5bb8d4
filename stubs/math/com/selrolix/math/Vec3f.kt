// Stand-in for the maker's math library (com.selrolix.math): called members only.
package com.selrolix.math

class Vec3f(val values: FloatArray) {

    constructor(x: Float, y: Float, z: Float) : this(floatArrayOf(x, y, z))

    companion object {
        /**
         * Uses the array itself (x, y, z), without copying it.
         */
        fun wrap(values: FloatArray) = Vec3f(values)
    }
}
