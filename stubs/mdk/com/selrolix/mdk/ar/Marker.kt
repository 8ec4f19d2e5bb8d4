// Stand-in for the maker's AR SDK (com.selrolix.mdk.ar): a detected marker, called members only.
package com.selrolix.mdk.ar

import com.selrolix.math.Mat4f

/**
 * pose is where the device last saw the marker, in camera space.
 */
class Marker(val info: Catalog.Entry, var pose: Mat4f = Mat4f.identity()) {

    fun updateModelMatrix(): Mat4f = pose
}
