/*
 * One class with two unrelated modes chosen by type, reusing its constructor slots as differently
 * typed values that are cast only when invoked. Type 0 is a per-unit callback for sending study
 * times. It sorts each CourseStudyTime into sent or failed lists, and once their combined size
 * equals the size of holder2 it saves the failed ones, passes the send entity on and resets it.
 * Any other type dispatches a BookListAction to the view model, favorite callbacks, navigation or
 * Compose state. A slot holding the wrong type throws ClassCastException at that point.
 */
package app.quiz2

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.bookshelf.AddFavoriteAction
import app.bookshelf.AudioLibraryViewModel
import app.library.BookListAction
import app.bookshelf.NavigateToBookTopAction
import app.bookshelf.RemoveDownloadedAction
import app.bookshelf.RemoveFavoriteAction
import app.ui.screens.BookDetailData
import app.quiz.StudyTimeManager
import jp.co.valnerio.lanbelix.domain.entity.CourseStudyTime
import jp.co.valnerio.lanbelix.domain.entity.ObmeVioSendEntity
import java.io.Serializable
import java.util.ArrayList

class StudySyncHandler(
    private val repository3: Any?,
    private val result2: Serializable?,
    private val holder: Any?,
    private val holder2: Serializable?,
    private val list: List<*>,
    private val holder3: Any?,
    private val holder4: Any?,
    private val obj: Any?,
    private val type: Int
) : (Any?) -> Unit {

    override fun invoke(forceFetch: Any?) {
        when (type) {
            0 -> {
                // A null exception means this unit was sent. If repository3 is null, the callback
                // does nothing.
                val it = forceFetch as Exception?
                (repository3 as CourseStudyTime?)?.also { entity ->
                    @Suppress("UNCHECKED_CAST")
                    val sentUnits = holder as java.util.ArrayList<CourseStudyTime>
                    @Suppress("UNCHECKED_CAST")
                    val failedUnits = result2 as java.util.ArrayList<CourseStudyTime>
                    if (it != null) {
                        failedUnits.add(entity)
                    } else {
                        sentUnits.add(entity)
                    }

                    // The final step runs only on an exact match. With three expected units, it
                    // runs on the third callback.
                    if (failedUnits.size + sentUnits.size == (holder2 as java.util.ArrayList<*>).size) {
                        // 送信対象と同じエントリIDは送信しない
                        val unsaved = ArrayList<CourseStudyTime?>()
                        val sendEntity = obj as ObmeVioSendEntity
                        // Entries whose participateId differs from the send entity's are added to
                        // failedUnits so they are saved too. Null entries are dropped in the loop
                        // below.
                        for (entity3 in list) {
                            val time = entity3 as CourseStudyTime?
                            if (time?.participateId != sendEntity.participateId) {
                                unsaved.add(time)
                            }
                        }
                        unsaved.forEach { entity2 ->
                            entity2?.also {
                                failedUnits.add(entity2)
                            }
                        }

                        val store = holder3 as ObmeVioManager
                        // まだ送れてないやつをローカル保存
                        store.analyticsStore.save(failedUnits)
                        @Suppress("UNCHECKED_CAST")
                        (holder4 as (ObmeVioSendEntity) -> Unit).invoke(sendEntity)
                        StudyTimeManager.resetEntity(sendEntity)
                        store.sendEntity = sendEntity
                    }
                }
            }
            else -> {
                val action = forceFetch as BookListAction
                val self = repository3 as AudioLibraryViewModel
                when (action) {
                    is BookListAction.Refresh -> {
                        self.reset()
                    }
                    is AddFavoriteAction -> {
                        val skuId = action.alcSkuId
                        @Suppress("UNCHECKED_CAST")
                        val book = (holder as MutableState<List<BookDetailData>>).value.first {
                            it.alcSkuId == skuId
                        }
                        @Suppress("UNCHECKED_CAST")
                        val addFavorite = result2 as (String, BookDetailData) -> Unit
                        addFavorite.invoke(skuId, book)
                    }
                    is RemoveFavoriteAction -> {
                        @Suppress("UNCHECKED_CAST")
                        val removeFavorite = holder2 as (String) -> Unit
                        removeFavorite.invoke(action.alcSkuId)
                    }
                    is RemoveDownloadedAction -> {
                        @Suppress("UNCHECKED_CAST")
                        val mh = holder4 as MutableState<Any?>
                        // Sets the SKU first, then replaces the list contents from the action,
                        // then sets the obj state to true.
                        mh.value = action.alcSkuId
                        @Suppress("UNCHECKED_CAST")
                        val buf = list as SnapshotStateList<Any?>
                        buf.clear()
                        buf.addAll(action.downloadedDataList)
                        @Suppress("UNCHECKED_CAST")
                        (obj as MutableState<Any?>).value = true
                    }
                    is NavigateToBookTopAction -> {
                        val skuId = action.alcSkuId
                        // The SKU is removed from the view model before navigation is invoked.
                        self.removeSku(skuId)

                        @Suppress("UNCHECKED_CAST")
                        val navigateAction = holder3 as (String) -> Unit
                        navigateAction.invoke(skuId)
                    }
                }
            }
        }
    }

}
