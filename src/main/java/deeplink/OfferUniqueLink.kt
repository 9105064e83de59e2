package deeplink

/** Links that open one offer, by the link's host. The app names none yet. */
enum class OfferUniqueLink(val host: String) {
    ;

    companion object {
        val all = entries
    }
}
