/*
 * Draws a speech-bubble widget: a rounded rectangle with a triangular tail at its bottom-left,
 * optionally split into a title band above a message area. build assembles the child widgets with
 * default paints and paddings, the size getters add the tail height to the children's sizes, and
 * draw fills each background path before drawing the child on top of it.
 */
package com.selrolix.aurea.widgets

import com.selrolix.aurea.graphics.AuBitmap
import com.selrolix.aurea.graphics.AuCanvas
import com.selrolix.aurea.graphics.AuPaint
import com.selrolix.aurea.graphics.AuPath

class AuCallout(val message: AuWidget, val title: AuWidget? = null) :
        AuWidget(AuInsets()) {

    companion object {

        const val DEFAULT_TITLE_TEXT_SIZE = 40F
        const val DEFAULT_TITLE_TEXT_COLOR = 0xFFFFFFFF.toInt()
        const val DEFAULT_TITLE_BACKGROUND_COLOR = 0x4874C8FF.toInt()

        const val DEFAULT_MESSAGE_TEXT_SIZE = 30F
        const val DEFAULT_MESSAGE_TEXT_COLOR = 0xFFFFFFFF.toInt()
        const val DEFAULT_MESSAGE_BACKGROUND_COLOR = 0x588EC8FF.toInt()

        /**
         * The title becomes an AuText only when non-null, and the message becomes an image beside
         * text when a bitmap is given, else text alone.
         */
        fun build(title: String? = null, message: String, bitmap: AuBitmap? = null, bitmapSize: Float = 0F): AuCallout {

            val titleText = if (title != null) {
                val titlePaint = AuPaint().apply {
                    textSize = DEFAULT_TITLE_TEXT_SIZE
                    color = DEFAULT_TITLE_TEXT_COLOR.toUInt()
                }
                AuText(title, titlePaint, AuInsets(16F, 8F, 16F, 8F))
            } else {
                null
            }

            val messagePaint = AuPaint().apply {
                textSize = DEFAULT_MESSAGE_TEXT_SIZE
                color = DEFAULT_MESSAGE_TEXT_COLOR.toUInt()
            }
            val root = if (bitmap != null) {
                val row = AuRow()
                val image = AuImage(bitmap, AuInsets.all(16F))
                // The left inset is zero because the image's 16 px right margin already separates
                // image and text.
                val bodyText = AuText(message, messagePaint, AuInsets(0F, 8F, 16F, 8F))
                row.widgets.add(image)
                row.widgets.add(bodyText)
                row
            } else {
                AuText(message, messagePaint, AuInsets(16F, 8F, 16F, 8F))
            }
            // The background paints are private, so their colors are set on the new instance
            // inside apply.
            return AuCallout(root, titleText).apply {
                titleBackground.color = DEFAULT_TITLE_BACKGROUND_COLOR.toUInt()
                messageBackground.color = DEFAULT_MESSAGE_BACKGROUND_COLOR.toUInt()
            }
        }
    }

    private val titleBackground = AuPaint()
    private val messageBackground = AuPaint()

    private val radius = 30F
    private val calloutTailWidth = 30F
    private val calloutTailHeight = 40F

    override val contentWidth: Float get() = if (title != null) maxOf(maxOf(title.width, message.width).toFloat(), 0F) else message.width.toFloat()
    /**
     * Height stacks title over message and adds the tail, e.g. title 60 + message 100 + tail 40 =
     * 200.
     */
    override val contentHeight: Float get() = if (title != null) {
        maxOf(title.height + message.height + calloutTailHeight, 0F)
    } else {
        message.height + calloutTailHeight
    }

    override fun draw(canvas: AuCanvas, x: Float, y: Float) {
        // Cached because each getter walks the child widgets again.
        val contentWidth = this.contentWidth
        val contentHeight = this.contentHeight

        val topLeftY = y + margin.top
        val topLeftX = x + margin.left

        if (title != null) {
            val innerTopLeftY = topLeftY + title.height
            val topRightX = topLeftX + contentWidth
            val titlePath = AuPath().apply {
                moveTo(topLeftX, innerTopLeftY)
                // The arc's oval is radius wide, so each corner is rounded with a 15 px radius;
                // 180 to 270 degrees traces the top-left corner, 270 to 360 the top-right.
                arcTo(topLeftX, topLeftY, topLeftX + radius, topLeftY + radius, 180F, 90F, false)
                arcTo(topRightX - radius, topLeftY, topRightX, topLeftY + radius, 270F, 90F, false)
                lineTo(topRightX, innerTopLeftY)
                lineTo(topLeftX, innerTopLeftY)
            }
            canvas.drawPath(titlePath, titleBackground)

            title.draw(canvas, topLeftX, topLeftY)

            val bottomLeftY = topLeftY + contentHeight
            // Starts at the tail tip, runs up the left edge, across under the title, down the
            // right edge, then back to the tail base and tip; filling closes the shape, so with
            // height 200 the body ends at y+160 and the tip sits 40 below.
            val path = AuPath().apply {
                moveTo(topLeftX, bottomLeftY)
                lineTo(topLeftX, topLeftY + title.height)
                lineTo(topRightX, innerTopLeftY)
                arcTo(topRightX - radius, bottomLeftY - calloutTailHeight - radius,
                        topRightX, bottomLeftY - calloutTailHeight, 0F, 90F, false)
                // The tail is a triangle 30 px wide at its base and 40 px tall.
                lineTo(topLeftX + calloutTailWidth, bottomLeftY - calloutTailHeight)
                lineTo(topLeftX, bottomLeftY)
            }
            canvas.drawPath(path, messageBackground)

            message.draw(canvas, topLeftX, topLeftY + title.height)
        } else {

            val topRightX = topLeftX + contentWidth
            val bottomLeftY = topLeftY + contentHeight
            val path = AuPath().apply {
                // The first arc's implied line from the tail tip forms the left edge.
                moveTo(topLeftX, bottomLeftY)
                arcTo(topLeftX, topLeftY, topLeftX + radius, topLeftY + radius, 180F, 90F, false)
                arcTo(topRightX - radius, topLeftY, topRightX, topLeftY + radius, 270F, 90F, false)
                arcTo(topRightX - radius, bottomLeftY - calloutTailHeight - radius,
                        topRightX, bottomLeftY - calloutTailHeight, 0F, 90F, false)
                lineTo(topLeftX + calloutTailWidth, bottomLeftY - calloutTailHeight)
                lineTo(topLeftX, bottomLeftY)
            }
            canvas.drawPath(path, messageBackground)

            message.draw(canvas, topLeftX, topLeftY)
        }
    }
}
