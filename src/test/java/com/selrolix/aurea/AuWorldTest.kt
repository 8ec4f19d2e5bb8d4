/*
 * Drives AuWorld through its surface and frame calls and reads the native world back through the
 * shadowed NativeLib. A marker's banner is hit at the screen centre with the marker's id, and a
 * marker with id 0 shows a banner that no hit finds. Frames are drawn and anchors moved only once
 * the session is prepared and sized, and anchors are added and removed in order. renderer() and
 * assertThrows are shared with the other tests in the package.
 */
package com.selrolix.aurea

import com.selrolix.math.Mat4f
import com.selrolix.mdk.ar.ARSession
import com.selrolix.mdk.ar.Catalog
import com.selrolix.mdk.ar.Marker
import com.selrolix.stubs.ShadowNativeLib
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadow.api.Shadow

/**
 * Returns the Robolectric shadow of NativeLib, whose node lookups the tests use to inspect native
 * state.
 */
fun renderer(): ShadowNativeLib = Shadow.extract(NativeLib)

@RunWith(RobolectricTestRunner::class)
class AuWorldTest {

    private val session = ARSession()
    private val world = AuWorld(session)
    // Marker 7, 0.2 m on a side, one metre ahead on -z; its pose is reassigned later in one test.
    private val marker = Marker(Catalog.Entry(7, 0.2f), Mat4f.translation(0f, 0f, -1f))
    private val anchor = AuAnchor(marker)

    private fun start() {
        world.onSurfaceCreated(RuntimeEnvironment.getApplication())
        world.onSurfaceChanged(0, 1080, 1920)
    }

    private val native get() = renderer().node<ShadowNativeLib.World>(world.handle.raw)

    @Test
    fun bannerOnMarkerIsHitAtItsFrontFace() {
        start()
        world.add(anchor)
        anchor.showBanner(AuTexture.WHITE)
        world.onDrawFrame()

        val hit = world.hit(540f, 960f)!!
        assertEquals(7L, hit.id)
        // The banner is at z -1, and a distance of 0.9 means its front face is 0.1 m nearer the
        // camera.
        assertEquals(0.9f, hit.distance, 1e-4f)
        assertNull(world.hit(10f, 10f))
    }

    @Test
    fun bannerOfMarkerWithoutIdIsNotHit() {
        start()
        world.add(AuAnchor(Marker(Catalog.Entry(0, 0.2f), marker.pose)).apply { showBanner(AuTexture.WHITE) })
        world.onDrawFrame()

        // The banner is still added as an entity; only hit testing skips it.
        assertEquals(1, native.anchors[0].entities.size)
        assertNull(world.hit(540f, 960f))
    }

    @Test
    fun frameAppliesGeometryAndMovesAnchorsOnlyWhenValid() {
        world.add(anchor)
        anchor.showBanner(AuTexture.WHITE)
        world.onDrawFrame()
        world.onSurfaceCreated(RuntimeEnvironment.getApplication())
        // onSurfaceCreated prepares the session, and the world hands the session's frame-state
        // pointer to the native side.
        assertEquals(session.rawStatePtr, native.frameState)
        world.onDrawFrame()
        // Without onSurfaceChanged the session has no size, so its frame is not valid and nothing
        // is drawn. The anchor keeps its identity matrix.
        assertEquals(0, native.framesDrawn)
        assertArrayEquals(Mat4f.identity().values, native.anchors[0].modelMatrix, 0f)

        world.onSurfaceChanged(1, 1080, 1920)
        // Display geometry reaches the native world only at the next drawn frame.
        assertEquals(0, native.width)
        world.onDrawFrame()
        assertEquals(listOf(1, 1080, 1920, 1), listOf(native.rotation, native.width, native.height, native.framesDrawn))
        assertEquals(7L, world.hit(540f, 960f)?.id)

        marker.pose = Mat4f.translation(0f, 0.5f, -1f)
        // The pose change shows only after a frame. Hit still finds the banner at the centre until
        // onDrawFrame moves the anchor up 0.5 m; after that it is hit at y 480.
        assertEquals(7L, world.hit(540f, 960f)?.id)
        world.onDrawFrame()
        assertNull(world.hit(540f, 960f))
        assertEquals(7L, world.hit(540f, 480f)?.id)

        world.setSpecularDfgTexture(AuTexture.WHITE)
        assertSame(renderer().node<ShadowNativeLib.Texture>(AuTexture.WHITE.handle.raw), native.dfgTexture)
    }

    @Test
    fun anchorsAreAddedAndRemovedInOrder() {
        val others = List(3) { AuAnchor(marker) }
        // On an empty world removeLastAnchor returns null instead of throwing.
        assertNull(world.removeLastAnchor())
        others.forEach { world.add(it) }
        assertThrows<AuException.AlreadyAttached> { world.add(others[0]) }
        val (a, _, c) = others.map { renderer().node<ShadowNativeLib.Anchor>(it.handle.raw) }

        world.remove(others[1])
        assertEquals(listOf(a, c), native.anchors)
        assertThrows<AuException.NotAttached> { world.remove(others[1]) }
        // removeLastAnchor returns the removed wrapper itself.
        assertSame(others[2], world.removeLastAnchor())
        assertEquals(listOf(a), native.anchors)
        world.removeAllAnchors()
        assertEquals(emptyList<Any>(), native.anchors)
        assertNull(world.removeLastAnchor())
    }
}

/**
 * Reified wrapper over JUnit's assertThrows that returns the exception, so callers can inspect it.
 */
inline fun <reified T : Throwable> assertThrows(noinline block: () -> Unit): T =
    org.junit.Assert.assertThrows(T::class.java, block)
