package analytics.events

/** The category an analytics event is logged under (its item_category parameter). */
enum class EventCategory(val value: String) {
    TAP("tap"),
    SCREEN("screen"),
    COMPLETE("complete")
}
