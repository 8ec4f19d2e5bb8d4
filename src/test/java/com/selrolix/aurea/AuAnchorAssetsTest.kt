/*
 * Checks what AuAnchor.showAssets adds to an anchor and how those entities answer world.hit. For
 * one asset with two labels, the anchor gets three entities: the asset's wire box, then one
 * callout per label in order, all with occlusion off. Only a label with an image calls the loader
 * callback. A callout reports its label id, or the asset id when the label id is 0. A marker
 * without assets adds no entities.
 */
package com.selrolix.aurea

import com.selrolix.aurea.widgets.AuCallout
import com.selrolix.math.Mat4f
import com.selrolix.mdk.ar.ARSession
import com.selrolix.mdk.ar.Catalog
import com.selrolix.mdk.ar.Marker
import com.selrolix.stubs.ShadowNativeLib
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AuAnchorAssetsTest {

    private val world = AuWorld(ARSession())

    private fun anchorFor(assets: Array<Catalog.Asset>?) =
        AuAnchor(Marker(Catalog.Entry(5, 0.2f, assets), Mat4f.translation(0f, 0f, -1f))).also { world.add(it) }

    private fun entities(anchor: AuAnchor) = renderer().node<ShadowNativeLib.Anchor>(anchor.handle.raw).entities

    /** The pixel of a 1000 x 1000 display that sees the point (x, y, -1). */
    private fun hitAt(x: Float, y: Float) = world.hit((x + 1) * 500, (1 - y) * 500)?.id

    @Test
    fun assetsShowWireBoxAndCalloutsHitByLabelOrAssetId() {
        AuLoader.init(RuntimeEnvironment.getApplication())
        val origin = floatArrayOf(0f, 0f, 0f)
        val labels = arrayOf(
            Catalog.Label(41, "Valve", "Open\r\nslowly", "icon.png", floatArrayOf(-0.6f, 0f, 0f), origin),
            Catalog.Label(0, null, "Pressure ok", null, floatArrayOf(0.1f, 0f, 0f), origin))
        val asset = Catalog.Asset(40, "Pump", floatArrayOf(0f, 0.2f, 0f), origin, floatArrayOf(0.1f, 0.2f, 0.3f), labels)
        val anchor = anchorFor(arrayOf(asset))
        val requested = mutableListOf<String>()
        // The 1000 here is the pixel-per-metre scale: the size check below divides the callout's
        // pixel size by 1000 to get metres.
        anchor.showAssets(1000f) { name -> requested += name; AuLoader.loadBitmap("file:///android_asset/$name") }
        world.onSurfaceCreated(null)
        world.onSurfaceChanged(0, 1000, 1000)
        world.onDrawFrame()

        assertEquals(listOf("icon.png"), requested)
        val (box, valve, pressure) = entities(anchor).map { it as ShadowNativeLib.SceneObject }
        // The wire box takes the asset's box as width, height and depth, plus a 0.001 line
        // thickness.
        assertEquals("WireBox" to listOf(0.1f, 0.2f, 0.3f, 0.001f), box.mesh.shape to box.mesh.sizes)
        // Index 13 is the y translation of a column-major matrix, which here is the asset's 0.2 m
        // y position.
        assertEquals(0.2f, box.transformation[13], 0f)
        // A label without a title takes its asset's name.
        val titled = AuCallout.build("Pump", "Pressure ok")
        assertEquals(listOf(titled.width / 1000f, titled.height / 1000f), pressure.mesh.sizes)
        assertEquals(listOf(false, false, false), listOf(box, valve, pressure).map { it.occlusion })

        // Each callout reaches right from its label's x and is lifted by the asset's 0.2 m. Point
        // x -0.59 is just inside the valve callout and -0.61 is just outside. The pressure label
        // has id 0, so its hit reports the asset's id 40.
        assertEquals(41L, hitAt(-0.59f, 0.21f))
        assertEquals(40L, hitAt(0.11f, 0.21f))
        assertEquals(null, hitAt(-0.61f, 0.21f))
    }

    @Test
    fun markerWithoutAssetsAddsNothing() {
        // The entry's assets are null here, so showAssets must add nothing rather than fail.
        val anchor = anchorFor(null)
        anchor.showAssets()
        assertEquals(0, entities(anchor).size)
    }
}
