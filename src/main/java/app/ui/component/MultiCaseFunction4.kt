/*
 * Holds one captured value and, per caseId, serves as a pager page's content, a lazy list item's
 * content, a factory that builds an SQLiteCursor with bound arguments, or a font resolver that
 * returns a Typeface. The pager and lazy-item cases draw through the passed Composer and return
 * Unit. The other two return the object they build.
 */
package app.ui.component

import android.database.sqlite.SQLiteCursor
import android.database.sqlite.SQLiteCursorDriver
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteQuery
import android.graphics.Typeface
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontSynthesis
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.font.TypefaceResult
import androidx.compose.ui.text.platform.AndroidParagraphIntrinsics
import androidx.compose.ui.text.platform.TypefaceDirtyTrackerLinkedList
import androidx.sqlite.db.SupportSQLiteQuery
import androidx.sqlite.db.framework.FrameworkSQLiteProgram

/**
 * 匿名ラムダ／関数参照の統合クラス。caseId で実行する処理を選ぶ。
 */
class MultiCaseFunction4(
    captured: Any?,
    private val caseId: Int,
) : kotlin.jvm.internal.Lambda<Any?>(4), Function4<Any?, Any?, Any?, Any?, Any?> {

    private val capturedValue: Any? = captured

    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? {
        when (caseId) {
            0 -> {
                p1 as PagerScope
                val page = p2 as Int
                val c = p3 as Composer
                p4 as Int
                if (isTraceInProgress()) {
                    traceEventStart(669764921, -1, -1, "jp.co.valnerio.lanbelix.design.component.MultiTabSegmentContent.<anonymous> (MultiTabSegment.kt:169)")
                }
                @Suppress("UNCHECKED_CAST") val tabContents = capturedValue as ArrayList<(Composer, Int) -> Any?>
                // The page number indexes the captured list directly, so every page shown needs an
                // entry. Each entry is called with changed flags 0.
                tabContents[page].invoke(c, 0)
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
                return Unit
            }
            1 -> {
                val scope = p1 as LazyItemScope
                p2 as Int
                val c = p3 as Composer
                var changed = p4 as Int
                run {
                    // When bits 1 and 2 of changed are both clear, the scope's change state is
                    // filled in: 4 if the composer reports it changed, else 2.
                    if ((changed and 6) == 0) {
                        changed = changed or if (c.changed(scope)) 4 else 2
                    }
                }
                // Mask 131 keeps bits 0, 1 and 7. For example, changed 130 with a skipping
                // composer skips the item, while 131 or 2 still composes.
                if ((changed and 131) == 130 && c.skipping) {
                    c.skipToGroupEnd()
                    return Unit
                }
                if (isTraceInProgress()) {
                    traceEventStart(-1455556126, -1, -1, "androidx.compose.foundation.lazy.LazyListIntervalContent.item.<anonymous> (LazyListIntervalContent.kt:58)")
                }
                val content = capturedValue as ComposableLambda
                // Only bits 1 to 3 of changed (mask 14) reach the item content.
                content.invoke(scope, c, changed and 14)
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
                return Unit
            }
            2 -> {
                p1 as SQLiteDatabase?
                val masterQuery = p2 as SQLiteCursorDriver?
                val editTable = p3 as String?
                val query = p4 as SQLiteQuery?
                val wrapped = FrameworkSQLiteProgram(query!!)
                val binder = capturedValue as SupportSQLiteQuery
                // Arguments are bound into the wrapped query before the cursor is built from that
                // same query.
                binder.bindTo(wrapped)
                return SQLiteCursor(masterQuery, editTable, query)
            }
            else -> {
                val fontFamily = p1 as FontFamily?
                val weight = p2 as FontWeight
                val style = p3 as FontStyle
                val synthesis = p4 as FontSynthesis
                val holder = capturedValue as AndroidParagraphIntrinsics
                val resolved = holder.fontFamilyResolver.resolve(fontFamily, weight, style, synthesis)
                val resolvedFontResult = resolved as? TypefaceResult.Immutable
                // Immutable results are returned as their Typeface and are never added to the
                // tracked list.
                if (resolvedFontResult != null) {
                    val success = resolvedFontResult.value as Typeface
                    return success
                }
                // 変更され得る結果は連結リストの先頭に積んで追跡する
                val currentResult = holder.resolvedTypefaces
                // The holder must point at the new node before its typeface is returned, so the
                // list keeps every non-immutable result, newest first.
                val newResult = TypefaceDirtyTrackerLinkedList(resolved, currentResult)
                holder.resolvedTypefaces = newResult
                return newResult.typeface
            }
        }
    }
}
