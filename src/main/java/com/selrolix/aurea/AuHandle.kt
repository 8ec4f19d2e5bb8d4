package com.selrolix.aurea

class AuHandle(private var _long: Long) {

    /**
     * Zero marks a destroyed handle, so repeat calls do nothing.
     */
    fun destroy() {
        if (_long != 0L) {
            NativeLib.auHandleDestroy(_long)
            _long = 0L
        }
    }

    internal val raw: Long
        get() = _long.apply {
            if (this == 0L) throw AuException.Destroyed()
        }

    val isDestroyed: Boolean
        get() = _long == 0L
}
