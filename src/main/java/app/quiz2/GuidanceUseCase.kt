/*
 * Decides which guidance pages a screen still has to show and records the ones the user has seen,
 * keeping each seen key in a stored dictionary with the value "true". pagesFor maps a screen state
 * to its full page list by the state's ordinal, and some lists change in consumer or library mode.
 * unshownPages and hasUnshownPages filter that list against the dictionary, and markShown adds
 * keys to it. Read and write failures are not thrown: onError receives a warning-level exception
 * instead. getStudyPerDay separately reads an optional daily study setting.
 */
package app.quiz2

import app.common.AppHelpers
import app.permission3.ErrorCode
import app.permission3.LogLevel2
import app.userid.LoadLanbelixUserIdUseCase
import app.userid.EditLanbelixUserIdUseCase
import app.agreement.IsAgreeLatestVersionUseCase
import jp.co.valnerio.lanbelix.domain.repository.Repository
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore
import timber.log.Timber

class GuidanceUseCase(
    private val repository: Repository,
    private val loadLanbelixUserId:LoadLanbelixUserIdUseCase,
    private val editLanbelixUserId:EditLanbelixUserIdUseCase,
    private val isAgreeLatestVersion: IsAgreeLatestVersionUseCase,
) : SafeRunner(){
    /**
     * Returns null when the setting was never stored, so callers can tell an unset value from any
     * stored Int, including 0. The key check comes first so a missing key is never read through
     * getInt.
     */
    fun getStudyPerDay(): Int? {
        // 未設定の場合はnullを返す
        val hasKey:Boolean = repository.kvStore.hasKey(RepositoryKvStore.DataKeys.StudyPerDay)
        if(!hasKey) return null

        val studyPerDay: Int = repository.kvStore.getInt(RepositoryKvStore.DataKeys.StudyPerDay)
        return studyPerDay
    }

    /**
     * 指定の画面タイプに対して、利用者がまだ閲覧していない案内だけを返す。
     * 閲覧済みの案内はdataKeys.shownGuidanceから除外される
     */
    fun unshownPages( type: ListenUiState, onError :(Exception) -> Unit,): List<EventTypeInfo> {
        // Anything thrown in this block is caught below, including the
        // NoWhenBranchMatchedException that pagesFor raises for an ordinal above 37. An unknown
        // screen therefore yields an empty list plus an onError call.
        try {
            val allPages = pagesFor(type)
            // A page counts as seen when its key is present in the dictionary at all; the stored
            // value is never checked. An empty LinkedHashMap is passed as the default.
            val shown = repository.kvStore.getDictionary(RepositoryKvStore.DataKeys.ShownGuidance, LinkedHashMap())
            // filter keeps the order from pagesFor. For example, if readPage1 is already stored,
            // ordinal 2 outside consumer mode yields readPage2, readPage3 and readPage5, in that
            // order.
            return allPages.filter {
                shown[it.key] == null
            }
        }
        catch (e: Exception){
            // The real cause is only logged. The caller gets a new exception whose message is the
            // key built from WARNING and failedToParseDictData, whatever actually failed.
            Timber.e(e)
            val message = AppHelpers.buildResultEntityKey(level = LogLevel2.WARNING, code = ErrorCode.failedToParseDictData)
            onError(Exception(message))
            // An empty result means either that every page has been seen or that something failed;
            // only the onError call tells the two apart.
            return listOf()
        }
    }

    /**
     * True when at least one page for the screen is unseen. On any failure it is false, because
     * unshownPages then returns an empty list, and onError is still called.
     */
    fun hasUnshownPages(
        type: ListenUiState, onError: (Exception) -> Unit,
    ): Boolean =
        unshownPages(type, onError).isNotEmpty()

    /**
     * Adds every page in list to the seen dictionary and writes the whole dictionary back. A key
     * that is already present is set to the same value again, so marking a page twice changes
     * nothing, and an empty list rewrites the stored data unchanged.
     */
    fun markShown(list: List<EventTypeInfo>, onError: (Exception) -> Unit) {
        val repo = repository

        try {
            // toMutableMap makes a new mutable map, so the existing entries are kept and new keys
            // are only added before the single write below.
            val shown = repo.kvStore.getDictionary(RepositoryKvStore.DataKeys.ShownGuidance, LinkedHashMap()).toMutableMap()

            run {
                list.forEach { i -> shown[i.key] = "true" }
            }

            // The dictionary is written once, after all keys are added, so a failure before this
            // point leaves the stored data as it was.
            repo.kvStore.setDictionary(shown, RepositoryKvStore.DataKeys.ShownGuidance)
        } catch (e: Exception) {
            // Unlike unshownPages, this path does not log the cause; onError receives only the
            // same warning key.
            val message = AppHelpers.buildResultEntityKey(level = LogLevel2.WARNING, code = ErrorCode.failedToParseDictData)
            onError(Exception(message))
        }
    }
    companion object {
        /**
         * Returns the full page list for a screen state, in the order the pages are offered.
         * Because the switch is on ordinal, reordering or inserting constants in ListenUiState
         * moves screens to other branches without any compile error.
         */
        fun pagesFor(type: ListenUiState): List<EventTypeInfo> {
            // Read once per call, so every branch of a single call sees the same mode.
            val consumerMode = AppHelpers.isConsumerOrLibraryMode()
            // 画面タイプの宣言順（ordinal）で分岐する
            return when (type.ordinal) {
                0 ->
                    listOf(
                        EventTypeInfo.topPage,
                    )
                1 ->
                    listOf(
                        EventTypeInfo.selbeRoPage,
                    )
                // For ordinal 2, consumer or library mode gets readPage6 to readPage8 instead of
                // readPage1, readPage2, readPage3 and readPage5.
                2 ->
                    if(consumerMode)
                        listOf(
                            EventTypeInfo.readPage6,
                            EventTypeInfo.readPage7,
                            EventTypeInfo.readPage8,
                        )
                    else {
                        listOf(
                            EventTypeInfo.readPage1,
                            EventTypeInfo.readPage2,
                            EventTypeInfo.readPage3,
                            EventTypeInfo.readPage5,
                        )
                    }

                3 ->
                    listOf(
                        EventTypeInfo.listenPage1,
                        EventTypeInfo.listenPage2,
                        EventTypeInfo.listenPage3,
                        EventTypeInfo.listenPage4,
                    )
                4 ->
                    listOf(
                        EventTypeInfo.bookAudio1,
                        EventTypeInfo.bookAudio2,
                        EventTypeInfo.bookAudio3,
                    )
                5 ->
                    listOf(
                        EventTypeInfo.quizTop,
                    )
                6 ->
                    listOf(
                        EventTypeInfo.mypage
                    )
                7 ->
                    if(consumerMode)
                        listOf(
                            EventTypeInfo.quizResult
                        )
                    else listOf(
                        EventTypeInfo.quizResultCourse
                    )
                // These five ordinals share one list. Consumer mode adds quizTopTimeToeic after
                // quizBottomBtn.
                8,
                9,
                12,
                19,
                23 ->
                    if(consumerMode)
                        listOf(
                            EventTypeInfo.quizBottomBtn,
                            EventTypeInfo.quizTopTimeToeic
                        )
                    else listOf(
                        EventTypeInfo.quizBottomBtn,
                    )
                10,
                11 ->
                    if(consumerMode)
                        listOf(
                            EventTypeInfo.quizBottomBtn,
                            EventTypeInfo.quizTopTimeToeic,
                            EventTypeInfo.quizBottomSegment,
                        )
                    else listOf(
                        EventTypeInfo.quizBottomBtn,
                        EventTypeInfo.quizBottomSegment,
                    )
                // The only difference between the modes is quizTopTimeToeic, which consumer mode
                // places second.
                13,
                14,
                21 ->
                    if(consumerMode)
                        listOf(
                            EventTypeInfo.quizBottomBtn,
                            EventTypeInfo.quizTopTimeToeic,
                            EventTypeInfo.quizBottomSegment,
                            EventTypeInfo.quizQuestionArea
                        )
                    else listOf(
                        EventTypeInfo.quizBottomBtn,
                        EventTypeInfo.quizBottomSegment,
                        EventTypeInfo.quizQuestionArea
                    )
                // Ordinals 15 and 16 give the same four pages in both modes, quizTopTimeToeic
                // included.
                15,
                16 -> listOf(
                    EventTypeInfo.quizBottomBtn,
                    EventTypeInfo.quizTopTimeToeic,
                    EventTypeInfo.quizBottomSegment,
                    EventTypeInfo.quizQuestionArea
                )
                // Outside consumer mode ordinal 17 has no pages, so hasUnshownPages is always
                // false for it there.
                17 ->
                    if(consumerMode)
                        listOf(
                            EventTypeInfo.quizTopTimeVocab,
                            EventTypeInfo.quizTopLeftMode
                        )
                    else emptyList()
                // Ordinal 18 is the reverse case: only non-consumer mode gets a page,
                // quizTopLeftModeV2.
                18 ->
                    if(!consumerMode) listOf(
                        EventTypeInfo.quizTopLeftModeV2)
                        else emptyList()
                20 ->
                    listOf(
                        EventTypeInfo.quizBottomBtn
                    )
                22 ->
                listOf(
                    EventTypeInfo.quizR2no1,
                    EventTypeInfo.quizR2no2,
                    EventTypeInfo.quizR2no3,
                )
                24 ->
                    listOf(
                        EventTypeInfo.quizPronStart,
                        EventTypeInfo.quizPronStop,
                        EventTypeInfo.quizPronResult
                    )
                25 ->
                    listOf(
                        EventTypeInfo.quizSh1Before1,
                        EventTypeInfo.quizSh1Before2,
                        EventTypeInfo.quizSh1Before4,
                        EventTypeInfo.quizSh1Before3,
                    )
                26 ->
                    listOf(
                        EventTypeInfo.quizSh1After1,
                        EventTypeInfo.quizSh1After2,
                        EventTypeInfo.quizSh1After3
                    )
                27 ->
                if(consumerMode)
                    listOf(
                        EventTypeInfo.quizExBefore,
                        EventTypeInfo.quizExAfter,
                        EventTypeInfo.quizTopTimeToeic
                    )
                    else listOf(
                    EventTypeInfo.quizExBefore,
                    EventTypeInfo.quizExAfter
                )
                28 ->
                    listOf(
                        EventTypeInfo.quizD1Before1,
                        EventTypeInfo.quizD1Before2,
                        EventTypeInfo.quizD1Before3,
                    )
                29 ->
                    listOf(
                        EventTypeInfo.quizD1After1,
                        EventTypeInfo.quizD1After2,
                    )
                // Ordinals 30 to 37 use the quizE page set. As in the branches above, consumer
                // mode adds the Toeic timer page second.
                30,31,32,33,34,35 ->
                    if(consumerMode)
                        listOf(
                            EventTypeInfo.quizEBottomBtn,
                            EventTypeInfo.quizETopTimeToeic
                        )
                    else listOf(
                        EventTypeInfo.quizEBottomBtn
                    )
                36 ->
                    if(consumerMode)
                        listOf(
                            EventTypeInfo.quizEBottomBtn,
                            EventTypeInfo.quizETopTimeToeic,
                            EventTypeInfo.quizEQuestionArea
                        )
                    else listOf(
                        EventTypeInfo.quizEBottomBtn,
                        EventTypeInfo.quizEQuestionArea
                    )
                37 ->
                    if(consumerMode)
                        listOf(
                            EventTypeInfo.quizEBottomBtn,
                            EventTypeInfo.quizETopTimeToeic,
                            EventTypeInfo.quizEBottomSegment,
                            EventTypeInfo.quizEQuestionArea
                        )
                    else listOf(
                    EventTypeInfo.quizEBottomBtn,
                    EventTypeInfo.quizEBottomSegment,
                    EventTypeInfo.quizEQuestionArea
                )
                else -> throw NoWhenBranchMatchedException()
            }
        }
    }
}
