/*
 * Wraps a native mesh handle: every constructor asks NativeLib for a new mesh and passes the
 * returned pointer to AuNative, which holds it until close(). A mesh comes from an OBJ file, from
 * a GL primitive mode with vertex and index buffers, or from one of the nested shape classes. Each
 * shape class forwards its sizes unchanged to one native shape function.
 */
package com.selrolix.aurea

/**
 * Each shape creates its native mesh when constructed; close() releases it.
 */
open class AuMesh(ptr: Long) : AuNative(ptr) {

    /**
     * Reads an OBJ file; one that cannot be read throws FileReadException.
     */
    constructor(objFilename: String) : this(NativeLib.auMeshCreateFromFile(objFilename))

    /**
     * primitiveMode is a GL primitive such as GLES20.GL_TRIANGLES.
     */
    constructor(primitiveMode: Int, vertexBuffers: List<AuVertexBuffer>, indexBuffer: AuIndexBuffer)
        : this(NativeLib.auMeshCreate(primitiveMode, LongArray(vertexBuffers.size) { vertexBuffers[it].handle.raw },
            indexBuffer.handle.raw))

    class Rectangle(width: Float, height: Float) : AuMesh(NativeLib.auShapeCreateRectangle(width, height))

    class Arrow(width: Float, h1: Float, h2: Float, thick: Float)
        : AuMesh(NativeLib.auShapeCreateArrow(width, h1, h2, thick))

    class Cube(width: Float, height: Float, depth: Float) : AuMesh(NativeLib.auShapeCreateCube(width, height, depth))

    class Frame(width: Float, height: Float, depth: Float, thick: Float)
        : AuMesh(NativeLib.auShapeCreateFrame(width, height, depth, thick))

    class WireBox(width: Float, height: Float, depth: Float, thick: Float)
        : AuMesh(NativeLib.auShapeCreateWireBox(width, height, depth, thick))

    class Torus(innerRadius: Float, outerRadius: Float, section: Float, radialCount: Int, extrusionCount: Int)
        : AuMesh(NativeLib.auShapeCreateTorus(innerRadius, outerRadius, section, radialCount, extrusionCount))

    class Outlined(outline: FloatArray, scale: Float) : AuMesh(NativeLib.auShapeCreateOutlined(outline, scale))

    /**
     * Path points, radius, segment count, corner radius and tile size reach the native call in
     * this order, and the scene test expects the sizes to echo them in the same order.
     */
    class Extrusion(pathPoints: FloatArray, radius: Float, radialSegments: Int, cornerRadius: Float, uvTileSize: Float)
        : AuMesh(NativeLib.auShapeCreateExtrusion(pathPoints, radius, radialSegments, cornerRadius, uvTileSize))
}
