package app.model

/**
 * The choices of the profile and walkthrough screens. Each stores its [key] (also its [value]) on
 * the device and in Braze; [id] is its position in the screen's list (also [index]) and [label]
 * its text in the list.
 */
enum class GenderOption(val id: Int, val key: String, val brazeValue: String) {
    FEMALE(0, "female", "f"),
    MALE(1, "male", "m"),
    OTHER(2, "other", "o"),
    PREFER_NOT_TO_SAY(3, "prefer_not_to_say", "p");

    val optionId: Int get() = id
    val index: Int get() = id
    val value: String get() = key

    companion object {
        val options: List<GenderOption> get() = entries
    }
}

enum class LearningLanguageOption(val id: Int, val key: String) {
    ENGLISH(0, "English"),
    CHINESE(1, "Chinese"),
    KOREAN(2, "Korean");

    val index: Int get() = id
    val value: String get() = key
    val label: String get() = key

    companion object {
        val options: List<LearningLanguageOption> get() = entries
    }
}

enum class LearningObjectiveOption(val id: Int, val key: String) {
    TOEIC(0, "TOEIC"),
    WORK(1, "Work"),
    TRAVEL(2, "Travel"),
    HOBBY(3, "Hobby");

    val index: Int get() = id
    val value: String get() = key
    val label: String get() = key

    companion object {
        val options: List<LearningObjectiveOption> get() = entries
    }
}

enum class LearningTimeOption(val id: Int, val key: String) {
    MORNING(0, "Morning"),
    DAYTIME(1, "Daytime"),
    EVENING(2, "Evening"),
    NIGHT(3, "Night");

    val index: Int get() = id
    val value: String get() = key

    companion object {
        val options: List<LearningTimeOption> get() = entries
    }
}

/** The genres offered when the learning language is not English. */
enum class LearningGenreOption(val id: Int, val key: String) {
    BUSINESS(0, "Business"),
    TRAVEL(1, "Travel"),
    STORIES(2, "Stories");

    val index: Int get() = id
    val value: String get() = key
    val label: String get() = key

    companion object {
        val options: List<LearningGenreOption> get() = entries
        val instance get() = this

        /** The codes stored for the chosen genres (ids or keys); unknown ones are dropped. */
        fun toGenreCodes(chosen: List<*>): List<String> =
            chosen.mapNotNull { c -> entries.firstOrNull { it.id == c || it.key == c }?.key }

        fun labelsOf(ids: List<Int>): List<String> = ids.mapNotNull { id -> entries.firstOrNull { it.id == id }?.label }
    }
}

/** The genres offered when the learning language is English. */
enum class EnglishLearningGenreOption(val id: Int, val key: String) {
    NEWS(0, "News"),
    CULTURE(1, "Culture"),
    SCIENCE(2, "Science");

    val index: Int get() = id
    val value: String get() = key
    val label: String get() = key

    companion object {
        val options: List<EnglishLearningGenreOption> get() = entries
        val instance get() = this

        /** The codes stored for the chosen genres (ids or keys); unknown ones are dropped. */
        fun toEnglishGenreCodes(chosen: List<*>): List<String> =
            chosen.mapNotNull { c -> entries.firstOrNull { it.id == c || it.key == c }?.key }

        fun labelsOf(ids: List<Int>): List<String> = ids.mapNotNull { id -> entries.firstOrNull { it.id == id }?.label }
    }
}
