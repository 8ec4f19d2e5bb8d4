package com.selrolix.aurea.graphics

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.selrolix.aurea.private_.TextureUploader

class AuBitmap(filename: String) {

    val bitmap: Bitmap

    init {
        bitmap = if (filename.startsWith("file://")) {
            val transformedPath = filename.removePrefix("file:///android_asset/")
            TextureUploader.assetManager.open(transformedPath).use { inputStream ->
                BitmapFactory.decodeStream(inputStream)
            }
        } else {
            BitmapFactory.decodeFile(filename)
        }
    }

    val width: Int get() = bitmap.width
    val height: Int get() = bitmap.height
}
