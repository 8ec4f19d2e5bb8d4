package com.selrolix.aurea.widgets

import com.selrolix.aurea.AuBasicObject
import com.selrolix.aurea.AuMesh
import com.selrolix.aurea.AuObject
import com.selrolix.aurea.graphics.AuCanvas
import com.selrolix.math.Mat4f

/**
 * A widget on a canvas.
 */
abstract class AuWidget(public var margin: AuInsets) {
  /**
   * Get the content width of the widget, in pixel.
   */
  public abstract val contentWidth: Float

  /**
   * Get the content height of the widget, in pixel.
   */
  public abstract val contentHeight: Float

  /**
   * Get the width of the widget, in pixels.
   */
  public val width: Int
    get() = (contentWidth + margin.left + margin.right).toInt()

  /**
   * Get the height of the widget, in pixels.
   */
  public val height: Int
    get() = (contentHeight + margin.top + margin.bottom).toInt()

  /**
   * Draw the widget on the canvas, inside the margin.
   */
  public abstract fun draw(canvas: AuCanvas, x: Float, y: Float)

  /**
   * Build the object with this widget mapped into.
   *
   * @param trans The transformation matrix for this object.
   * @param pixelsPerMeters the number of pixels per meter
   */
  public fun buildObject(trans: Mat4f, pixelsPerMeters: Float = 10_000.0F): AuObject {
    // Local sizes in meters shadow the pixel properties; this.width stays in pixels for the
    // canvas. With the default, a 500 px wide widget maps to 0.05 m.
    val width = width / pixelsPerMeters
    val height = height / pixelsPerMeters

    // The mesh and texture are closed when their use blocks exit, including through the return
    // below.
    AuMesh.Rectangle(width, height).use { mesh ->
      AuCanvas(this.width, this.height).let { canvas ->
        draw(canvas, 0.0F, 0.0F)
        // Built only after draw, so the texture holds the drawn widget.
        canvas.buildTexture().use { texture ->
          return AuBasicObject(mesh, texture, 0xFFFFFFFFu, trans)
        }
      }
    }
  }
}
