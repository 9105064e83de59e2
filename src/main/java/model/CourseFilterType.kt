package model

/**
 * Course filter choices (titles: course_filter_title_array), stored under CourseFilter by [key];
 * [id] is the sheet's check-box id. No file of the tree shows the entries.
 */
enum class CourseFilterType(val id: Int, val key: String)
