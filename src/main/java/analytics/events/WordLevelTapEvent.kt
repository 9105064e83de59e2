/*
 * Tap event in category TAP, named after the WordLevel whose key matches level.
 */
package analytics.events

import app.lifecycle.BaseActionProvider

data class WordLevelTapEvent(
    val level: String,
) : BaseActionProvider(eventName(level), EventCategory.TAP) {

    override fun toString(): String = "WordLevelTap(level=$level)"

    companion object {
        private fun eventName(level: String): String {
            // Takes the first entry with that key. An unknown level yields the name error instead
            // of throwing.
            val wordLevel = WordLevel.entries.firstOrNull { it.key == level }
            return if (wordLevel != null) "word_level_${wordLevel.alias}_tap" else "error"
        }
    }
}
