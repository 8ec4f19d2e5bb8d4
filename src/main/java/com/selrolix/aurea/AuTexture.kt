/*
 * Wraps a native texture handle. The texture is made either by uploading an AuBitmap through
 * TextureUploader with the chosen wrap and filter modes, or straight from a pixel buffer. Each
 * nested enum value stands for the GLES20 constant of the same name.
 */
package com.selrolix.aurea

import android.opengl.GLES20
import com.selrolix.aurea.graphics.AuBitmap
import com.selrolix.aurea.private_.TextureUploader

class AuTexture(ptr: Long) : AuNative(ptr) {

    enum class WrapMode { CLAMP_TO_EDGE, REPEAT, MIRRORED_REPEAT }

    enum class MinFilter {
        NEAREST, LINEAR, LINEAR_MIPMAP_LINEAR, LINEAR_MIPMAP_NEAREST, NEAREST_MIPMAP_LINEAR, NEAREST_MIPMAP_NEAREST
    }

    enum class MagFilter { NEAREST, LINEAR }

    /**
     * Needs a current GL context on the calling thread, as TextureUploader does.
     */
    constructor(bitmap: AuBitmap, wrap: WrapMode, min: MinFilter, mag: MagFilter)
        : this(TextureUploader.createTexture(bitmap, wrap, min, mag))

    companion object {
        /**
         * One opaque white texel, made on first use.
         */
        val WHITE: AuTexture by lazy {
            // Clamp-to-edge wrapping and nearest filtering for both min and mag, with a 1 x 1
            // size.
            AuTexture(NativeLib.auTextureCreateFromBuffer(GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_NEAREST, GLES20.GL_NEAREST,
                0, GLES20.GL_RGBA, 1, 1, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, byteArrayOf(-1, -1, -1, -1), false))
        }
    }
}
