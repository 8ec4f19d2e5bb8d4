/*
 * Offscreen ARGB_8888 bitmap that widgets paint text, bitmaps and filled paths onto; once drawing
 * is done, buildTexture uploads the pixels into a new mipmapped OpenGL ES texture, which needs a
 * current GL context on the calling thread.
 */
package com.selrolix.aurea.graphics

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.RectF
import android.opengl.GLES20
import android.opengl.GLUtils
import com.selrolix.aurea.AuTexture
import com.selrolix.aurea.NativeLib

class AuCanvas(width: Int, height: Int) {

    val bitmap: Bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)

    fun drawString(line: String, x: Float, y: Float, paint: AuPaint) {
        canvas.drawText(line, x, y, paint.paint)
    }

    fun drawBitmap(bitmap: AuBitmap, x: Float, y: Float) {
        // The destination rectangle matches the bitmap's own size, so it is drawn unscaled with
        // its top-left at (x, y).
        canvas.drawBitmap(bitmap.bitmap, null, RectF(x, y, x + bitmap.width, y + bitmap.height), null)
    }

    fun drawPath(path: AuPath, paint: AuPaint) {
        canvas.drawPath(path.path, paint.paint)
    }

    fun buildTexture(): AuTexture {
        val textureId = IntArray(1)

        val texture = NativeLib.auTextureCreate(GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_LINEAR_MIPMAP_NEAREST,
                GLES20.GL_LINEAR, textureId)

        // Uploads to whatever texture is bound to GL_TEXTURE_2D, so the one just created must be
        // bound here; mipmaps are then generated from this level 0.
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0)

        GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D)

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)

        return AuTexture(texture)
    }
}
