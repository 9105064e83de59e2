package deeplink

/** Links that open the list of offers, by the link's host. The app names none yet. */
enum class OfferMultipleLink(val host: String) {
    ;

    companion object {
        val all = entries
    }
}
