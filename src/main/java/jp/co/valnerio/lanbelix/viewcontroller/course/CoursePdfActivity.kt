package jp.co.valnerio.lanbelix.viewcontroller.course

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import app.course.ActionClickListener
import jp.co.valnerio.lanbelix.R
import app.lanbelix.viewflow.PdfActivityBase
import jp.co.valnerio.lanbelix.domain.entity.CourseUnitInfo

/**
 * The selected course unit's pages of its book: the reader shows only the unit's pages; its button
 * closes the reading time and opens the unit's quiz confirmation. A finished quiz (result extra
 * "closePdf") closes this screen too.
 */
class CoursePdfActivity : PdfActivityBase(1) {

    var unitInfo = CourseUnitInfo()
    val bookEntity get() = book
    val audioPlayer get() = indexFragment!!
    lateinit var courseQuizGuidanceActivityResultLauncher: ActivityResultLauncher<Intent>

    /** The unit's pages, written as "3,4,5" or "3-5". */
    override fun loadPageNumbers(): Array<Int> =
        unitInfo.pages.split(',').map { it.trim() }.filter { it.isNotEmpty() }.flatMap { part ->
            val ends = part.split('-').map { it.trim().toInt() }
            (ends.first()..ends.last()).toList()
        }.toTypedArray()

    override fun setupContent() {
        unitInfo = intent.getSerializableExtra("selectedUnit") as? CourseUnitInfo ?: CourseUnitInfo()
        participateId = unitInfo.participateId
        unitIndex = unitInfo.unitIdx
        courseQuizGuidanceActivityResultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == RESULT_OK && result.data?.getBooleanExtra("closePdf", false) == true) finish()
        }
        layoutResId = R.layout.activity_course_pdf
        super.setupContent()
        actionButton = findViewById(R.id.course_pdf_quiz)
        actionButton?.setOnClickListener(ActionClickListener(this, 1))
    }
}
