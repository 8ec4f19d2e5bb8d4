package com.selrolix.aurea

import android.opengl.GLES20
import com.selrolix.aurea.graphics.AuCanvas
import com.selrolix.stubs.ShadowNativeLib
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AuLoaderTest {

    @Test
    fun loadsBitmapsFromAssetsAndFiles() {
        AuLoader.init(RuntimeEnvironment.getApplication())
        val asset = AuLoader.loadBitmap("file:///android_asset/icon.png")
        val file = AuLoader.loadBitmap("src/test/assets/icon.png")
        // The same 8 x 6 icon is read both ways, so the asset URL and the file path must give
        // equal sizes.
        assertEquals(listOf(8, 6, 8, 6), listOf(asset.width, asset.height, file.width, file.height))
        assertEquals(0xFF2080E0.toInt(), asset.bitmap.getPixel(3, 3))

        assertThrows<AuException.InvalidContext> { AuLoader.init(null) }
        // A String is not a Context, so init rejects it just as it rejects null.
        assertThrows<AuException.InvalidContext> { AuLoader.init("text") }
    }

    private fun texture(t: AuTexture) = renderer().node<ShadowNativeLib.Texture>(t.handle.raw)
        .let { listOf(it.wrapMode, it.minFilter, it.magFilter) }

    @Test
    fun texturesTakeTheirGlModes() {
        val bitmap = AuLoader.loadBitmap("src/test/assets/icon.png")
        val wraps = listOf(GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_REPEAT, GLES20.GL_MIRRORED_REPEAT)
        val mins = listOf(GLES20.GL_NEAREST, GLES20.GL_LINEAR, GLES20.GL_LINEAR_MIPMAP_LINEAR,
            GLES20.GL_LINEAR_MIPMAP_NEAREST, GLES20.GL_NEAREST_MIPMAP_LINEAR, GLES20.GL_NEAREST_MIPMAP_NEAREST)
        val mags = listOf(GLES20.GL_NEAREST, GLES20.GL_LINEAR)
        // The pairing by index relies on each enum's declaration order matching the order of the
        // GLES20 lists above, giving 3 x 6 x 2 = 36 textures in all.
        for ((i, wrap) in AuTexture.WrapMode.values().withIndex()) {
            for ((j, min) in AuTexture.MinFilter.values().withIndex()) {
                for ((k, mag) in AuTexture.MagFilter.values().withIndex()) {
                    assertEquals(listOf(wraps[i], mins[j], mags[k]), texture(AuTexture(bitmap, wrap, min, mag)))
                }
            }
        }

        val white = renderer().node<ShadowNativeLib.Texture>(AuTexture.WHITE.handle.raw)
        assertEquals(listOf(1, 1), listOf(white.width, white.height))
        assertEquals(listOf(GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_LINEAR_MIPMAP_NEAREST, GLES20.GL_LINEAR),
            texture(AuCanvas(4, 4).buildTexture()))
    }
}
