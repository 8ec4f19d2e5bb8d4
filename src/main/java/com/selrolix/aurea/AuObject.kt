/*
 * Renderable entity whose occlusion flag and mesh are set directly on the native object.
 */
package com.selrolix.aurea

import com.selrolix.math.Mat4f

abstract class AuObject(ptr: Long, trans: Mat4f) : AuEntity(ptr, trans) {

    fun setOcclusion(value: Boolean) = NativeLib.auObjectSetOcclusion(handle.raw, value)

    fun setMesh(mesh: AuMesh) = NativeLib.auObjectSetMesh(handle.raw, mesh.handle.raw)
}
