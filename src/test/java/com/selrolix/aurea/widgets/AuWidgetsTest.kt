/*
 * Checks widget layout and drawing on Robolectric's canvas. AuCallout stacks a title band above
 * either a message or an image-and-text row, and AuText, AuRow and AuColumn measure with their
 * insets. A widget becomes a scene object sized in metres by a pixel scale. AuCanvas draws text,
 * paths and bitmaps in the paint's colour. The icon bitmap and a paint with 30 px text are fields
 * shared by the tests.
 */
package com.selrolix.aurea.widgets

import android.graphics.Color
import com.selrolix.aurea.AuLoader
import com.selrolix.aurea.graphics.AuCanvas
import com.selrolix.aurea.graphics.AuColor
import com.selrolix.aurea.graphics.AuPaint
import com.selrolix.aurea.graphics.AuPath
import com.selrolix.aurea.renderer
import com.selrolix.math.Mat4f
import com.selrolix.stubs.ShadowNativeLib
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AuWidgetsTest {

    private val bitmap = AuLoader.loadBitmap("src/test/assets/icon.png")
    private val paint = AuPaint().apply { textSize = 30f }

    @Test
    fun calloutLaysOutTitleImageAndMessage() {
        val plain = AuCallout.build(message = "Hello")
        assertNull(plain.title)
        // A callout without a title is its message widget's size plus 40 px of height, with no
        // width added.
        assertEquals(listOf(plain.message.width, plain.message.height + 40), listOf(plain.width, plain.height))

        val callout = AuCallout.build("Valve", "Open", bitmap)
        val title = callout.title!!
        val row = callout.message as AuRow
        // With an image, the message becomes a row of the image widget followed by the text.
        val (image, text) = row.widgets
        // The image's 16 px margins hold the bitmap; the text starts 16 px after it.
        assertEquals(16 + 8 + 16, image.width)
        assertEquals(image.width + text.width, row.width)
        assertEquals(maxOf(title.width, row.width), callout.width)
        assertEquals(title.height + row.height + 40, callout.height)

        val canvas = AuCanvas(callout.width, callout.height)
        callout.draw(canvas, 0f, 0f)
        // A pixel 4 px right and 3 px down inside the icon must appear past the image's 16 px
        // margin, just below the title.
        assertEquals(0xFF2080E0.toInt(), canvas.bitmap.getPixel(16 + 4, title.height + 16 + 3))

        // Placed away from the origin, each bubble keeps its rounded corners, band, body and tail
        // at its own place, in opaque colours.
        val placed = AuCanvas(400, 300)
        val px = { x: Int, y: Int -> placed.bitmap.getPixel(x, y) }
        val titled = AuCallout.build("Valve", "Open")
        titled.draw(placed, 50f, 20f)
        // The y where the title band ends on this canvas, because the callout is drawn at y 20.
        val band = 20 + titled.title!!.height
        // Pixel (51, 21) falls in the rounded corner and stays 0. Points 3 px above the band's
        // edge show the title colour, while points 3 px below it and near the bottom show the body
        // colour.
        assertEquals(listOf(0, 0xFF4874C8.toInt(), 0xFF588EC8.toInt(), 0xFF588EC8.toInt()),
                listOf(px(51, 21), px(55, band - 3), px(55, band + 3), px(53, 20 + titled.height - 10)))
        plain.draw(placed, 250f, 40f)
        val right = 250 + plain.width
        // For the untitled bubble at (250, 40): (right - 5, 30) lies above it and (right - 3, 43)
        // in its rounded corner, so both stay 0. The points inside the body and near the tail are
        // body-coloured.
        assertEquals(listOf(0, 0, 0xFF588EC8.toInt(), 0xFF588EC8.toInt()),
                listOf(px(right - 5, 30), px(right - 3, 43), px(260, 45), px(253, 40 + plain.height - 10)))
    }

    @Test
    fun textRowsColumnsAndInsetsMeasure() {
        val line = AuText("Open", paint)
        val two = AuText("Open\r\nnow", paint, AuInsets.symmetric(10f, 5f))
        // Symmetric insets of 10 and 5 add 20 px to the width and 10 to the height, and two lines
        // are twice one line's height. A line break of \r\n gives the same height as \n.
        assertEquals(line.width + 20, two.width)
        assertEquals(2 * line.height + 10, two.height)
        assertEquals(two.height, AuText("Open\nnow", paint, AuInsets.symmetric(10f, 5f)).height)

        val row = AuRow(AuInsets.all(2f)).apply { widgets += listOf(line, two) }
        val column = AuColumn().apply { widgets += listOf(line, two) }
        // A row adds widths and takes the tallest height, and a column adds heights and takes the
        // widest width. Insets of 2 add 4 on each axis.
        assertEquals(listOf(line.width + two.width + 4, two.height + 4), listOf(row.width, row.height))
        assertEquals(listOf(two.width, line.height + two.height), listOf(column.width, column.height))
    }

    @Test
    fun widgetBecomesObjectSizedInMetres() {
        val text = AuText("Open", paint)
        val node = renderer().node<ShadowNativeLib.SceneObject>(text.buildObject(Mat4f.translation(0f, 1f, 0f), 100f).handle.raw)
        // Scale 100 turns pixels into metres, so a 120 px wide text becomes 1.2 m. Colour -1 is
        // 0xFFFFFFFF, and index 13 holds the 1 m y translation.
        assertEquals(listOf(text.width / 100f, text.height / 100f), node.mesh.sizes)
        assertEquals(listOf(-1, 1f), listOf(node.color, node.transformation[13]))
    }

    @Test
    fun canvasDrawsTextBitmapsAndPathsInPaintColour() {
        val red = AuPaint().apply { color = 0xFF0000FFu }
        // 0xFF0000FFu read as red by Android's Paint shows the UInt is taken as RGBA, with alpha
        // last.
        assertEquals(Color.RED, red.paint.color)
        assertEquals(0xFF0000FFu, red.color)
        val blue = AuPaint().apply { color = AuColor.BLUE.toUInt() }

        val canvas = AuCanvas(64, 32)
        val blank = canvas.bitmap.getPixel(10, 10)
        red.textSize = 30f
        canvas.drawString("W", 0f, 24f, red)
        // Some pixel on row 14 within the first 32 columns must change, which shows the W was
        // drawn.
        assertTrue((0 until 32).any { canvas.bitmap.getPixel(it, 14) != blank })
        canvas.drawPath(AuPath().apply {
            moveTo(40f, 0f)
            lineTo(64f, 0f)
            lineTo(64f, 32f)
            arcTo(40f, 16f, 56f, 32f, 90f, 90f, false)
        }, blue)
        // (60, 16) lies inside the filled path, so it takes the blue paint.
        assertEquals(Color.BLUE, canvas.bitmap.getPixel(60, 16))
        canvas.drawBitmap(bitmap, 0f, 26f)
        // The 8 x 6 icon drawn at y 26 covers rows 26 to 31, so (7, 31) is its bottom-right pixel.
        assertEquals(0xFF2080E0.toInt(), canvas.bitmap.getPixel(7, 31))
    }
}
