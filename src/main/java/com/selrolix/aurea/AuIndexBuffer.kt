/*
 * Native index buffer built from 32-bit or 16-bit index arrays.
 */
package com.selrolix.aurea

class AuIndexBuffer(ptr: Long) : AuNative(ptr) {

    constructor(data: IntArray): this(NativeLib.auIndexBufferCreateInt(data))

    constructor(data: ShortArray): this(NativeLib.auIndexBufferCreateShort(data))
}
