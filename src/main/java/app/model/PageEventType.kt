package app.model

/**
 * The events the app sends to a web page through `WebViewFragment.sendEncodedResult`; the page's
 * `nativeEvent(type, base64Json)` receives [rawValue].
 */
enum class PageEventType(val rawValue: String) {
    LOAD("load"),
    LOAD_CUMULATIVE("loadCumulative"),
    INSERT_PLUS_BANNER("insertPlusBanner"),
    EDIT("edit"),
    DONE("done"),
    CANCEL("cancel"),
}
