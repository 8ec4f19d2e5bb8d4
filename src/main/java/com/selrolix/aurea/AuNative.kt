/*
 * Base for native wrappers: close destroys the handle, and repeated closes are ignored.
 */
package com.selrolix.aurea

abstract class AuNative(ptr: Long) : AutoCloseable {

    val handle: AuHandle = AuHandle(ptr)

    override fun close() = handle.destroy()
}
