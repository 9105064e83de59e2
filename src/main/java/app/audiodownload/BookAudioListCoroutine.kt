/*
 * Builds the chapter and audio list for the fragment's topAudio and binds it to the RecyclerView.
 * The toggle icon and the click handler are set from whether every audio is downloaded. Next comes
 * one expandable group per chapter, with per-chapter item lists and chapter start offsets stored
 * on the fragment, and then the adapter is attached. Last, it launches AwaitStateCoroutine and
 * shows the player container. topAudio, binding and adapter must be non-null, or the !! reads
 * throw.
 */
package app.audiodownload

import android.graphics.drawable.Drawable
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import booktop4.BookAudioItem
import app.permission3.setDebouncedClick
import app.permission3.setVisible
import com.xwray.groupie.ExpandableGroup
import app.ui.clicks.ClickDispatcher
import jp.co.valnerio.lanbelix.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class BookAudioListCoroutine(
    private val owner: ListenFragment
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val audioList = owner.topAudio!!.audio.chapterList
        // all() is true for an empty chapter list or for chapters with no audio, so an empty book
        // shows the downloaded icon.
        val totalAudioIsDownloaded: Boolean =
            audioList.all { grth -> grth.audioList.all { it.isDownloaded } }

        // The flag is captured now, so ExpandClickListener does not see later download changes
        // until this coroutine runs again.
        owner.binding!!.container.setDebouncedClick(ExpandClickListener(owner, totalAudioIsDownloaded))
        owner.binding!!.imageNext.setDebouncedClick(ClickDispatcher(owner, 5))

        val resId = if (totalAudioIsDownloaded) R.drawable.group6 else R.drawable.ic_download_1
        val loadedDrawable: Drawable? =
            ResourcesCompat.getDrawable(owner.resources, resId, null)
        owner.binding!!.imageToggle.setImageDrawable(loadedDrawable)

        owner.binding!!.imageToggle.setVisible(true)
        owner.binding!!.imageNext.setVisible(false)
        owner.binding!!.progressIndicator.setVisible(false)


        val audioGroupList = owner.topAudio!!.audio.chapterList
        val groupedContents = mutableListOf<ExpandableGroup>()


        // A fresh list replaces the old one, so a rerun does not append to earlier chapters. Each
        // element added below is one chapter's AudioItems, in chapter order.
        owner.pendingSkus = java.util.ArrayList()


        audioGroupList.forEachIndexed { indexingIndex, audioGroup ->
            val itemAction = AudioItemAction(owner, 0)

            val audioContents: List<AudioItem> =
                audioGroup.audioList.mapIndexed { indexingAudioIndex, audio ->
                    val adapter_ = AudioItem(
                        BookAudioItem().apply {
                            // headerIndex ties the row to its chapter, and playback progress and
                            // duration start at zero.
                            headerIndex = indexingIndex
                            audioId = audio.audioId
                            title = audio.title
                            fileName = audio.fileName
                            fileSizeKB = audio.fileSizeKB
                            startTime = audio.startTime
                            endTime = audio.endTime
                            onlyPurchased = audio.onlyPurchased
                            link = audio.link
                            isDownloaded = audio.isDownloaded
                            durationString = audio.durationString
                            progress = 0.0
                            duration = 0.0
                        },
                        ItemCallbacks(itemAction, audio, indexingIndex, indexingAudioIndex)
                    )

                    adapter_
                }


            // A chapter without an index gets an empty header title.
            val audio_title = audioGroup.index?.title.orEmpty()
            val sectionHeader = ExpandableGroup(
                ExpandableRowItem().also {
                    it.data = audio_title
                }
            )

            // Empty chapters still get a header and an empty entry in pendingSkus, which keeps
            // both lists aligned with chapterList.
            if (audioContents.isNotEmpty()) {
                // Items are only announced to the observer while the group is expanded
                sectionHeader.addAll(audioContents)
            }

            owner.pendingSkus.add(audioContents)


            groupedContents.add(sectionHeader)
        }

        // Start position of each chapter in the flattened audio list
        val audioGroupSizeList = owner.topAudio!!.audio.chapterList
        val itemList = java.util.ArrayList<Int>()
        itemList.add(0)
        // Chapters with 3, 0 and 2 audios give [0, 3, 3, 5]. The list has one more entry than
        // there are chapters, and its last entry is the total audio count.
        audioGroupSizeList.forEachIndexed { idx, i ->
            val prefixSum = itemList.last()
            itemList.add(prefixSum + i.audioList.size)
        }
        owner.pendingPositions = itemList
        // This flattened list uses the same order, so pendingPositions[i] indexes the first item
        // of chapter i.
        owner.chapterItems = audioGroupSizeList.flatMap { it.audioList }.map { chapter.ChapterItem(it) }

        owner.binding!!.recyclerView.also { recyclerView ->
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
            with(owner.adapter!!) {
                // Clearing first keeps a rerun from duplicating the groups.
                clear()
                addAll(groupedContents)
            }
            val itemAnimator = recyclerView.itemAnimator
            if (itemAnimator is SimpleItemAnimator) {
                // With change animations off, updated rows are redrawn in place without a
                // cross-fade.
                itemAnimator.supportsChangeAnimations = false
            }
            recyclerView.setHasFixedSize(true)
            recyclerView.adapter = owner.adapter
        }

        // The state wait starts only after the adapter is attached.
        owner.lifecycleScope.launch(
            block = AwaitStateCoroutine(owner)
        )

        owner.binding!!.audioPlayerContainer.setVisible(true)
    }
}
