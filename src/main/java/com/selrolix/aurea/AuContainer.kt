package com.selrolix.aurea

/**
 * Holds entities in the native scene: a world, an anchor or a group.
 */
interface AuContainer {

    val handle: AuHandle

    /**
     * The entity must still be open, or reading its handle throws Destroyed.
     */
    fun add(entity: AuEntity) = NativeLib.auContainerAddEntity(handle.raw, entity.handle.raw)

    fun remove(entity: AuEntity) = NativeLib.auContainerRemoveEntity(handle.raw, entity.handle.raw)

    fun removeLastEntity() = NativeLib.auContainerRemoveLastEntity(handle.raw)

    fun removeAllEntities() = NativeLib.auContainerRemoveAllEntities(handle.raw)
}
