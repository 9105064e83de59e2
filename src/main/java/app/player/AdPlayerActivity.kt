/*
 * Tells a caller, once and at the time of the call, whether the active network is Wi-Fi, another
 * kind, or absent.
 */
package app.player

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import util.CacheType

/** Tells a course screen which network it loads its page over (CacheType.None when offline). */
object AdPlayerActivity {
    @JvmStatic
    fun onAudioFocusChange(context: Context, callback: (CacheType) -> Unit) {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork)
        callback(
            when {
                // No active network, or no capabilities for it, counts as offline.
                capabilities == null -> CacheType.None
                // Any network with a Wi-Fi transport counts as Wifi. Every other transport,
                // Ethernet included, is reported as Cellular.
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> CacheType.Wifi
                else -> CacheType.Cellular
            }
        )
    }
}
