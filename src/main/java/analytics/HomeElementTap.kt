package analytics

import analytics.events.EventCategory

/** A tap on an element of the home page (the questionnaire banner), logged with its category. */
object HomeElementTap {
    const val eventName = "home_element_tap"
    val category = EventCategory.TAP
}
