package model

/**
 * Course filter choices (titles: course_filter_title_array), stored under CourseFilter by [key];
 * [id] is the sheet's check-box id. The entries are the course's mandatory
 * books (the unit page's book_tag_mandatory) and the others.
 */
enum class CourseFilterType(val id: Int, val key: String) {
    MANDATORY(0, "mandatory"),
    OPTIONAL(1, "optional"),
}
