package com.selrolix.aurea.widgets

import com.selrolix.aurea.graphics.AuBitmap
import com.selrolix.aurea.graphics.AuCanvas

class AuImage(val bitmap: AuBitmap, margin: AuInsets = AuInsets()): AuWidget(margin) {
    /**
     * Margins are counted inside the content size; the bitmap is drawn at its native size, offset
     * by the left and top margins.
     */
    override val contentWidth: Float get() = margin.left + bitmap.width + margin.right
    override val contentHeight: Float get() = margin.top + bitmap.height + margin.bottom

    override fun draw(canvas: AuCanvas, x: Float, y: Float) {
        val localX = x + margin.left
        val localY = y + margin.top

        canvas.drawBitmap(bitmap, localX, localY)
    }
}
