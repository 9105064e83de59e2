/*
 * Holds the mark-sheet screens' state for one selected book: the chosen SKU, the loaded mark sheet
 * model and common data, the filter settings, and the scored exams read from Realm. markSheetModel
 * and markSheetCommon are lateinit, so they must be loaded before anything reads them, such as
 * loadExamsFromRealm, collectResultKeys or saveToSharedState. The companion functions turn stored
 * Realm records into MarkSheetExam objects by pairing JSON answer, flag and time fields with the
 * sheet's question data, and they filter the resulting items for the results list. Loads run on
 * viewModelScope on the IO or Default dispatcher, and results reach screens through LiveData.
 */
package app.markresult

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.chart.AbilityChartModel
import app.common.AppHelpers
import app.coupon3.CoroutineErrorLogger
import app.download2.MarkSheetHelper
import markstore.MarkRecordStore as AnswerRepository
import markstore.MarkAnswerStore as ExamDao
import app.marksheet.MarkSheetBinding
import app.marksheet.MarkSheetDataLoadJob
import app.startup.StartupStep as MarkSheetDataSource
import app.marksheet.MarkSheetViewHolder
import app.permission3.InquiryNavigator
import app.quiz.AnswerFilter
import app.quiz.MarkSheetExamResultSearchSettingModel as MarkSheetExamResultSearchSettings
import app.quiz2.ObmeVioManager as ResultClickListener
import app.data.user.UserIdProvider as LanbelixUserIdProvider
import app.startup.StartupStep as ObmeVioFlow
import markresult.MarkSheetCache
import kotlinx.coroutines.flow.MutableStateFlow
import booktop.ViewModelFactory
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.util.Date
import widgets.IconButtonHost
import java.util.UUID
import jp.co.valnerio.lanbelix.dao.MarkSheetExamDAO
import jp.co.valnerio.lanbelix.domain.entity.ExamStepType
import jp.co.valnerio.lanbelix.domain.entity.MarkSheetCommon
import jp.co.valnerio.lanbelix.domain.entity.MarkSheetData
import jp.co.valnerio.lanbelix.domain.entity.MarkSheetDataItem
import jp.co.valnerio.lanbelix.domain.entity.MarkSheetDataSubtitle
import jp.co.valnerio.lanbelix.domain.entity.MarkSheetDataTitle
import jp.co.valnerio.lanbelix.domain.entity.MarkSheetExam
import jp.co.valnerio.lanbelix.domain.entity.MarkSheetExamItem
import jp.co.valnerio.lanbelix.domain.repository.CustomDateAdapter
import jp.co.valnerio.lanbelix.domain.repository.Repository
import jp.co.valnerio.lanbelix.entity.getExamStepAsInt
import jp.co.valnerio.lanbelix.realm.models.DBMarkSheetExam
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import timber.log.Timber

class MarkSheetViewModel(
    val repository: Repository,
    val markSheetDataSource: MarkSheetDataSource,
    private val answerRepository: AnswerRepository,
    private val examDao: ExamDao,
    private val flow: ObmeVioFlow,
    val sharedState: MarkSheetCache,
    val answerStore: MarkSheetViewHolder,
    private val markSheetLoader: MarkSheetBinding,
    val audioRepository: ResultClickListener,
    val settings: LanbelixUserIdProvider,
) : ViewModel() {

    /**
     * Backing field for the selected SKU. selectedAlcSkuId and selectedSku expose this same
     * object, so a write through either one is seen by both.
     */
    private val _state = MutableLiveData<String?>()
    val selectedAlcSkuId: MutableLiveData<String?> = _state

    /**
     * Set by loadMarkSheetModel; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var markSheetModel: MarkSheetHelper
    lateinit var markSheetCommon: MarkSheetCommon

    /** The selected book under the name the results list reads it by. */
    val selectedSku: MutableLiveData<String?> get() = selectedAlcSkuId

    /** The selected book's scored exams from Realm, for the results list (MarkSheetFragment2). */
    val examItems: Lazy<MutableLiveData<List<DBMarkSheetExam>>> = lazy { MutableLiveData<List<DBMarkSheetExam>>() }

    /**
     * The setter is private. clearFilterState resets this same object's fields instead of
     * replacing it, so anyone holding this reference sees the reset.
     */
    var filterState: MarkSheetExamResultSearchSettings = MarkSheetExamResultSearchSettings(
        radioButtonAll = true,
        radioButtonCorrect = false,
        radioButtonIncorrect = false,
        checkBoxIntuition = false,
        parts = linkedMapOf()
    )
        private set


    init {
        AbilityChartModel()
        AbilityChartModel()
        AbilityChartModel()
    }

    /** The load steps the sync job emits and the mark-sheet tab collects. */
    @Suppress("UNCHECKED_CAST")
    internal val lazyExamSteps = lazy(MarkSheetAudioAction.stateFlowFactory) as Lazy<MutableStateFlow<LoadState>>
    /**
     * The first read creates the state flow through MarkSheetAudioAction.stateFlowFactory; later
     * reads return the same flow.
     */
    internal val uiState get() = lazyExamSteps.value

    /**
     * collectResultKeys clears and refills this list and then returns this same instance.
     */
    var resultKeys: ArrayList<String> = arrayListOf()
    var currentItem: MarkSheetDataItem? = null
    /**
     * Maps the current exam's listening audio files to their entities, in insertion order;
     * updateAudioFileMap rebuilds it.
     */
    private val audioFileMap = linkedMapOf<String, Any?>()

    init {
        val uuid = UUID.randomUUID().toString()
        Timber.d(
            String.format(
                "Current Thread: %d, name: %s, ViewModel UUID: %s",
                Thread.currentThread().id, Thread.currentThread().name, uuid
            )
        )
    }

    companion object {
        val ITEM_ORDER = ViewModelFactory(23)

        /**
         * Applies three filters in turn. The answer filter compares each stored answer with its
         * correct choice, the intuition box keeps only flagged items, and parts keeps an item only
         * when its part maps to true. Example: items in parts A and B with parts = {A: true, B:
         * false} leave only the A items. An empty parts map, as clearFilterState sets, leaves
         * none.
         */
        fun filterExamItems(filterState: AnswerFilter, checkBoxIntuition: Boolean, parts: Map<String, Boolean>, examItems: ArrayList<MarkSheetItem>): ArrayList<MarkSheetItem> {
            val filtered = when (filterState) {
                AnswerFilter.ALL -> examItems
                AnswerFilter.CORRECT -> examItems.filter { it.markSheetDataItem.choicesCorrect == it.examItem.answer }
                AnswerFilter.INCORRECT -> examItems.filter { it.markSheetDataItem.choicesCorrect != it.examItem.answer }
                else -> examItems
            }
            val intuition = if (checkBoxIntuition) {
                filtered.filter { it.examItem.intuition }
            } else {
                filtered
            }
            return intuition.filter { parts[it.markSheetDataItem.part] == true }.toCollection(ArrayList())
        }

        /**
         * Builds one exam item per data item and looks up its answer and time by the question
         * number as a string. Example: no 3 with exam {"3": "B"}, flagsUsed [3, 7] and times {"3":
         * "42"} gives answer B, intuition true and time 42. With no entries it gives an empty
         * answer, intuition false and time 0. A non-numeric time string makes toInt throw
         * NumberFormatException.
         */
        fun buildExamItems(dataItem: List<MarkSheetDataItem>, exam: Map<String, String>, flagsUsed: List<Number>, readingTimePerQuestion: Map<String, String>): ArrayList<MarkSheetExamItem> {
            val answerItem = ArrayList<MarkSheetExamItem>()
            for (item in dataItem) {
                val examItem = MarkSheetExamItem(item.no, item.quizNo)
                val examAnswer = exam[examItem.no.toString()] ?: ""
                examItem.answer = examAnswer
                val bookmark = flagsUsed.firstOrNull { it.toInt() == examItem.no }
                examItem.intuition = bookmark != null
                examItem.time = readingTimePerQuestion[examItem.no.toString()]?.toInt() ?: 0
                answerItem.add(examItem)
            }

            return answerItem
        }

        /**
         * Turns a stored Realm record into a MarkSheetExam. The order of steps matters: the
         * listening and reading data items and the parsed answers, flags and times must all be set
         * before buildExamItems reads them.
         */
        fun createMarkSheetExam(dbMarkSheetExam: DBMarkSheetExam, markSheetTitle: MarkSheetDataTitle, sub: MarkSheetDataSubtitle, data: MarkSheetData): MarkSheetExam {
            val markSheetExam = MarkSheetExam(dbMarkSheetExam.title, markSheetTitle, sub, data.item)
            markSheetExam.subtitle = sub.subtitle
            markSheetExam.listeningDataItem = selectDataItems(sub.itemList.listening, data)
            markSheetExam.readingDataItem = selectDataItems(sub.itemList.reading, data)
            // answers is parsed as a JSON object of question number to chosen answer; a null parse
            // result becomes an empty map.
            markSheetExam.answers = IconButtonHost.buildMoshi().adapter<Map<*, *>>(Map::class.java).fromJson(dbMarkSheetExam.answers) as Map<String, String>? ?: mapOf()
            val listType = Types.newParameterizedType(List::class.java, Int::class.javaObjectType)
            val moshiBuilder = Moshi.Builder()
            moshiBuilder.add(Date::class.java, CustomDateAdapter().nullSafe())
            moshiBuilder.add(KotlinJsonAdapterFactory())
            // questionIds is parsed as a JSON list of integers, and those numbers are the flagged
            // questions that buildExamItems marks as intuition.
            val flagsUsedArray = moshiBuilder.build().adapter<List<Int>>(listType).fromJson(dbMarkSheetExam.questionIds)
            markSheetExam.flagsUsed = flagsUsedArray ?: listOf()
            markSheetExam.examStep = dbMarkSheetExam.getExamStepAsInt()
            markSheetExam.readingTimePerQuestion = IconButtonHost.buildMoshi().adapter<Map<*, *>>(Map::class.java).fromJson(dbMarkSheetExam.scoreDetail) as Map<String, String>? ?: mapOf()
            markSheetExam.readingTimeLimit = dbMarkSheetExam.correctCount * 1000
            markSheetExam.listeningExamItem = buildExamItems(markSheetExam.listeningDataItem, markSheetExam.answers, markSheetExam.flagsUsed, markSheetExam.readingTimePerQuestion)
            markSheetExam.readingExamItem = buildExamItems(markSheetExam.readingDataItem, markSheetExam.answers, markSheetExam.flagsUsed, markSheetExam.readingTimePerQuestion)
            // When parseDate returns null, the current time is used instead.
            markSheetExam.resultAt = InquiryNavigator.parseDate(
                dbMarkSheetExam.updatedAt, "yyyy-MM-dd HH:mm:ss"
            ) ?: Date()
            markSheetExam.dbMarkSheetExamPk = dbMarkSheetExam.id

            return markSheetExam
        }

        /**
         * Keeps the order of sourceDataItemArray and skips numbers that have no entry in
         * data.item. Example: [1, 2, 99] against keys "1" and "2" yields two items.
         */
        fun selectDataItems(sourceDataItemArray: List<Number>, data: MarkSheetData): ArrayList<MarkSheetDataItem> {
            val questionList: ArrayList<MarkSheetDataItem> = ArrayList()
            for (key in sourceDataItemArray) {
                if (data.item.keys.contains(key.toInt().toString()))
                    data.item[key.toInt().toString()]?.let { questionList.add(it) }
            }
            return questionList
        }
    }
    suspend fun loadMarkSheetModel(alcSkuId: String) {
        // The job result is asserted non-null. A null result throws NullPointerException and
        // leaves markSheetModel unset.
        val markSheetData = MarkSheetDataLoadJob(markSheetLoader, alcSkuId).invoke()!!
        markSheetModel = MarkSheetHelper(repository, alcSkuId, markSheetData)
    }

    /** Whether the mark sheet and its common data are in place. */
    fun isModelLoaded() = ::markSheetModel.isInitialized && ::markSheetCommon.isInitialized

    /**
     * Mutates the existing filter object instead of replacing it. The empty parts map makes
     * filterExamItems drop every item until parts are filled again.
     */
    fun clearFilterState() {
        filterState.apply {
            radioButtonAll = true
            radioButtonCorrect = false
            radioButtonIncorrect = false
            checkBoxIntuition = false
            parts = linkedMapOf()
        }
    }

    /**
     * With no current exam, both maps are null and the chart model is built from nulls.
     */
    fun getMarkSheetResultMaps() : AbilityChartModel {
        val partResultMap = (markSheetModel.currentExam as MarkSheetExam?)?.getMarkSheetExamResult()?.partResultMap
        val sectionResultMap = (markSheetModel.currentExam as MarkSheetExam?)?.getMarkSheetExamResult()?.sectionResults
        return AbilityChartModel(partResultMap, sectionResultMap)
    }

    fun getExamStepResult(examStep: ExamStepType, currentExam: Map<String, jp.co.valnerio.lanbelix.domain.entity.MarkSheetCommonItem>) : AbilityChartModel {
        val chartModel = AbilityChartModel(examStep, currentExam, (markSheetModel.currentExam as MarkSheetExam?)?.getMarkSheetExamResult()?.markMap)
        examStep.ordinal
        return chartModel
    }

    /**
     * Part keys and section keys are sorted separately, and the part keys come first. Example:
     * parts {P2, P1} and sections {S1} give [P1, P2, S1]. With no current exam the list is
     * emptied.
     */
    fun collectResultKeys(): ArrayList<String> {
        val partResultKeys = ArrayList<String>()
        val sectionResultKeys = ArrayList<String>()
        (markSheetModel.currentExam as MarkSheetExam?)?.getMarkSheetExamResult()?.partResultMap?.let {
            for (key in it)
                partResultKeys.add(key.key)
        }
        (markSheetModel.currentExam as MarkSheetExam?)?.getMarkSheetExamResult()?.sectionResults?.let {
            for (key in it)
                sectionResultKeys.add(key.key)
        }
        partResultKeys.sort()
        sectionResultKeys.sort()
        resultKeys.run {
            clear()
            addAll(partResultKeys)
            addAll(sectionResultKeys)
        }
        return resultKeys
    }

    /**
     * True only when the SKU matches the current selection and a current exam exists whose title
     * and subtitle numbers both match.
     */
    fun isCurrentExam(openTitleNo: Int, openSubtitleNo: Int, alcSkuId: String): Boolean {
        val currentTitleNo: Int? = (markSheetModel.currentExam as MarkSheetExam?)?.titleNo
        val currentSubtitleNo: Int? = (markSheetModel.currentExam as MarkSheetExam?)?.subtitleNo

        return alcSkuId == selectedAlcSkuId.value && currentTitleNo != null && openTitleNo == currentTitleNo && currentSubtitleNo != null && openSubtitleNo == currentSubtitleNo
    }

    /**
     * Rebuilds examCache from scratch for every subtitle in the sheet. A stored record with a
     * matching sheet code that is not scored becomes a filled-in exam. Otherwise a blank exam is
     * added, unless one is already stored under that code.
     */
    fun loadExamsFromRealm() {
        markSheetModel.examCache = mutableMapOf()
        val alcSkuId = markSheetModel.alcSkuId
        val realm = examDao.realmProvider.openRealm().realm
        val markSheetExamDao = MarkSheetExamDAO(realm)
        // The record keeps the SKU in title, as DBMarkSheetExam's builder writes it.
        val cachedExams = markSheetExamDao.realm
            .where(DBMarkSheetExam::class.java)
            .equalTo("title", alcSkuId)
            .sort("updatedAt")
            .findAll()

        for (title in markSheetModel.markSheetData.title) {
            for (sub in title.subtitleList) {
                // Records are sorted by updatedAt ascending, so find returns the earliest-updated
                // record for this sheet code.
                val exam = cachedExams.find { it.sheetCode == sub.subtitleUniqueCode }

                if (exam != null && exam.examType != ExamStepType.SCORED.stepName)
                    markSheetModel.examCache[sub.subtitleUniqueCode] = createMarkSheetExam(exam, title, sub, markSheetModel.markSheetData)
                else if (!markSheetModel.examCache.containsKey(sub.subtitleUniqueCode)) {
                    markSheetModel.examCache[sub.subtitleUniqueCode] = MarkSheetExam(markSheetModel.alcSkuId, title, sub, markSheetModel.markSheetData.item)
                }
            }
        }
        // Reading cachedExams after this close would fail, so every exam is built before it.
        realm.close()
    }

    /**
     * Loads the selected book's mark sheet and common data when they are not loaded yet, then its
     * scored exams into examItems, newest last.
     */
    fun loadMarkSheetCommon() = viewModelScope.launch(
        Dispatchers.IO + CoroutineExceptionHandler { _, e -> Timber.e(e) }
    ) {
        // With no SKU selected, nothing is loaded and examItems keeps its current value.
        val alcSkuId = selectedAlcSkuId.value ?: return@launch
        // Both loads run whenever either lateinit field is unset, and the common fetch follows the
        // model load.
        if (!isModelLoaded()) {
            loadMarkSheetModel(alcSkuId)
            fetchMarkSheetCommonCoroutine(this@MarkSheetViewModel)
        }
        val realm = examDao.realmProvider.openRealm().realm
        val exams = MarkSheetExamDAO(realm).realm
            .where(DBMarkSheetExam::class.java)
            .equalTo("title", alcSkuId)
            .equalTo("examType", ExamStepType.SCORED.stepName)
            .sort("updatedAt")
            .findAll()
        // copyFromRealm detaches the records so the list stays readable after the close. postValue
        // is used because this code runs on the IO dispatcher.
        val detached = realm.copyFromRealm(exams)
        realm.close()
        examItems.value.postValue(detached)
    }

    /** The answer sheet's pages after reading: the key memo, or the result. */
    enum class PageType { KEY_MEMO, RESULT }

    /** The page the answer sheet moves to, for the screen that shows it. */
    val page = MutableLiveData<PageType>()

    /**
     * Uses setValue, so it must be called on the main thread.
     */
    fun changePage(type: PageType) {
        page.value = type
    }

    /**
     * Starts saveMarkSheet on the Default dispatcher, and its failures are passed to
     * CoroutineErrorLogger.
     */
    fun requestLoad() {
        launchLoadSafe()
    }

    private fun launchLoadSafe() = viewModelScope.launch(
        Dispatchers.Default + CoroutineErrorLogger(CoroutineExceptionHandler.Key, 6),
        block = { saveMarkSheet(this@MarkSheetViewModel) }
    )

    /**
     * Keeps only the listening items whose audio file has an entry in audioEntities, and keys each
     * one by the file's string form.
     */
    fun updateAudioFileMap() {
        audioFileMap.clear()
        (markSheetModel.currentExam as MarkSheetExam?)?.listeningDataItem?.let { dataItems ->
            dataItems.forEachIndexed { i, it ->
                val audioFile = it.listeningAudioFile
                if (markSheetModel.audioEntities.containsKey(audioFile) && !audioFileMap.containsKey(audioFile))
                    audioFileMap[audioFile.toString()] = markSheetModel.audioEntities[audioFile]!!
            }
        }

        val dataItems = (markSheetModel.currentExam as MarkSheetExam?)?.listeningDataItem

        if (dataItems != null) {
            val  videoUrls = audioFileMap.size
            val totalListeningItems = dataItems.size
        }
    }

    /**
     * Both lateinit fields must be set first, or this throws UninitializedPropertyAccessException.
     */
    fun saveToSharedState() {
        sharedState.model = markSheetModel
        sharedState.common = markSheetCommon
    }

    /**
     * Runs flow.execute on the Default dispatcher, except in course or library mode, where it does
     * nothing.
     */
    fun requestUsageCheck() {
        if (!AppHelpers.isCourseOrLibraryMode())
            viewModelScope.launch(
                Dispatchers.Default + CoroutineErrorLogger(CoroutineExceptionHandler.Key, 7)
            ) {
                flow.execute()
            }
    }
}
