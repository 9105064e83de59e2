package navigation

/**
 * Where the app was asked to go when it started (a deep link or a tapped content card); the home
 * tab opens it once and clears it.
 */
class DeepLinkManager private constructor() {
    var destination: Destination? = null
    var contentCard: Any? = null

    /** The home tab's deep-link destinations, in the order it switches on. */
    enum class Destination {
        NEWS, STUDY_REPORT, STUDY_PER_DAY, COURSE_TOEIC, COURSE_WORD, COURSE_BUSINESS, COURSE_GRAMMAR,
        HOWTO, HOWTO_SHADOWING, BOOK_LIST, SEARCH, SUBSCRIPTION, COUPON_REGISTRATION,
    }

    companion object {
        @JvmStatic
        val shared = DeepLinkManager()
    }
}
