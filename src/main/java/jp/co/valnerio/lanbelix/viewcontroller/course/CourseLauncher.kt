package jp.co.valnerio.lanbelix.viewcontroller.course

import app.course.BaseCourseActivity
import app.ui.screens.BookDetailData
import jp.co.valnerio.lanbelix.common.MyApplication
import jp.co.valnerio.lanbelix.domain.entity.ApiDownloadEntity

/**
 * Enters the course's book from the unit list (CourseUnitListActivity.navigateToCourse): as the quiz
 * chain (QuizChainLambda) does, the book's quiz data is loaded first (its versions and files, for the
 * units' quizzes); then the book's PDF and audio files that are not on the device yet are collected
 * (the book contents service, as the PDF reader collects them, with the book's audio list) and handed
 * to callback, an empty list meaning the book stands. Until the book is loaded (courseInfo null)
 * nothing happens.
 */
class CourseLauncher(private val app: MyApplication) {
    fun launch(
        activity: BaseCourseActivity,
        courseInfo: BookDetailData?,
        callback: (Exception?, List<ApiDownloadEntity>, Float?) -> Unit
    ) {
        if (courseInfo == null) return
        val sku = courseInfo.alcSkuId
        app.bookVersionService.loadQuizVersions(activity, sku, {
            app.bookContentsService.loadBookEntity(activity, sku) { error, readPage ->
                if (error != null) callback(error, emptyList(), null)
                else app.bookContentsService.loadBookWithUsage(activity, sku, readPage?.allEntity.orEmpty().toMutableList(), null, callback)
            }
        }, { error -> callback(error as? Exception, emptyList(), null) }, {})
    }
}

fun MyApplication.courseLauncher(): CourseLauncher = CourseLauncher(this)
