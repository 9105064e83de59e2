/*
 * Builds the memory-cache key for a Uri. For android.resource URIs the key also carries the
 * night-mode bits of the current configuration, so light and dark versions of a resource are
 * cached apart. Any other scheme uses the plain URI string.
 */
package app.coil

import android.content.ContentResolver
import android.content.res.Configuration
import android.graphics.Bitmap
import android.net.Uri
import app.image.ImageOptions
import app.imageutils.ImageUtils

class UriCacheKeyer : CacheKeyer {
    override fun key(data: Any, options: ImageOptions): String {
        val context = options.context
        // This cast throws ClassCastException if anything other than a Uri is passed in.
        val uri = data as Uri
        return if (uri.scheme == ContentResolver.SCHEME_ANDROID_RESOURCE) {
            // read of the default bitmap config; the value itself is not used
            val config: Bitmap.Config = ImageUtils.defaultBitmapConfig
            // For example, with night mode on, uiMode masked by UI_MODE_NIGHT_MASK gives 32, so
            // the key ends in "-32".
            uri.toString() + "-" + (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK)
        } else {
            uri.toString()
        }
    }
}
