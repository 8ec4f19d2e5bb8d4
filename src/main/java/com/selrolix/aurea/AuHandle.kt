/*
 * Owns one native pointer. destroy frees it once and zeroes it, after which raw throws Destroyed.
 */
package com.selrolix.aurea

class AuHandle(private var ptr: Long) {

    fun destroy() {
        if (ptr != 0L) {
            NativeLib.auHandleDestroy(ptr)
            ptr = 0L
        }
    }

    internal val raw: Long
        get() = ptr.apply {
            if (this == 0L) throw AuException.Destroyed()
        }

    val isDestroyed: Boolean
        get() = ptr == 0L
}
