package com.selrolix.aurea.widgets

import com.selrolix.aurea.graphics.AuBitmap
import com.selrolix.aurea.graphics.AuCanvas

class AuImage(val bitmap: AuBitmap, margin: AuInsets = AuInsets()): AuWidget(margin) {
    /**
     * The content is the bitmap at its native size; AuWidget adds the margins around it, and the
     * bitmap is drawn offset by the left and top margins.
     */
    override val contentWidth: Float get() = bitmap.width.toFloat()
    override val contentHeight: Float get() = bitmap.height.toFloat()

    override fun draw(canvas: AuCanvas, x: Float, y: Float) {
        val localX = x + margin.left
        val localY = y + margin.top

        canvas.drawBitmap(bitmap, localX, localY)
    }
}
