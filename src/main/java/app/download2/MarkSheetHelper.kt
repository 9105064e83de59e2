/*
 * Holds one book's mark-sheet state and builds from it the exams and audio entries that callers
 * read. selectExam looks up an exam by subtitle code in examCache. On the first request for a code
 * it builds a MarkSheetExam from the matching title and subtitle, and it sets currentExam.
 * deleteExam removes an exam's database row and clears the exam's stored key. buildAudioEntities
 * must run before isAllDownloaded can be true, because that property reads only the map this
 * method fills.
 */
package app.download2

import android.content.Context
import android.net.Uri
import jp.co.valnerio.lanbelix.domain.entity.BookAudioEntity
import jp.co.valnerio.lanbelix.domain.entity.MarkSheetData
import jp.co.valnerio.lanbelix.domain.entity.MarkSheetExam
import jp.co.valnerio.lanbelix.domain.repository.Repository
import jp.co.valnerio.lanbelix.realm.models.DBMarkSheetExam
import app.model.AudioKind
import app.common.AppHelpers

/**
 * One book's mark sheet: its data, the exams built from it (by subtitle code), the one being taken,
 * and the audio files it plays. (Its other R8-merged kinds stand in MarkSheetHelper.library.kt.)
 */
class MarkSheetHelper {
    @JvmField
    var alcSkuId: String

    @JvmField
    val repository: Repository

    @JvmField
    var markSheetData: MarkSheetData

    /**
     * Keyed by subtitleUniqueCode and filled lazily by selectExam, so an exam built once is reused
     * on later selections of the same code.
     */
    @JvmField
    var examCache: MutableMap<String, MarkSheetExam>

    /**
     * Null until an exam is selected, and reset to null when selectExam gets a code that matches
     * no subtitle.
     */
    @JvmField
    var currentExam: MarkSheetExam? = null

    /**
     * Keyed by audio file name in insertion order, so entries keep the order of
     * markSheetData.audio; buildAudioEntities clears and refills it.
     */
    @JvmField
    val audioEntities: LinkedHashMap<String, BookAudioEntity>

    constructor(repo: Repository, alcSkuId: String, markSheetData: MarkSheetData) {
        repository = repo
        examCache = LinkedHashMap<String, MarkSheetExam>()
        audioEntities = LinkedHashMap<String, BookAudioEntity>()
        this.alcSkuId = alcSkuId
        this.markSheetData = markSheetData
    }

    /**
     * Does nothing when the exam has no stored key or when no row with that id exists; the key is
     * cleared only after the delete commits.
     */
    fun deleteExam(exam: MarkSheetExam) {
        if (exam.dbMarkSheetExamPk != null) {
            val database = (repository as Repository).database
            val dbMarkSheetExamPk = exam.dbMarkSheetExamPk!!
            val onDeleted = { exam.dbMarkSheetExamPk = null }
            val queryRealm = database.openRealm().realm
            try {
                val query = queryRealm.where(DBMarkSheetExam::class.java)
                query.equalTo("id", dbMarkSheetExamPk)
                val dbMarkSheetExam = query.findFirst() as DBMarkSheetExam?
                if (dbMarkSheetExam != null) {
                    // The delete runs in its own transaction. If deleteFromRealm or the commit
                    // throws, the finally block cancels the open transaction before closing.
                    // onDeleted is then skipped, so the exam keeps its key.
                    val realm = database.openRealm().realm
                    try {
                        realm.beginTransaction()
                        dbMarkSheetExam.deleteFromRealm()
                        realm.commitTransaction()
                    } finally {
                        if (realm.isInTransaction) {
                            realm.cancelTransaction()
                        }
                        realm.close()
                    }
                    onDeleted()
                }
            } finally {
                // The query realm stays open until the nested delete finishes, because
                // dbMarkSheetExam belongs to it and must stay usable during the delete.
                queryRealm.close()
            }
        }
    }

    fun getAlcSkuId(): String {
        return alcSkuId as String?
            ?: throw UninitializedPropertyAccessException("lateinit property alcSkuId has not been initialized")
    }

    fun getMarkSheetData(): MarkSheetData {
        return markSheetData as MarkSheetData?
            ?: throw UninitializedPropertyAccessException("lateinit property markSheetData has not been initialized")
    }

    /**
     * Numbers entries from 1 by their position in the audio list. For files A, B, A, the map holds
     * A as 1 and B as 2, and the repeated A is skipped. An entry is marked downloaded when a
     * target file for it already exists.
     */
    fun buildAudioEntities(context: Context) {
        val entities = audioEntities as LinkedHashMap<String, BookAudioEntity>
        entities.clear()
        getMarkSheetData().audio.values.toList().forEachIndexed { index, audio ->
            val number = index + 1
            if (!entities.containsKey(audio.fileName)) {
                val uri: Uri? = AppHelpers.getExistingTargetFileUri(context, AudioKind.AUDIO, getAlcSkuId(), audio.fileName)
                entities[audio.fileName] = BookAudioEntity(
                    number,
                    audio.title,
                    audio.fileName,
                    audio.sizeKB.toDouble(),
                    0,
                    0,
                    false,
                    null,
                    uri != null
                )
            }
        }
    }

    /**
     * False when there are no entries, so an unbuilt or empty list never reads as complete;
     * otherwise true only if every entry is downloaded.
     */
    val isAllDownloaded: Boolean
        get() {
            val entities = audioEntities as LinkedHashMap<String, BookAudioEntity>
            if (entities.isEmpty()) {
                return false
            }
            val it = entities.values.iterator()
            while (it.hasNext()) {
                val bookAudioEntity = it.next()
                if (!bookAudioEntity.isDownloaded) {
                    return false
                }
            }
            return true
        }

    /**
     * The first matching subtitle across titles wins; a code that matches nothing caches nothing.
     */
    fun selectExam(subtitleUniqueCode: String) {
        val exams = examCache as LinkedHashMap<String, MarkSheetExam>
        if (!exams.containsKey(subtitleUniqueCode)) {
            currentExam = null
            for (title in getMarkSheetData().title) {
                for (subtitle in title.subtitleList) {
                    if (subtitle.subtitleUniqueCode == subtitleUniqueCode) {
                        exams[subtitleUniqueCode] = MarkSheetExam(
                            getAlcSkuId(),
                            title,
                            subtitle,
                            getMarkSheetData().item
                        )
                        currentExam = exams[subtitleUniqueCode]
                        return
                    }
                }
            }
            return
        }
        currentExam = exams[subtitleUniqueCode]
    }
}
