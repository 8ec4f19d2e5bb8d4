/*
 * Drives a native scene from a surface's lifecycle and keeps a Kotlin list of anchors in step with
 * the native one. Size changes are only recorded, and onDrawFrame applies them before
 * session.update. Anchors are updated and the native frame is drawn only when that update gives a
 * valid frame. Anchor mutations call native code first, then change the list.
 */
package com.selrolix.aurea

import com.selrolix.mdk.ar.ARSession

class AuWorld(val session: ARSession) : AuNative(NativeLib.auWorldCreate()), AuContainer {

    data class HitResult(val id: Long, val distance: Float)

    private var width = 0
    private var height = 0
    private var rotation = 0
    private var geometryChanged = false

    fun onSurfaceCreated(context: Any?) {
        session.prepare(context)
        NativeLib.auWorldOnSurfaceCreated(handle.raw, session.rawStatePtr)
    }

    fun onSurfaceChanged(rotation: Int, width: Int, height: Int) {
        this.width = width
        this.height = height
        this.rotation = rotation

        // Deferred, so the native world and the session get the new geometry from inside
        // onDrawFrame.
        geometryChanged = true
    }

    fun onDrawFrame() {
        if (geometryChanged) {
            NativeLib.auWorldOnDisplayGeometryChanged(handle.raw, rotation, width, height)
            session.setDisplayGeometry(width, height, rotation)
            geometryChanged = false
        }

        val frame = session.update()
        if (frame.isValid) {
            anchors.forEach {
                it.update()
            }

            NativeLib.auWorldOnDrawFrame(handle.raw)
        }
    }

    fun setSpecularDfgTexture(texture: AuTexture) =
        NativeLib.auWorldSetDfgTexture(handle.raw, texture.handle.raw)

    private val anchors = mutableListOf<AuAnchor>()

    fun add(anchor: AuAnchor) {
        NativeLib.auWorldAddAnchor(handle.raw, anchor.handle.raw)
        anchors.add(anchor)
    }

    fun remove(anchor: AuAnchor) {
        NativeLib.auWorldRemoveAnchor(handle.raw, anchor.handle.raw)
        anchors.remove(anchor)
    }

    fun removeLastAnchor(): AuAnchor? {
        // Checked first so the native side is never asked to drop an anchor when the list is
        // empty, which keeps both sides the same length.
        if (anchors.isEmpty()) {
            return null
        }

        NativeLib.auWorldRemoveLastAnchor(handle.raw)
        return anchors.removeLast()
    }

    fun removeAllAnchors() {
        NativeLib.auWorldRemoveAllAnchors(handle.raw)
        anchors.clear()
    }

    fun hit(x: Float, y: Float): HitResult? {
        val id = LongArray(1)
        val distance = FloatArray(1)
        NativeLib.auWorldHit(handle.raw, id, distance, x, y)

        // The native call writes into one-element arrays. An id of 0 counts as no hit, so null is
        // returned and the distance is ignored.
        if (id[0] == 0L) {
            return null
        }

        return HitResult(id[0], distance[0])
    }

}
