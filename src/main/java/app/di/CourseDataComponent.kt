package app.di

import app.coursedata.CourseDataStore

/** Entry point of the app's component for the course page bridge: the store of the course session. */
interface CourseDataComponent {
    fun courseDataStore(): CourseDataStore
}
