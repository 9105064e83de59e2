package jp.co.valnerio.lanbelix.viewcontroller.course

import app.course.BaseCourseActivity
import app.ui.screens.BookDetailData
import jp.co.valnerio.lanbelix.common.MyApplication
import jp.co.valnerio.lanbelix.domain.entity.ApiDownloadEntity

/**
 * Enters the course's book from the unit list (CourseUnitListActivity.navigateToCourse): the book's
 * PDF files that are not on the device yet are collected (the book contents service, as the PDF
 * reader collects them) and handed to callback, an empty list meaning the PDF stands. Until the book
 * is loaded (courseInfo null) nothing happens.
 */
class CourseLauncher(private val app: MyApplication) {
    fun launch(
        activity: BaseCourseActivity,
        courseInfo: BookDetailData?,
        callback: (Exception?, List<ApiDownloadEntity>, Float?) -> Unit
    ) {
        if (courseInfo == null) return
        app.bookContentsService.loadBookWithUsage(activity, courseInfo.alcSkuId, mutableListOf(), null, callback)
    }
}

fun MyApplication.courseLauncher(): CourseLauncher = CourseLauncher(this)
