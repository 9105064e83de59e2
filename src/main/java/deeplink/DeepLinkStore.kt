package deeplink

/** The link the app was opened with, kept for the screens after the splash. One store a process. */
class DeepLinkStore private constructor() {
    var offerUnique: OfferUniqueLink? = null
    var offerMultiple: OfferMultipleLink? = null
    var values: List<String> = emptyList()

    /** Replaces what is stored; the offer links are cleared. */
    fun save(vararg values: String) {
        this.values = values.toList()
        offerUnique = null
        offerMultiple = null
    }

    companion object {
        private val instance = DeepLinkStore()

        @JvmStatic
        fun getInstance() = instance
    }
}
