// Stand-in for libaurea, the project's native renderer, which is not rebuilt here: a Robolectric
// shadow of com.selrolix.aurea.NativeLib that keeps a plain scene of what the bridge sends and
// answers hits from it. No drawing happens.
package com.selrolix.stubs

import android.opengl.Matrix
import com.selrolix.aurea.AuException
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.io.File
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sqrt

/**
 * Keeps an in-memory scene in place of the native calls: each create call stores a node in a map
 * under the next handle, counting from 1, and other calls look handles up through node(), which
 * throws InvalidHandle for an unknown, released or wrong-kind handle. Worlds, anchors and groups
 * hold entity lists; attaching an item twice throws AlreadyAttached, and removing an absent item,
 * or the last of an empty list, throws NotAttached. Passed transformations are copied, a null one
 * becoming the identity. auWorldHit walks the stored world, its anchors and groups for the nearest
 * hit box entered, and a drawn frame only bumps a counter.
 */
@Implements(className = "com.selrolix.aurea.NativeLib", isInAndroidSdk = false)
class ShadowNativeLib {

    open class Node

    interface Holder {
        val entities: MutableList<Entity>
    }

    open class Entity(var transformation: FloatArray) : Node() {
        var visible = true
        var hitId = 0L
        var bounds: FloatArray? = null
        val animations = mutableListOf<Animation>()
    }

    class World : Node(), Holder {
        override val entities = mutableListOf<Entity>()
        val anchors = mutableListOf<Anchor>()
        var rotation = 0
        var width = 0
        var height = 0
        var frameState = 0L
        var dfgTexture: Texture? = null
        var framesDrawn = 0
    }

    class Anchor : Node(), Holder {
        override val entities = mutableListOf<Entity>()
        var modelMatrix = identity()
    }

    class Group(trans: FloatArray) : Entity(trans), Holder {
        override val entities = mutableListOf<Entity>()
    }

    class SceneObject(var mesh: Mesh, val textures: List<Texture>, var color: Int?, trans: FloatArray) : Entity(trans) {
        var occlusion = true
    }

    /**
     * shape is the creating call's name (Cube, File, Buffers...), sizes its numbers in order; a mesh
     * from a file holds its vertex and face counts.
     */
    class Mesh(val shape: String, val sizes: List<Float>, val buffers: List<Buffer> = emptyList()) : Node()

    class Texture(val wrapMode: Int, val minFilter: Int, val magFilter: Int, val width: Int = 0, val height: Int = 0) : Node()

    class Animation(val kind: String, val params: List<Float>) : Node()

    class Buffer(val size: Int, val entriesPerVertex: Int = 1) : Node()

    private val live = HashMap<Long, Node>()
    private var lastHandle = 0L
    private var lastTextureName = 0

    private fun create(node: Node): Long {
        live[++lastHandle] = node
        return lastHandle
    }

    /**
     * The node behind a live handle; an unknown or released handle, or one of another kind, throws
     * InvalidHandle.
     */
    inline fun <reified T : Any> node(handle: Long): T = nodeOrNull(handle) as? T ?: throw AuException.InvalidHandle()

    fun nodeOrNull(handle: Long): Node? = live[handle]

    private fun <T> attach(list: MutableList<T>, item: T) {
        if (item in list) throw AuException.AlreadyAttached()
        list.add(item)
    }

    private fun <T> detach(list: MutableList<T>, item: T) {
        if (!list.remove(item)) throw AuException.NotAttached()
    }

    private fun <T> detachLast(list: MutableList<T>) {
        if (list.isEmpty()) throw AuException.NotAttached()
        list.removeAt(list.size - 1)
    }

    @Implementation
    fun auHandleDestroy(handle: Long) {
        live.remove(handle) ?: throw AuException.InvalidHandle()
    }

    // World
    @Implementation
    fun auWorldCreate() = create(World())

    @Implementation
    fun auWorldSetDfgTexture(phWorld: Long, phTexture: Long) {
        node<World>(phWorld).dfgTexture = node(phTexture)
    }

    @Implementation
    fun auWorldOnSurfaceCreated(phWorld: Long, pFrameState: Long) {
        node<World>(phWorld).frameState = pFrameState
    }

    @Implementation
    fun auWorldOnDrawFrame(phWorld: Long) {
        node<World>(phWorld).framesDrawn++
    }

    @Implementation
    fun auWorldOnDisplayGeometryChanged(phWorld: Long, displayRotation: Int, width: Int, height: Int) {
        node<World>(phWorld).apply {
            rotation = displayRotation
            this.width = width
            this.height = height
        }
    }

    @Implementation
    fun auWorldAddAnchor(phWorld: Long, phAnchor: Long) = attach(node<World>(phWorld).anchors, node(phAnchor))

    @Implementation
    fun auWorldRemoveAnchor(phWorld: Long, phAnchor: Long) = detach(node<World>(phWorld).anchors, node(phAnchor))

    @Implementation
    fun auWorldRemoveLastAnchor(phWorld: Long) = detachLast(node<World>(phWorld).anchors)

    @Implementation
    fun auWorldRemoveAllAnchors(phWorld: Long) = node<World>(phWorld).anchors.clear()

    /**
     * A camera at the origin looks along -z with y up and a vertical field of view of 90 degrees. The
     * nearest hit box that the ray through pixel (x, y) enters gives id[0] and distance[0]; none gives 0.
     */
    @Implementation
    fun auWorldHit(phWorld: Long, id: LongArray, distance: FloatArray, x: Float, y: Float) {
        val world = node<World>(phWorld)
        val w = world.width.toFloat()
        val h = world.height.toFloat()
        val dir = floatArrayOf((2 * x / w - 1) * w / h, 1 - 2 * y / h, -1f, 0f)
        var bestId = 0L
        var best = Float.POSITIVE_INFINITY

        fun visit(entity: Entity, parent: FloatArray) {
            if (!entity.visible) return
            val m = FloatArray(16)
            Matrix.multiplyMM(m, 0, parent, 0, entity.transformation, 0)
            if (entity is Group) entity.entities.forEach { visit(it, m) }
            val bounds = entity.bounds ?: return
            val t = enter(m, bounds, dir) ?: return
            if (t < best) {
                best = t
                bestId = entity.hitId
            }
        }
        world.entities.forEach { visit(it, identity()) }
        world.anchors.forEach { anchor -> anchor.entities.forEach { visit(it, anchor.modelMatrix) } }

        id[0] = bestId
        distance[0] = if (bestId == 0L) 0f else best * sqrt(dir[0] * dir[0] + dir[1] * dir[1] + 1f)
    }

    /**
     * The ray parameter where the ray from the origin along dir enters the box placed by m, or null.
     */
    private fun enter(m: FloatArray, bounds: FloatArray, dir: FloatArray): Float? {
        val inverse = FloatArray(16)
        if (!Matrix.invertM(inverse, 0, m, 0)) return null
        val origin = FloatArray(4)
        val d = FloatArray(4)
        Matrix.multiplyMV(origin, 0, inverse, 0, floatArrayOf(0f, 0f, 0f, 1f), 0)
        Matrix.multiplyMV(d, 0, inverse, 0, dir, 0)
        var near = 0f
        var far = Float.POSITIVE_INFINITY
        for (axis in 0 until 3) {
            val lo = bounds[axis]
            val hi = bounds[axis + 3]
            if (d[axis] == 0f) {
                if (origin[axis] < lo || origin[axis] > hi) return null
                continue
            }
            val t1 = (lo - origin[axis]) / d[axis]
            val t2 = (hi - origin[axis]) / d[axis]
            near = max(near, min(t1, t2))
            far = min(far, max(t1, t2))
        }
        return if (near <= far) near else null
    }

    // Container: a world, an anchor or a group
    @Implementation
    fun auContainerAddEntity(phContainer: Long, phEntity: Long) = attach(node<Holder>(phContainer).entities, node(phEntity))

    @Implementation
    fun auContainerRemoveEntity(phContainer: Long, phEntity: Long) = detach(node<Holder>(phContainer).entities, node(phEntity))

    @Implementation
    fun auContainerRemoveLastEntity(phContainer: Long) = detachLast(node<Holder>(phContainer).entities)

    @Implementation
    fun auContainerRemoveAllEntities(phContainer: Long) = node<Holder>(phContainer).entities.clear()

    // Group: the same as any container
    @Implementation
    fun auGroupCreate(trans: FloatArray?) = create(Group(trans?.copyOf() ?: identity()))

    @Implementation
    fun auGroupAddEntity(phGroup: Long, phEntity: Long) = auContainerAddEntity(phGroup, phEntity)

    @Implementation
    fun auGroupRemoveEntity(phGroup: Long, phEntity: Long) = auContainerRemoveEntity(phGroup, phEntity)

    @Implementation
    fun auGroupRemoveLastEntity(phGroup: Long) = auContainerRemoveLastEntity(phGroup)

    @Implementation
    fun auGroupRemoveAllEntities(phGroup: Long) = auContainerRemoveAllEntities(phGroup)

    // Mesh
    @Implementation
    fun auMeshCreateFromFile(objFilename: String?): Long {
        val lines = try {
            File(objFilename!!).readLines()
        } catch (e: Exception) {
            throw AuException.FileReadException(objFilename.toString())
        }
        fun count(prefix: String) = lines.count { it.startsWith(prefix) }.toFloat()
        return create(Mesh("File", listOf(count("v "), count("f "))))
    }

    @Implementation
    fun auMeshCreate(primitiveMode: Int, phVertexBuffers: LongArray?, phIndexBuffer: Long): Long {
        val buffers = (phVertexBuffers ?: LongArray(0)).map { node<Buffer>(it) } + node<Buffer>(phIndexBuffer)
        return create(Mesh("Buffers", listOf(primitiveMode.toFloat()), buffers))
    }

    // Texture
    @Implementation
    fun auTextureCreate(wrapMode: Int, minFilter: Int, magFilter: Int, textureId: IntArray?): Long {
        textureId?.set(0, ++lastTextureName)
        return create(Texture(wrapMode, minFilter, magFilter))
    }

    @Implementation
    fun auTextureCreateFromBuffer(wrapMode: Int, minFilter: Int, magFilter: Int, level: Int, internalformat: Int,
                                  width: Int, height: Int, border: Int, format: Int, type: Int, pixels: ByteArray,
                                  mipmaps: Boolean) = create(Texture(wrapMode, minFilter, magFilter, width, height))

    // Object
    @Implementation
    fun auBasicObjectCreate(phMesh: Long, phTexture: Long, color: Int, trans: FloatArray?) =
        create(SceneObject(node(phMesh), listOf(node(phTexture)), color, trans?.copyOf() ?: identity()))

    @Implementation
    fun auPbrObjectCreate(phMesh: Long, phAlbedoTexture: Long, phRoughnessTexture: Long, trans: FloatArray?) =
        create(SceneObject(node(phMesh), listOf(node(phAlbedoTexture), node(phRoughnessTexture)), null,
            trans?.copyOf() ?: identity()))

    @Implementation
    fun auObjectSetMesh(phObject: Long, phMesh: Long) {
        node<SceneObject>(phObject).mesh = node(phMesh)
    }

    @Implementation
    fun auObjectSetOcclusion(phObject: Long, value: Boolean) {
        node<SceneObject>(phObject).occlusion = value
    }

    @Implementation
    fun auBasicObjectSetColor(phObject: Long, color: Int) {
        node<SceneObject>(phObject).color = color
    }

    // Entity
    @Implementation
    fun auEntitySetTransformation(phEntity: Long, trans: FloatArray?) {
        node<Entity>(phEntity).transformation = trans?.copyOf() ?: identity()
    }

    @Implementation
    fun auEntityAddAnimation(phEntity: Long, phAnimation: Long): Int {
        val animations = node<Entity>(phEntity).animations
        attach(animations, node(phAnimation))
        return animations.size - 1
    }

    @Implementation
    fun auEntityRemoveAnimation(phEntity: Long, phAnimation: Long) =
        detach(node<Entity>(phEntity).animations, node(phAnimation))

    @Implementation
    fun auEntityRemoveLastAnimation(phEntity: Long) = detachLast(node<Entity>(phEntity).animations)

    @Implementation
    fun auEntityRemoveAllAnimations(phEntity: Long) = node<Entity>(phEntity).animations.clear()

    @Implementation
    fun auEntitySetHit(phEntity: Long, id: Long, bounds: FloatArray?) {
        node<Entity>(phEntity).apply {
            hitId = id
            this.bounds = bounds?.copyOf()
        }
    }

    @Implementation
    fun auEntitySetVisible(phEntity: Long, visible: Boolean) {
        node<Entity>(phEntity).visible = visible
    }

    // Anchor
    @Implementation
    fun auAnchorCreate() = create(Anchor())

    @Implementation
    fun auAnchorSetModelMatrix(phAnchor: Long, modelMatrix: FloatArray) {
        node<Anchor>(phAnchor).modelMatrix = modelMatrix.copyOf()
    }

    // Animation
    @Implementation
    fun auSpinAnimationCreate(anglePerSecond: Float, x: Float, y: Float, z: Float) =
        create(Animation("Spin", listOf(anglePerSecond, x, y, z)))

    @Implementation
    fun auJumpAnimationCreate(speed: Float, x: Float, y: Float, z: Float) =
        create(Animation("Jump", listOf(speed, x, y, z)))

    @Implementation
    fun auPulseAnimationCreate(speed: Float, x: Float, y: Float, z: Float) =
        create(Animation("Pulse", listOf(speed, x, y, z)))

    @Implementation
    fun auFlashAnimationCreate(speed: Float, maxValue: Float, x: Float, y: Float, z: Float) =
        create(Animation("Flash", listOf(speed, maxValue, x, y, z)))

    // Native buffers
    @Implementation
    fun auIndexBufferCreateInt(buffer: IntArray) = create(Buffer(buffer.size))

    @Implementation
    fun auIndexBufferCreateShort(buffer: ShortArray) = create(Buffer(buffer.size))

    @Implementation
    fun auVertexBufferCreateFloat(buffer: FloatArray, numberOfEntriesPerVertex: Int) =
        create(Buffer(buffer.size, numberOfEntriesPerVertex))

    // Shapes
    private fun shape(name: String, vararg sizes: Float) = create(Mesh(name, sizes.toList()))

    @Implementation
    fun auShapeCreateRectangle(width: Float, height: Float) = shape("Rectangle", width, height)

    @Implementation
    fun auShapeCreateArrow(width: Float, h1: Float, h2: Float, thick: Float) = shape("Arrow", width, h1, h2, thick)

    @Implementation
    fun auShapeCreateCube(width: Float, height: Float, depth: Float) = shape("Cube", width, height, depth)

    @Implementation
    fun auShapeCreateFrame(width: Float, height: Float, depth: Float, thick: Float) =
        shape("Frame", width, height, depth, thick)

    @Implementation
    fun auShapeCreateWireBox(width: Float, height: Float, depth: Float, thick: Float) =
        shape("WireBox", width, height, depth, thick)

    @Implementation
    fun auShapeCreateTorus(innerRadius: Float, outerRadius: Float, section: Float, radialCount: Int,
                           extrusionCount: Int) =
        shape("Torus", innerRadius, outerRadius, section, radialCount.toFloat(), extrusionCount.toFloat())

    @Implementation
    fun auShapeCreateOutlined(outline: FloatArray, scale: Float) = shape("Outlined", *outline, scale)

    @Implementation
    fun auShapeCreateExtrusion(pathPoints: FloatArray, radius: Float, radialSegments: Int, cornerRadius: Float,
                               uvTileSize: Float) =
        shape("Extrusion", *pathPoints, radius, radialSegments.toFloat(), cornerRadius, uvTileSize)

    companion object {
        fun identity() = FloatArray(16).also { Matrix.setIdentityM(it, 0) }
    }
}
