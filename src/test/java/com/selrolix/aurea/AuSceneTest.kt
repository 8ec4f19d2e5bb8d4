/*
 * Exercises the scene wrappers against the shadowed NativeLib, reading each wrapper's native node
 * back by its raw handle. It covers meshes from shapes, buffers and OBJ files, and basic and PBR
 * objects with their mesh, textures, colour and occlusion. It also covers entity visibility,
 * transforms, hit boxes and animations, and groups inside a world probed with hit. Last, it checks
 * that a closed wrapper is released and refused.
 */
package com.selrolix.aurea

import android.opengl.GLES20
import com.selrolix.aurea.graphics.AuCanvas
import com.selrolix.math.Mat4f
import com.selrolix.mdk.ar.ARSession
import com.selrolix.stubs.ShadowNativeLib
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AuSceneTest {

    @get:Rule
    val folder = TemporaryFolder()

    /**
     * Reified T lets a caller name the node type it expects; reading the handle of a closed
     * wrapper throws Destroyed.
     */
    private inline fun <reified T : Any> native(wrapper: AuNative): T = renderer().node(wrapper.handle.raw)

    private fun mesh(wrapper: AuMesh) = native<ShadowNativeLib.Mesh>(wrapper).let { it.shape to it.sizes }

    @Test
    fun meshesAreMadeFromShapesBuffersAndFiles() {
        assertEquals("Cube" to listOf(1f, 2f, 3f), mesh(AuMesh.Cube(1f, 2f, 3f)))
        assertEquals("WireBox" to listOf(1f, 2f, 3f, 0.5f), mesh(AuMesh.WireBox(1f, 2f, 3f, 0.5f)))
        assertEquals("Rectangle" to listOf(1f, 2f), mesh(AuMesh.Rectangle(1f, 2f)))
        assertEquals("Arrow" to listOf(1f, 2f, 3f, 4f), mesh(AuMesh.Arrow(1f, 2f, 3f, 4f)))
        assertEquals("Frame" to listOf(1f, 2f, 3f, 4f), mesh(AuMesh.Frame(1f, 2f, 3f, 4f)))
        // The torus counts are Ints but come back as 8f and 16f, because sizes is a list of
        // floats.
        assertEquals("Torus" to listOf(1f, 2f, 3f, 8f, 16f), mesh(AuMesh.Torus(1f, 2f, 3f, 8, 16)))
        // Outlined reports its outline points first, then the scale.
        assertEquals("Outlined" to listOf(0f, 1f, 2f), mesh(AuMesh.Outlined(floatArrayOf(0f, 1f), 2f)))
        assertEquals("Extrusion" to listOf(0f, 1f, 2f, 6f, 0.1f, 1f),
            mesh(AuMesh.Extrusion(floatArrayOf(0f, 1f), 2f, 6, 0.1f, 1f)))

        val vertices = AuVertexBuffer(FloatArray(9), 3)
        val indices = AuIndexBuffer(intArrayOf(0, 1, 2))
        val fromBuffers = native<ShadowNativeLib.Mesh>(AuMesh(GLES20.GL_TRIANGLES, listOf(vertices), indices))
        assertEquals(listOf(native<ShadowNativeLib.Buffer>(vertices), native(indices)), fromBuffers.buffers)
        // A mesh built from buffers records its primitive mode, GL_TRIANGLES, as its only size.
        assertEquals(listOf(GLES20.GL_TRIANGLES.toFloat()), fromBuffers.sizes)

        val obj = folder.newFile("tri.obj").apply { writeText("v 0 0 0\nv 1 0 0\nv 0 1 0\nf 1 2 3\n") }
        // The OBJ has three vertices and one face, which come back as sizes (3, 1).
        assertEquals("File" to listOf(3f, 1f), mesh(AuMesh(obj.path)))
        assertThrows<AuException.FileReadException> { AuMesh(folder.root.path + "/missing.obj") }
    }

    @Test
    fun objectsKeepMeshTexturesColourAndOcclusion() {
        val cube = AuMesh.Cube(1f, 1f, 1f)
        val basic = AuBasicObject(cube, AuTexture.WHITE, 0xFFFFFFFFu, Mat4f.translation(1f, 2f, 3f))
        val node = native<ShadowNativeLib.SceneObject>(basic)
        // 0xFFFFFFFFu read back as a signed Int is -1.
        assertEquals(-1, node.color)
        assertArrayEquals(Mat4f.translation(1f, 2f, 3f).values, node.transformation, 0f)
        basic.setColor(0xFF0000FFu)
        assertEquals(0xFF0000FF.toInt(), node.color)
        basic.setOcclusion(false)
        assertFalse(node.occlusion)
        val rect = AuMesh.Rectangle(1f, 1f)
        basic.setMesh(rect)
        // setMesh points the node at the rectangle's own native mesh, not a copy.
        assertSame(native<ShadowNativeLib.Mesh>(rect), node.mesh)

        val roughness = AuCanvas(1, 1).buildTexture()
        val pbr = native<ShadowNativeLib.SceneObject>(AuPbrObject(cube, AuTexture.WHITE, roughness, Mat4f.identity()))
        // A PBR object keeps its textures in constructor order: the base texture, then the
        // roughness texture.
        assertEquals(listOf(native<ShadowNativeLib.Texture>(AuTexture.WHITE), native(roughness)), pbr.textures)
        assertSame(native<ShadowNativeLib.Mesh>(cube), pbr.mesh)
    }

    @Test
    fun entityStateAndAnimations() {
        val obj = AuBasicObject(AuMesh.Cube(1f, 1f, 1f), AuTexture.WHITE, 0xFFFFFFFFu, Mat4f.identity())
        val node = native<ShadowNativeLib.SceneObject>(obj)
        obj.visible = false
        assertFalse(node.visible)
        obj.transformation = Mat4f.translation(0f, 1f, 0f)
        assertArrayEquals(obj.transformation.values, node.transformation, 0f)

        obj.enableHit(3, floatArrayOf(-1f, -1f, -1f, 1f, 1f, 1f))
        assertEquals(3L, node.hitId)
        obj.disableHit()
        assertEquals(0L, node.hitId)
        assertNull(node.bounds)
        // Bounds are six numbers with a non-zero extent on each axis. A box with z from 0 to 0 and
        // a four-number array both throw IllegalArgumentException.
        assertThrows<IllegalArgumentException> { obj.enableHit(3, floatArrayOf(-1f, -1f, 0f, 1f, 1f, 0f)) }
        assertThrows<IllegalArgumentException> { obj.enableHit(3, floatArrayOf(-1f, -1f, 1f, 1f)) }

        val spin = AuAnimation.Spin(90f, 0f, 1f, 0f)
        val jump = AuAnimation.Jump(1f, 0f, 1f, 0f)
        val pulse = AuAnimation.Pulse(1f, 1f, 1f, 1f)
        val flash = AuAnimation.Flash(1f, 0.5f, 1f, 1f, 1f)
        // add returns each animation's index in the object's list, counting from 0.
        assertEquals(listOf(0, 1, 2, 3), listOf(spin, jump, pulse, flash).map { obj.add(it) })
        assertEquals(listOf("Spin", "Jump", "Pulse", "Flash"), node.animations.map { it.kind })
        // Adding the same animation to the same object a second time throws AlreadyAttached.
        assertThrows<AuException.AlreadyAttached> { obj.add(spin) }
        obj.remove(jump)
        assertThrows<AuException.NotAttached> { obj.remove(jump) }
        // Jump is already gone, so removing the last animation drops Flash and leaves Spin and
        // Pulse.
        obj.removeLastAnimation()
        assertEquals(listOf("Spin", "Pulse"), node.animations.map { it.kind })
        obj.removeAllAnimations()
        assertEquals(0, node.animations.size)
        // On an empty list removeLastAnimation throws NotAttached, whereas
        // AuWorld.removeLastAnchor returns null.
        assertThrows<AuException.NotAttached> { obj.removeLastAnimation() }
    }

    @Test
    fun groupHoldsAndPlacesItsEntities() {
        val world = AuWorld(ARSession()).apply {
            onSurfaceCreated(null)
            onSurfaceChanged(0, 100, 100)
            onDrawFrame()
        }
        val group = AuGroup(Mat4f.translation(0f, 0f, -2f))
        // Cubes at z 0, 0.5 and 1.0 inside a group at z -2 end up at -2, -1.5 and -1. Each has a
        // 0.2 m hit box and hit id i + 1.
        val objects = List(3) { i ->
            AuBasicObject(AuMesh.Cube(1f, 1f, 1f), AuTexture.WHITE, 0xFFFFFFFFu, Mat4f.translation(0f, 0f, i * 0.5f))
                .apply { enableHit(i + 1L, floatArrayOf(-0.1f, -0.1f, -0.1f, 0.1f, 0.1f, 0.1f)) }
        }
        objects.forEach { group.add(it) }
        world.add(group)
        assertThrows<AuException.AlreadyAttached> { group.add(objects[0]) }
        // The centre ray meets the nearest box first: object 3 at z -1, whose front face at -0.9
        // gives distance 0.9.
        assertEquals(3L, world.hit(50f, 50f)?.id)
        assertEquals(0.9f, world.hit(50f, 50f)!!.distance, 1e-5f)

        group.removeLastEntity()
        // With object 3 removed, object 2 at z -1.5 is now the nearest.
        assertEquals(2L, world.hit(50f, 50f)?.id)
        group.remove(objects[0])
        assertThrows<AuException.NotAttached> { group.remove(objects[0]) }
        group.transformation = Mat4f.translation(0f, 0f, -3f)
        // Moving the group to z -3 puts object 2 at -2.5, so its front face is at distance 2.4.
        assertEquals(2.4f, world.hit(50f, 50f)!!.distance, 1e-5f)
        group.visible = false
        // A hidden group also hides its entities from hit.
        assertNull(world.hit(50f, 50f))
        group.removeAllEntities()
        assertEquals(0, native<ShadowNativeLib.Group>(group).entities.size)
    }

    @Test
    fun closedWrapperIsReleasedAndRefused() {
        val mesh = AuMesh.Cube(1f, 1f, 1f)
        val raw = mesh.handle.raw
        mesh.close()
        assertNull(renderer().nodeOrNull(raw))
        // After close the native node is gone, and reading the handle throws Destroyed. The same
        // check stops the closed mesh from being used to build an object.
        assertThrows<AuException.Destroyed> { mesh.handle.raw }
        assertThrows<AuException.Destroyed> { AuBasicObject(mesh, AuTexture.WHITE, 0xFFFFFFFFu, Mat4f.identity()) }
        // A second close must complete without throwing.
        mesh.close()
    }
}
