package com.selrolix.aurea.widgets

/**
 * Represent all shifting needed to draw the actual content of an [AuWidget].
 */
class AuInsets(val left: Float = 0F, val top: Float = 0F, val right: Float = 0F, val bottom: Float = 0F) {

    companion object {
        fun all(value: Float): AuInsets {
            return AuInsets(value, value, value, value)
        }

        /**
         * Horizontal goes to left and right, vertical to top and bottom: symmetric(16F, 8F) equals
         * AuInsets(16F, 8F, 16F, 8F).
         */
        fun symmetric(horizontal: Float = 0F, vertical: Float = 0F): AuInsets {
            return AuInsets(horizontal, vertical, horizontal, vertical)
        }
    }
}
