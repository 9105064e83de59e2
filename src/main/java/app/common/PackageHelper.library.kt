/*
 * Looks up application and package info through the context's package manager, tells whether the
 * binder caller is an instant app, and builds the loader returned by i0, whose second argument
 * depends on mode. None of these methods keep state between calls.
 */
package app.common

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Binder
import app.model.AudioKind
import app.quiz2.BookAudioDownloader
import kd.k_2
import java.io.File
import s5.n_2
import s5.r_2
import s5.s
import s5.y_2

// Library internals merged into app.common.PackageHelper: Play services' PackageManagerWrapper
// (application/package info, instant-app caller check) and Glide's model-loader factory (i0). Moved here
// unchanged; this file stays out of the build.
class PackageHelperLibrary(val context: Context, val mode: Int) :
    s {

    /**
     * Passes flags straight to the package manager, which throws NameNotFoundException when no
     * package has this name.
     */
    @Throws(PackageManager.NameNotFoundException::class)
    fun queryApplicationInfo(
        flags: Int,
        packageName: String
    ): ApplicationInfo {
        return context.packageManager.getApplicationInfo(packageName, flags)
    }

    @Throws(PackageManager.NameNotFoundException::class)
    fun queryPackageInfo(
        flags: Int,
        packageName: String
    ): PackageInfo {
        return context.packageManager.getPackageInfo(packageName, flags)
    }

    fun isCallerInstantApp(): Boolean {
        val uid = android.os.Binder.getCallingUid()
        // A call from this same process is checked through AppHelpers; a call from any other
        // process is checked by the calling uid's package name.
        val ret = if (uid == android.os.Process.myUid()) {
            AppHelpers.checkInstantApp(context)
        } else {
            val name = context.packageManager.getNameForUid(android.os.Binder.getCallingUid())
            // getNameForUid gives null for an unknown uid, and then the result is false.
            if (name != null) {
                context.packageManager.isInstantApp(name)
            } else {
                false
            }
        }
        return ret
    }

    override fun i0(registry: y_2): r_2 {
        // Mode 2 gives n_2(context, 0); any other mode, for example 0, gives n_2(context, 1).
        return when (mode) {
            2 -> {
                n_2(context, 0)
            }
            else -> {
                n_2(context, 1)
            }
        }
    }
}
