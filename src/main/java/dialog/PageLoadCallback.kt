package dialog

/** A web screen that is told when its page has loaded. */
interface PageLoadCallback {
    fun onPageLoaded(url: String)
}
