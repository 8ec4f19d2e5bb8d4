/*
 * Renderable object built natively from a mesh, an albedo texture, a roughness texture and a
 * transform.
 */
package com.selrolix.aurea

import com.selrolix.math.Mat4f

class AuPbrObject(mesh: AuMesh, albedo: AuTexture, roughness: AuTexture, trans: Mat4f)
    : AuObject(NativeLib.auPbrObjectCreate(mesh.handle.raw, albedo.handle.raw, roughness.handle.raw, trans.values), trans)
