// Stand-in for the maker's math library (com.selrolix.math): called members only.
package com.selrolix.math

class Vec2f(x: Float, y: Float) {

    val values = floatArrayOf(x, y)

    operator fun minus(other: Vec2f) = Vec2f(values[0] - other.values[0], values[1] - other.values[1])

    companion object {
        fun zero() = Vec2f(0f, 0f)
    }
}
