/*
 * init needs an Android Context and throws InvalidContext for null or anything else. The context's
 * asset manager is handed to TextureUploader.
 */
package com.selrolix.aurea

import android.content.Context
import com.selrolix.aurea.graphics.AuBitmap
import com.selrolix.aurea.private_.TextureUploader

object AuLoader {

    fun init(context: Any? = null) {
        if (context !is Context) throw AuException.InvalidContext()
        TextureUploader.assetManager = context.assets
    }

    fun loadBitmap(filename: String) = AuBitmap(filename)
}
