/*
 * Named colors packed as 0xRRGGBBAA with alpha in the low byte, the layout AuPaint.color expects;
 * for example RED 0xFF0000FF is opaque red and TRANSPARENT has zero alpha.
 */
package com.selrolix.aurea.graphics

object AuColor {

    const val WHITE = 0xFFFFFFFF.toInt()
    const val BLACK = 0x000000FF.toInt()
    const val RED = 0xFF0000FF.toInt()
    const val GREEN = 0x00FF00FF.toInt()
    const val BLUE = 0x0000FFFF.toInt()
    const val YELLOW = 0xFFFF00FF.toInt()
    const val CYAN = 0x00FFFFFF.toInt()
    const val MAGENTA = 0xFF00FFFF.toInt()
    const val GRAY = 0x808080FF.toInt()
    const val LIGHT_GRAY = 0xC0C0C0FF.toInt()
    const val DARK_GRAY = 0x404040FF.toInt()
    const val ORANGE = 0xFFA500FF.toInt()
    const val PINK = 0xFFC0CBFF.toInt()
    const val PURPLE = 0x800080FF.toInt()
    const val BROWN = 0x8B4513FF.toInt()
    const val TRANSPARENT = 0x00000000.toInt()
}
