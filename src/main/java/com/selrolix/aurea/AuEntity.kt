/*
 * Base for native scene entities. The visible and transformation properties keep their value in
 * Kotlin and push each change to native, animations are attached and detached by handle, and a hit
 * box can be set or cleared.
 */
package com.selrolix.aurea

import com.selrolix.math.Mat4f

abstract class AuEntity(ptr: Long, trans: Mat4f) : AuNative(ptr) {

    var visible: Boolean = true
        set(value) {
            field = value
            NativeLib.auEntitySetVisible(handle.raw, value)
        }

    var transformation: Mat4f = trans
        set(value) {
            field = value
            NativeLib.auEntitySetTransformation(handle.raw, value.values)
        }

    fun add(animation: AuAnimation) = NativeLib.auEntityAddAnimation(handle.raw, animation.handle.raw)

    fun remove(animation: AuAnimation) = NativeLib.auEntityRemoveAnimation(handle.raw, animation.handle.raw)

    fun removeLastAnimation() = NativeLib.auEntityRemoveLastAnimation(handle.raw)

    fun removeAllAnimations() = NativeLib.auEntityRemoveAllAnimations(handle.raw)

    fun enableHit(id: Long, bounds: FloatArray) {
        // Order is min x, y, z, then max x, y, z, with each min strictly below its max. Anything
        // else throws IllegalArgumentException.
        require(bounds.size == 6 && bounds[0] < bounds[3] && bounds[1] < bounds[4] && bounds[2] < bounds[5]) {
            "bounds must contain minX, minY, minZ, maxX, maxY, maxZ"
        }
        NativeLib.auEntitySetHit(handle.raw, id, bounds)
    }

    fun disableHit() = NativeLib.auEntitySetHit(handle.raw, 0, null)
}
