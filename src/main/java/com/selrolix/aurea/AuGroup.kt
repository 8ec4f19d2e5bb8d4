/*
 * Native group that is both an entity and a container, so groups can nest. Each container call
 * forwards the child's handle to native.
 */
package com.selrolix.aurea

import com.selrolix.math.Mat4f

class AuGroup(trans: Mat4f = Mat4f.identity()) : AuEntity(NativeLib.auGroupCreate(trans.values), trans),
    AuContainer {

    override fun add(entity: AuEntity) {
        NativeLib.auGroupAddEntity(handle.raw, entity.handle.raw)
    }

    override fun remove(entity: AuEntity) {
        NativeLib.auGroupRemoveEntity(handle.raw, entity.handle.raw)
    }

    override fun removeLastEntity() {
        NativeLib.auGroupRemoveLastEntity(handle.raw)
    }

    override fun removeAllEntities() {
        NativeLib.auGroupRemoveAllEntities(handle.raw)
    }
}
