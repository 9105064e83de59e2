package app.storage

import java.io.File

/**
 * The folder the downloads are written to before they are unpacked (AppHelpers.getTempDirectory),
 * one per process: its creator takes [lock] and reads [instance] again inside it.
 */
class TempFileStore(@JvmField val directory: File) {

    class Lock

    companion object {
        @JvmField
        var instance: TempFileStore? = null

        @JvmField
        val lock = Lock()
    }
}
