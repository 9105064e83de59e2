/*
 * Holds a captured value and a Boolean and, per caseId, acts as a tab title renderer, a page-load
 * callback, or a search step that finds the next delimiter in a CharSequence. Both search cases
 * return a Pair of match start and match length, or null when nothing is found, so a caller can
 * step past each match. The Boolean picks color and text style in case 0, means auto-play in case
 * 1 and means ignore-case in the search cases.
 */
package app.ui.component

import Y.r3_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.lifecycle.lifecycleScope
import app.course.CourseUnitListAction
import app.course.PlayAudioContinuation
import app.permission3.LogLevel2 as AlertLevel
import app.permission3.ErrorCode
import app.ui.theme.ColorPalette
import app.ui.theme.TextStyles
import app.error.ErrorReporter
import jp.co.valnerio.lanbelix.domain.entity.BookReadPageEntity
import jp.co.valnerio.lanbelix.viewcontroller.course.CourseUnitListActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 匿名ラムダ／関数参照の統合クラス。caseId で実行する処理を選ぶ。
 */
class MultiCaseFunction2(
    captured: Any?,
    flag: Boolean,
    private val caseId: Int,
) : kotlin.jvm.internal.Lambda<Any?>(2), Function2<Any?, Any?, Any?> {

    private val capturedValue: Any? = captured
    private val capturedFlag: Boolean = flag

    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (caseId) {
            0 -> {
                val c = p1 as Composer
                val changed = p2 as Int
                run {
                    // Mask 11 keeps bits 0, 1 and 3 of changed, and drawing is skipped only when
                    // they equal 2 and the composer is skipping. For example, changed 2 can skip,
                    // while changed 4 masks to 0 and always draws.
                    if ((changed and 11) != 2 || !c.skipping) {
                        if (isTraceInProgress()) {
                            traceEventStart(669760144, -1, -1, "jp.co.valnerio.lanbelix.design.component.MultiTabSegmentTitle.<anonymous>.<anonymous>.<anonymous> (MultiTabSegment.kt:135)")
                        }
                        val text = capturedValue as String
                        val color = if (capturedFlag) ColorPalette.primary else ColorPalette.secondary
                        val style = if (capturedFlag) TextStyles.selected else TextStyles.normal
                        r3_2.b(text, null, color, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, style, c, 0, 0, 65530)
                        if (isTraceInProgress()) {
                            traceEventEnd()
                        }
                        return Unit
                    }
                    c.skipToGroupEnd()
                    return Unit
                }
            }
            1 -> {
                val error = p1 as Exception?
                val page = p2 as BookReadPageEntity?
                val activity = capturedValue as CourseUnitListActivity
                val shouldAutoPlay = capturedFlag
                // A failure or a missing page ends the call. A report is shown only when auto-play
                // is off: an exception goes to ErrorReporter, and a missing page is shown as a
                // bookContentsNotFound server error.
                if (error != null || page == null) {
                    if (!shouldAutoPlay) {
                        if (error != null) {
                            ErrorReporter.report(activity, error, CourseUnitListAction(activity, 8))
                        } else {
                            CourseUnitListActivity.showServerError(activity, AlertLevel.WARNING, ErrorCode.bookContentsNotFound)
                        }
                    }
                    return Unit
                }
                val scope = activity.lifecycleScope
                // Playback starts on the main dispatcher inside the activity's lifecycleScope, so
                // the coroutine is cancelled along with that lifecycle.
                scope.launch(Dispatchers.Main, block = PlayAudioContinuation(activity, page, shouldAutoPlay, null))
                return Unit
            }
            2 -> {
                val text = p1 as CharSequence
                val startIndex = p2 as Int
                val specChars = capturedValue as CharArray
                val ignoreCase = capturedFlag
                val index = text.indexOfAny(specChars, startIndex, ignoreCase)
                // Delimiters here are single characters, so a match always has length 1. For
                // example, text "a,b" with chars [','] from start 0 gives (1, 1).
                val result = if (index >= 0) Pair(index, 1) else null
                return result
            }
            else -> {
                val text = p1 as CharSequence
                var start = p2 as Int
                @Suppress("UNCHECKED_CAST") val delimiters = capturedValue as List<String>
                val ignoreCase = capturedFlag
                val rawStartIndex = start
                // With one case-sensitive delimiter a plain indexOf is enough. For example, "a--b"
                // with ["--"] from 0 gives (1, 2).
                if (!ignoreCase && delimiters.size == 1) {
                    val delimiter = delimiters[0]
                    val index = text.indexOf(delimiter, rawStartIndex, false)
                    return if (index < 0) null else Pair(index, delimiter.length)
                }
                // A negative start is treated as 0 for the position scan.
                val startIndex = if (rawStartIndex < 0) 0 else rawStartIndex
                val scanEnd = text.length
                // 各位置で最初に一致した区切り文字を探す
                if (text is String) {
                    var candidate = startIndex
                    while (true) {
                        // The labelled lambda is invoked at once and returns the first matching
                        // position and delimiter, or advances candidate and returns null.
                        val locatedMatch = scanStart@{
                            delimiters.forEach { candidateText ->
                                if (candidateText.regionMatches(0, text, candidate, candidateText.length, ignoreCase)) {
                                    return@scanStart candidate to candidateText
                                }
                            }
                            candidate += 1
                            null
                        }()
                        if (locatedMatch != null) {
                            start = locatedMatch.first
                            val matchedText = locatedMatch.second
                            return Pair(start, matchedText.length)
                        }
                        // For "abc" from 0 with no match, positions 0 to 3 are tried, and
                        // candidate reaching 4 ends the scan with null. An empty delimiter matches
                        // at once with length 0.
                        if (candidate > scanEnd) {
                            return null
                        }
                    }
                } else {
                    var candidate = startIndex
                    while (true) {
                        val locatedMatch = scanStart@{
                            delimiters.forEach { candidateText ->
                                if (candidateText.regionMatches(0, text, candidate, candidateText.length, ignoreCase)) {
                                    return@scanStart candidate to candidateText
                                }
                            }
                            candidate += 1
                            null
                        }()
                        if (locatedMatch != null) {
                            start = locatedMatch.first
                            val matchedText = locatedMatch.second
                            return Pair(start, matchedText.length)
                        }
                        if (candidate > scanEnd) {
                            return null
                        }
                    }
                }
            }
        }
    }
}
