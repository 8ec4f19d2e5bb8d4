// Stand-in for the maker's AR SDK (com.selrolix.mdk.ar), a camera device service that is not here:
// a plain session that holds what it is given, called members only.
package com.selrolix.mdk.ar

class ARSession {

    /**
     * One tick of the session: valid once the session is prepared and has a positive display size.
     */
    class ARFrame(val isValid: Boolean)

    /**
     * Zero until prepare(); then the address of this session's frame state, which the renderer reads.
     */
    var rawStatePtr = 0L
        private set

    private var width = 0
    private var height = 0

    fun prepare(context: Any?) {
        if (rawStatePtr == 0L) rawStatePtr = ++sessions
    }

    fun setDisplayGeometry(width: Int, height: Int, rotation: Int) {
        this.width = width
        this.height = height
    }

    fun update() = ARFrame(rawStatePtr != 0L && width > 0 && height > 0)

    private companion object {
        var sessions = 0L
    }
}
