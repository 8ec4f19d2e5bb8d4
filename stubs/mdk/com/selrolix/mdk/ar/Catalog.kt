// Stand-in for the maker's AR SDK (com.selrolix.mdk.ar): the marker catalog's entries, called members
// only.
package com.selrolix.mdk.ar

import com.selrolix.math.Quatf
import kotlin.math.cos
import kotlin.math.sin

object Catalog {

    /**
     * A marker's catalog entry: size is the marker's side in metres.
     */
    class Entry(val id: Long, val size: Float, val assets: Array<Asset>? = null)

    /**
     * box holds width, height and depth in metres.
     */
    class Asset(val id: Long, val name: String, val position: FloatArray, val orientation: FloatArray,
                val box: FloatArray? = null, val labels: Array<Label>? = null)

    class Label(val id: Long, val title: String?, val message: String, val image: String?,
                val position: FloatArray, val orientation: FloatArray)

    /**
     * Three angles in degrees about x, y and z, applied in that order.
     */
    fun toQuaternion(orientation: FloatArray): Quatf {
        fun half(i: Int) = Math.toRadians(orientation[i].toDouble()).toFloat() / 2
        val qx = Quatf(sin(half(0)), 0f, 0f, cos(half(0)))
        val qy = Quatf(0f, sin(half(1)), 0f, cos(half(1)))
        val qz = Quatf(0f, 0f, sin(half(2)), cos(half(2)))
        return qz * qy * qx
    }
}
