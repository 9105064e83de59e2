package app.permission2

import android.Manifest
import android.os.Build

/** What the app must hold to let the user pick a photo: the images permission from API 33, storage before. */
object MediaPermissions {
    val permissions: Array<String> =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) arrayOf(Manifest.permission.READ_MEDIA_IMAGES)
        else arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
}
