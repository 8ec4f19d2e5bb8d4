/*
 * Turns an AuBitmap and three sampling choices into a GL texture. Each enum value is first mapped
 * to its GLES20 constant. The native library then creates the texture from those constants, and
 * the bitmap is uploaded into it. Mipmaps are built only when the min filter samples them. Finally
 * the 2D binding is cleared, and the native pointer is returned.
 */
package com.selrolix.aurea.private_;

import android.content.res.AssetManager;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.selrolix.aurea.AuTexture;
import com.selrolix.aurea.NativeLib;
import com.selrolix.aurea.graphics.AuBitmap;

import kotlin.NoWhenBranchMatchedException;

public abstract class TextureUploader {
    /**
     * Issues GLES20 calls directly, so it needs a current GL context on the calling thread. A null
     * enum argument throws NullPointerException at its switch, before any native call.
     */
    public static long createTexture(AuBitmap bitmap, AuTexture.WrapMode wrap, AuTexture.MinFilter min, AuTexture.MagFilter mag) {
        // One-element array passed to the native create call; this method never reads it
        // afterwards.
        int[] textureId = new int[1];
        int wrapMode;
        int minFilter;
        int magFilter;

        long ptr;

        switch (wrap) {
            case CLAMP_TO_EDGE:
                wrapMode = GLES20.GL_CLAMP_TO_EDGE;
                break;
            case REPEAT:
                wrapMode = GLES20.GL_REPEAT;
                break;
            case MIRRORED_REPEAT:
                wrapMode = GLES20.GL_MIRRORED_REPEAT;
                break;
            default:
                // Reached only if an enum constant is missing from these cases.
                throw new NoWhenBranchMatchedException();
        }

        switch (min) {
            case NEAREST:
                minFilter = GLES20.GL_NEAREST;
                break;
            case LINEAR:
                minFilter = GLES20.GL_LINEAR;
                break;
            case LINEAR_MIPMAP_LINEAR:
                minFilter = GLES20.GL_LINEAR_MIPMAP_LINEAR;
                break;
            case LINEAR_MIPMAP_NEAREST:
                minFilter = GLES20.GL_LINEAR_MIPMAP_NEAREST;
                break;
            case NEAREST_MIPMAP_LINEAR:
                minFilter = GLES20.GL_NEAREST_MIPMAP_LINEAR;
                break;
            case NEAREST_MIPMAP_NEAREST:
                minFilter = GLES20.GL_NEAREST_MIPMAP_NEAREST;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }

        switch (mag) {
            case NEAREST:
                magFilter = GLES20.GL_NEAREST;
                break;
            case LINEAR:
                magFilter = GLES20.GL_LINEAR;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }

        // The native side creates and binds the texture; the bitmap is uploaded into it below.
        ptr = NativeLib.INSTANCE.auTextureCreate(wrapMode, minFilter, magFilter, textureId);

        // Relies on the texture still being bound to GL_TEXTURE_2D, and fills mip level 0 from the
        // bitmap's pixels.
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap.getBitmap(), 0);

        // Mipmapped min filters need the full mip chain, or the texture is incomplete when
        // sampled.
        switch (min) {
            case NEAREST:
            case LINEAR:
                break;
            case LINEAR_MIPMAP_NEAREST:
            case LINEAR_MIPMAP_LINEAR:
            case NEAREST_MIPMAP_NEAREST:
            case NEAREST_MIPMAP_LINEAR:
                GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D);
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }

        // Unbinding keeps later texture calls from changing this texture.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

        return ptr;
    }

    /**
     * Public static field shared by all callers; no method in this class reads it.
     */
    public static AssetManager assetManager;
}
