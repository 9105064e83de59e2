package imageloading

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * The transformation DispatchRunnable kind 1 applies to the book top thumbnail: the bitmap is handed
 * on unchanged.
 */
class ImageTransformation : BitmapTransformation() {
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap = toTransform

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("imageloading.ImageTransformation".toByteArray())
    }

    override fun equals(other: Any?): Boolean = other is ImageTransformation

    override fun hashCode(): Int = "imageloading.ImageTransformation".hashCode()
}
