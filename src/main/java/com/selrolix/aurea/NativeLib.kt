/*
 * Declares the JNI entry points of the native library, grouped by the kind of object they act on.
 * Objects live on the native side and are passed back and forth as Long handles. Creation
 * functions return a handle, and the other functions take handles as their leading parameter.
 * Results that need more than one return value come back through caller-supplied arrays.
 */
package com.selrolix.aurea

internal object NativeLib {

    /**
     * Runs on the first access to this object, so the library is loaded before any external
     * function below can be called.
     */
    init {
        System.loadLibrary("aurea")
    }

    // Handle
    external fun auHandleDestroy(handle: Long)

    // World
    external fun auWorldCreate(): Long
    external fun auWorldSetDfgTexture(phWorld: Long, phTexture: Long)
    /**
     * AuWorld passes its session's rawStatePtr here, after the session has been prepared.
     */
    external fun auWorldOnSurfaceCreated(phWorld: Long, pFrameState: Long)
    external fun auWorldOnDrawFrame(phWorld: Long)
    /**
     * Argument order is rotation, width, height, unlike session.setDisplayGeometry, which takes
     * width, height, rotation.
     */
    external fun auWorldOnDisplayGeometryChanged(phWorld: Long, displayRotation: Int, width: Int, height: Int)
    external fun auWorldAddAnchor(phWorld: Long, phAnchor: Long)
    external fun auWorldRemoveAnchor(phWorld: Long, phAnchor: Long)
    /**
     * Takes no anchor handle. The Kotlin caller must drop the matching last element from its own
     * list to stay in step.
     */
    external fun auWorldRemoveLastAnchor(phWorld: Long)
    external fun auWorldRemoveAllAnchors(phWorld: Long)
    /**
     * id and distance are output arrays of length one that the native side fills. AuWorld treats
     * an id of 0 as no hit.
     */
    external fun auWorldHit(phWorld: Long, id: LongArray, distance: FloatArray, x: Float, y: Float)

    // Container
    external fun auContainerAddEntity(phContainer: Long, phEntity: Long)
    external fun auContainerRemoveEntity(phContainer: Long, phEntity: Long)
    external fun auContainerRemoveLastEntity(phContainer: Long)
    external fun auContainerRemoveAllEntities(phContainer: Long)

    // Group
    external fun auGroupAddEntity(phGroup: Long, phEntity: Long)
    external fun auGroupRemoveEntity(phGroup: Long, phEntity: Long)
    external fun auGroupRemoveLastEntity(phGroup: Long)
    external fun auGroupRemoveAllEntities(phGroup: Long)

    // Mesh
    external fun auMeshCreateFromFile(objFilename: String?): Long
    /**
     * Takes an array of vertex buffer handles plus one index buffer handle, and returns the new
     * mesh handle.
     */
    external fun auMeshCreate(primitiveMode: Int, phVertexBuffers: LongArray?, phIndexBuffer: Long): Long

    // Texture
    external fun auTextureCreate(wrapMode: Int, minFilter: Int, magFilter: Int, textureId: IntArray?): Long
    /**
     * After the wrap and filter values, the arguments describe the pixel buffer: its level,
     * formats, size and border. mipmaps is a flag.
     */
    external fun auTextureCreateFromBuffer(wrapMode: Int, minFilter: Int, magFilter: Int, level: Int, internalformat: Int, width: Int, height: Int, border: Int, format: Int, type: Int, pixels: ByteArray, mipmaps: Boolean): Long

    // Object
    external fun auBasicObjectCreate(phMesh: Long, phTexture: Long, color: Int, trans: FloatArray?): Long
    external fun auPbrObjectCreate(phMesh: Long, phAlbedoTexture: Long, phRoughnessTexture: Long, trans: FloatArray?): Long
    external fun auObjectSetMesh(phObject: Long, phMesh: Long)
    external fun auObjectSetOcclusion(phObject: Long, value: Boolean)
    external fun auBasicObjectSetColor(phObject: Long, color: Int)

    // Group
    external fun auGroupCreate(trans: FloatArray?): Long


    // Entity
    external fun auEntitySetTransformation(phEntity: Long, trans: FloatArray?)
    external fun auEntityAddAnimation(phEntity: Long, phAnimation: Long): Int
    external fun auEntityRemoveAnimation(phEntity: Long, phAnimation: Long)
    external fun auEntityRemoveLastAnimation(phEntity: Long)
    external fun auEntityRemoveAllAnimations(phEntity: Long)

    /**
     * Associates an entity with the id that auWorldHit can report, along with optional bounds.
     */
    external fun auEntitySetHit(phEntity: Long, id: Long, bounds: FloatArray?)

    external fun auEntitySetVisible(phEntity: Long, visible: Boolean)

    // Anchor
    external fun auAnchorCreate(): Long
    external fun auAnchorSetModelMatrix(phAnchor: Long, modelMatrix: FloatArray)

    // Animation
    external fun auSpinAnimationCreate(anglePerSecond: Float, x: Float, y: Float, z: Float): Long
    external fun auJumpAnimationCreate(speed: Float, x: Float, y: Float, z: Float): Long
    external fun auPulseAnimationCreate(speed: Float, x: Float, y: Float, z: Float): Long
    external fun auFlashAnimationCreate(speed: Float, maxValue: Float, x: Float, y: Float, z: Float): Long

    // Native buffers
    external fun auIndexBufferCreateInt(buffer: IntArray): Long
    external fun auIndexBufferCreateShort(buffer: ShortArray): Long
    /**
     * numberOfEntriesPerVertex tells the native side how to split the flat float array into
     * vertices.
     */
    external fun auVertexBufferCreateFloat(buffer: FloatArray, numberOfEntriesPerVertex: Int): Long

    // Shapes
    external fun auShapeCreateRectangle(width: Float, height: Float): Long
    external fun auShapeCreateArrow(width: Float, h1: Float, h2: Float, thick: Float): Long
    external fun auShapeCreateCube(width: Float, height: Float, depth: Float): Long
    external fun auShapeCreateFrame(width: Float, height: Float, depth: Float, thick: Float): Long
    external fun auShapeCreateWireBox(width: Float, height: Float, depth: Float, thick: Float): Long
    external fun auShapeCreateTorus(innerRadius: Float, outerRadius: Float, section: Float, radialCount: Int, extrusionCount: Int): Long
    external fun auShapeCreateOutlined(outline: FloatArray, scale: Float): Long
    /**
     * pathPoints is a flat float array of path coordinates. radialSegments sets the count of
     * segments around the path.
     */
    external fun auShapeCreateExtrusion(pathPoints: FloatArray, radius: Float, radialSegments: Int, cornerRadius: Float, uvTileSize: Float): Long
}
