/*
 * Wraps a native vertex buffer handle, or creates one from floats and an entry count per vertex.
 */
package com.selrolix.aurea

class AuVertexBuffer(ptr: Long) : AuNative(ptr) {
    constructor(
        data: FloatArray,
        numberOfEntriesPerVertex: Int
    ) : this(NativeLib.auVertexBufferCreateFloat(data, numberOfEntriesPerVertex))
}
