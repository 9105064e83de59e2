package webpage

/** Told by the web view client when a web screen's page has finished loading. */
fun interface PageFinishedHandler {
    fun onPageReady()
}
