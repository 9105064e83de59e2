/*
 * Holds every argument of one book filter widget call and replays it. invoke passes the stored
 * values, together with the composer it receives, to ResourceUtils.bookFilterWidget.
 */
package app.lanbelix.tasks

import coroutines.FilterEventSink
import kotlin.jvm.internal.Lambda
import app.resources.util.ResourceUtils
import runtime.Composer2
import runtime.ComposerHelpers
import app.course.ViewStateProvider

class BookFilterPanelLambda(
    val title: String,
    val subtitle: String,
    val books: List<*>,
    val sections: List<*>,
    val selectedIds: Set<*>,
    val pageCount: Int,
    val onItemSelected: FilterEventSink,
    val onSortChanged: FilterEventSink,
    val coroutineScope: ViewStateProvider,
    val flags: Int
) : Lambda<Unit>(2), Function2<Composer2, Int, Unit> {
    override fun invoke(composer: Composer2, changed: Int) {
        // Bit 0 is forced on before ComposerHelpers.updateChangedFlags transforms the stored
        // flags. For example, stored flags 4 go in as 5. The changed argument of invoke plays no
        // part in this value.
        val updatedFlags = ComposerHelpers.updateChangedFlags(flags or 1)
        ResourceUtils.bookFilterWidget(
            title,
            subtitle,
            books,
            sections,
            selectedIds,
            pageCount,
            onItemSelected,
            onSortChanged,
            coroutineScope,
            composer,
            updatedFlags
        )
    }
}
