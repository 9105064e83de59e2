package app.ui.callbacks

import app.book.BaseApiTask
import app.common.AppHelpers
import app.permission3.LogLevel2

/**
 * Task callbacks sharing one class; kind selects what target is and how it is told.
 * 15: a quiz sub-category row was chosen; the category adapter's listener gets it.
 * 28: CourseStudyTimeTask finished; target gets null when the study time was sent, else the error.
 */
class LambdaDispatcher(private val target: Any?, private val kind: Int) : (Any?) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?) {
        when (kind) {
            15 -> ((target as app.book.list.ContentAdapter).listener as (Any?) -> Any?).invoke(arg)
            28 -> {
                val code = (arg as BaseApiTask).errorCode
                (target as (Any?) -> Unit).invoke(
                    code?.let { Exception(AppHelpers.buildResultEntityKey(LogLevel2.WARNING, it)) }
                )
            }
        }
    }
}
