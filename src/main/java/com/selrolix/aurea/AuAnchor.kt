/*
 * Ties rendered content to a tracked AR marker. Each show method builds meshes and objects in the
 * marker's frame and adds them to this anchor, and update copies the marker's model matrix to the
 * native anchor so the content follows the marker. The mesh and object wrappers are closed when
 * their use blocks end, right after add, so callers never hold them.
 */
package com.selrolix.aurea

import com.selrolix.aurea.graphics.AuBitmap
import com.selrolix.aurea.widgets.AuCallout
import com.selrolix.math.Mat4f
import com.selrolix.math.Vec3f
import com.selrolix.mdk.ar.Catalog
import com.selrolix.mdk.ar.Marker

class AuAnchor(val marker: Marker) : AuNative(NativeLib.auAnchorCreate()), AuContainer {

    /**
     * Example: size 0.1 gives a 0.1 x 0.1 x 0.05 box lifted 0.025 along z. The hit limits of
     * ±0.05, ±0.05, ±0.025 then match the box's extents.
     */
    fun showBanner(texture: AuTexture) {
        val size = marker.info.size
        val trans = Mat4f.translation(0f, 0f, size / 4f)
        AuMesh.Cube(size, size, size / 2f).use { mesh ->
            AuBasicObject(mesh, texture, color = 0xFFFFFFFFu, trans).use { obj ->
                if (marker.info.id != 0L) {
                    val limits = floatArrayOf(-size / 2, -size / 2, -size / 4, size / 2, size / 2, size / 4)
                    obj.enableHit(marker.info.id, limits)
                }
                obj.setOcclusion(false)
                add(obj)
            }
        }
    }

    /**
     * Does nothing when the marker info has no assets.
     */
    fun showAssets(pixelsPerMeters: Float = 1000f, bitmapProvider: (String) -> AuBitmap? = { null }) {
        marker.info.assets?.apply {
            showAssets(this, pixelsPerMeters, bitmapProvider)
        }
    }

    fun showAssets(assets: Array<Catalog.Asset>, pixelsPerMeters: Float = 1000f,
                   bitmapProvider: (String) -> AuBitmap? = { null }) {
        for (asset in assets) {
            val pos  = Vec3f.wrap(asset.position)
            val q    = Catalog.toQuaternion(asset.orientation)
            val assetPose = Mat4f.fromPose(q, pos)

            asset.box?.apply {
                AuMesh.WireBox(this[0], this[1], this[2], 0.0005f * 2).use { mesh ->
                    AuBasicObject(mesh, AuTexture.WHITE, color = 0xFFFFFFFFu, assetPose).use { obj ->
                        obj.setOcclusion(false)
                        add(obj)
                    }
                }
            }

            asset.labels?.apply {
                for (label in this) {
                    val bitmap = label.image?.run { bitmapProvider.invoke(this) }
                    val title = label.title?: asset.name
                    val callout = AuCallout.build(title, label.message, bitmap)

                    // Callout pixels become meters: a 400 x 200 px callout at 1000 px/m gives half
                    // extents of 0.2 m and 0.1 m.
                    val halfQuadWidth = callout.width / pixelsPerMeters / 2
                    val halfQuadHeight = callout.height / pixelsPerMeters / 2
                    val labelPose = Vec3f.wrap(label.position).run {
                        val q = Catalog.toQuaternion(label.orientation)
                        Mat4f.fromPose(q, this)
                    }
                    // The label pose is relative to the asset pose, and the half-size offset is
                    // applied in the label's own frame.
                    val modelMat = assetPose * (labelPose * Mat4f.translation(Vec3f(halfQuadWidth, halfQuadHeight, 0f)))
                    // A label id above zero wins, else the asset id is used. Hit is enabled only
                    // if the chosen id is above zero, with a box 0.002 deep.
                    val id = if (label.id > 0) label.id else asset.id
                    callout.buildObject(modelMat, pixelsPerMeters).use { obj ->
                        if (id > 0) { obj.enableHit(id, floatArrayOf(-halfQuadWidth, -halfQuadHeight, -0.001f,
                                halfQuadWidth, halfQuadHeight, 0.001f)) }
                        obj.setOcclusion(false)
                        add(obj)
                    }
                }
            }
        }
    }

    /**
     * Pushes the matrix returned by marker.updateModelMatrix to the native anchor.
     */
    internal fun update() {
        val m = marker.updateModelMatrix()

        NativeLib.auAnchorSetModelMatrix(handle.raw, m.values)
    }
}
