package util

/** How a course page is loaded, by the network at hand: None (offline) prefers the WebView's cache. */
enum class CacheType { None, Cellular, Wifi }
