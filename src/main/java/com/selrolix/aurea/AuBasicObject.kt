/*
 * Native object built from a mesh, texture, colour and transform. UInt colours reach native as the
 * same 32 bits through toInt.
 */
package com.selrolix.aurea

import com.selrolix.math.Mat4f

open class AuBasicObject(mesh: AuMesh, texture: AuTexture, color: UInt, trans: Mat4f)
    : AuObject(NativeLib.auBasicObjectCreate(mesh.handle.raw, texture.handle.raw, color.toInt(), trans.values), trans) {

    fun setColor(color: UInt) = NativeLib.auBasicObjectSetColor(handle.raw, color.toInt())
}
