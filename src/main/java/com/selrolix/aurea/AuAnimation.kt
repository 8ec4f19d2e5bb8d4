/*
 * Wraps native animations: each subclass creates its native animation from its constructor
 * arguments, and AuEntity.add attaches it to an entity.
 */
package com.selrolix.aurea

open class AuAnimation(ptr: Long) : AuNative(ptr) {

    class Spin(anglePerSecond: Float, x: Float, y: Float, z: Float)
        : AuAnimation(NativeLib.auSpinAnimationCreate(anglePerSecond, x, y, z))

    class Jump(speed: Float, x: Float, y: Float, z: Float) : AuAnimation(NativeLib.auJumpAnimationCreate(speed, x, y, z))

    class Pulse(speed: Float, x: Float, y: Float, z: Float) : AuAnimation(NativeLib.auPulseAnimationCreate(speed, x, y, z))

    class Flash(speed: Float, maxValue: Float, x: Float, y: Float, z: Float)
        : AuAnimation(NativeLib.auFlashAnimationCreate(speed, maxValue, x, y, z))
}
