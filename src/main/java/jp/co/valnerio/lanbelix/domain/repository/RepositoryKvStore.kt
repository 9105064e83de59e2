/*
 * Wraps two private SharedPreferences files as a typed key-value store addressed by the DataKeys
 * enum. Most reads and writes go to the main file; only the NoBackup methods and remove touch the
 * second file. When a key is flagged canSyncToServer, the setters that check the flag write
 * locally first and then start a background coroutine that hands the raw key and value to
 * SyncKvStoreUseCase. Passing fromServer = true skips that upload. Dates are stored as formatted
 * strings and dictionaries as sets of "key:value" strings, so the matching getters parse them
 * back.
 */
package jp.co.valnerio.lanbelix.domain.repository

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import timber.log.Timber
import app.kvstore.sync.SyncKvStoreUseCase

class RepositoryKvStore(context: Context) {
    companion object {
        private const val KEY_PREFERENCES = "pref_lanbelix"
        private const val KEY_PREFERENCES_NO_BACKUP = "pref_lanbelix_no_backup"
    }

    /**
     * Created on first use inside triggerKVStoreSync and given this repository, so a store that
     * never syncs never builds the use case.
     */
    private val syncKvStoreWithServerUseCase: SyncKvStoreUseCase by lazy { SyncKvStoreUseCase.create(this) }

    /**
     * Main file. resetKV clears only this one, and hasKey checks only this one.
     */
    private val prefs: SharedPreferences = context.getSharedPreferences(
        KEY_PREFERENCES, Context.MODE_PRIVATE
    )
    /**
     * Separate file, read and written only by the NoBackup methods and cleared by remove, but left
     * untouched by resetKV.
     */
    private val noBackupPrefs: SharedPreferences = context.getSharedPreferences(
        KEY_PREFERENCES_NO_BACKUP, Context.MODE_PRIVATE
    )

    /**
     * rawValue is both the preference key and the key sent on sync, so renaming it orphans stored
     * values. canSyncToServer defaults to false.
     */
    enum class DataKeys(val rawValue: String, val canSyncToServer: Boolean = false) {
        Uuid("uuid"),
        AgreeVersion("agreeVersion", true),
        ShownGuidance("shownGuidance", true),
        OnlyWifi("onlyWifi", true),
        StudyPerDay("studyPerDay", true),
        PlaySE("playSE", true),
        History("history"),
        CodeHistory("codeHistory"),
        Receipt("receipt"),
        ReceiptPlus("receiptPlus"),
        SubscriptionStatus("subscriptionStatus"),
        SubscriptionExpirationCheck("subscriptionExpirationCheck"),
        SubscriptionDetailPlan("subscriptionDetailPlan", true),
        UnsubscribedDate("unsubscribedDate"),
        AutoTrialExpire("autoTrialExpire", true),
        AutoTrialIsStarted("autoTrialIsStarted", true),
        AutoTrialIsEnded("autoTrialIsEnded", true),
        AutoTrialShouldRequestTrialApi("autoTrialShouldRequestTrialApi"),
        AutoTrialNoticeId("autoTrialNoticeId"),
        ServerTimeDifference("serverTimeDifference"),
        RefreshHomeViewController("refreshHomeViewController"),
        LastDateShowPopup("lastDateShowPopup"),
        LastDateQuestionnaire1("lastDateQuestionnaire1"),
        AudioPlayer("audioPlayer", true),
        AudioPlayerPosX("audioPlayerPosX"),
        AudioPlayerPosY("audioPlayerPosY"),
        CourseAccessToken("courseAccessToken"),
        CourseRefreshToken("courseRefreshToken"),
        CourseUserId("courseUserId"),
        CourseLastUserId("courseLastUserId"),
        CourseParticipateId("courseParticipateId"),
        CourseUserName("courseUserName"),
        CourseUserEmail("courseUserEmail"),
        CourseReload("courseReload"),
        CourseStudyTime("courseStudyTime"),
        CourseHideCouponMessage("courseHideCouponMessage"),
        IgnoreStudyBooks("ignoreStudyBooks", true),
        CompleteMissionMinute("completeMissionMinute", true),
        CompleteMissionMinuteOld("completeMissionMinite", true),
        CanUseOfferPlan("canUseOfferPlan"),
        ApiBookFavorite("apiLatestGetDateFavorite"),
        ApiBookUsage("bookUsageApiLastCommunicationTime"),
        ApiQuizUsage("quizUsageApiLastCommunicationTime"),
        ApiQuizCategoryUsedDate("quizCategoryUsedDateApiLastCommunicationTime"),
        ApiNews("newsApiLastCommunicationTime"),
        ApiMarkSheet("markSheetApiLastCommunicationTime"),
        ApiObmeVio("obmeVioApiLastCommunicationTime"),
        ApiKvStore("kvStoreApiLastCommunicationTime"),
        InquiryNameMap("inquiryNameMap"),
        InquiryEmailMap("inquiryEmailMap"),
        LanbelixUserIdList("lanbelixUserIdList"),
        ApiV2UrlList("apiV2UrlList"),
        LanbelixUserGender("lanbelixUserGender", true),
        LanbelixUserNickname("lanbelixUserNickname", true),
        LanbelixUserDateOfBirth("lanbelixUserDateOfBirth", true),
        LanbelixUserLearningLanguages("lanbelixUserLearningLanguages", true),
        LanbelixUserPurpose("lanbelixUserPurpose", true),
        LanbelixUserLearningGenres("lanbelixUserLearningGenres", true),
        LanbelixUserLearningTime("lanbelixUserLearningTime", true),
        IsLoggedInUnlimited("isLoggedInUnlimited"),

        HasSeenNotificationPermissionScreen("HasSeenNotificationPermissionScreen"),
        HasSeenNotificationPermissionDialog("HasSeenNotificationPermissionDialog"),
        RecommendedBookFilter("recommendedBookFilter"),
        CourseFilter("courseFilter"),

        FavoriteBooks("favoriteBooksToB"),
        UnitSorting("unitSorting"),

        LastTimeBookSyncServerTimeToC("lastTimeBookSyncServerTimeToC"),
        LastTimeBookSyncServerTimeToB("lastTimeBookSyncServerTimeToB"),

        IsSpecialOfferUser("isSpecialOfferUser", true);

        companion object {
            /**
             * Reverse lookup from a stored key string, so DataKeys("onlyWifi") gives OnlyWifi. Any
             * unknown string gives null.
             */
            operator fun invoke(rawValue: String) =
                DataKeys.entries.firstOrNull { it.rawValue == rawValue }
        }
    }

    /**
     * Each call builds a new IO scope that is not tied to any lifecycle. A failed sync is only
     * logged under "user-kv-store"; the local write made before it stays in place.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> triggerKVStoreSync(key: DataKeys, value: T) {
        val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
            Timber.tag("user-kv-store").e(throwable)
        }

        CoroutineScope(Dispatchers.IO).launch(exceptionHandler) {
            syncKvStoreWithServerUseCase.syncKvStore(key.rawValue, value)
        }
    }

    /**
     * A null result falls back to an empty set, but an absent key returns defValues itself.
     */
    fun getStringSet(key: DataKeys, defValues: Set<String>): MutableSet<String> {
        return prefs.getStringSet(key.rawValue, defValues) ?: mutableSetOf()
    }

    /**
     * Adds one entry and ignores blank input. The sync sends only the added string, not the whole
     * set, and there is no fromServer flag here.
     */
    fun setStringSet(value: String, key: DataKeys) {
        if (value.isBlank()) return
        // Copy the stored set; SharedPreferences must not see its own instance changed
        val set = getStringSet(key, mutableSetOf()).toMutableSet()
        set.add(value)
        setStringSet(set, key.rawValue)

        if (key.canSyncToServer)
            triggerKVStoreSync(key, value)
    }

    /**
     * Returns null when the key is absent, unlike the DataKeys overload.
     */
    fun getStringSet(key: String): MutableSet<String>? {
        return prefs.getStringSet(key, null)
    }

    /**
     * Replaces the whole set and never triggers a sync.
     */
    fun setStringSet(value: Set<String>, key: String) {
        prefs.edit {
            putStringSet(key, value)
        }
    }

    /**
     * Always returns a JSON array string, defaulting to "[]" when nothing is stored.
     */
    fun getLanbelixUserLearningGenres() : String {
        return try {
            getString(DataKeys.LanbelixUserLearningGenres, "[]")
        } catch (ex: ClassCastException) {
            Timber.e(ex)
            // Value is stored as a string set; encode it as a JSON array instead
            val set = getStringSet(key = DataKeys.LanbelixUserLearningGenres, defValues = emptySet())
            val type = Types.newParameterizedType(MutableSet::class.java, String::class.java)
            Moshi.Builder().add(KotlinJsonAdapterFactory()).build().adapter<Set<String>>(type).toJson(set)
        }
    }

    fun getBool(key: DataKeys, defaultValue: Boolean = false): Boolean {
        return prefs.getBoolean(key.rawValue, defaultValue)
    }

    /**
     * Returns defaultValue both when nothing is stored and when the text fails to parse.
     */
    fun getDate(key: DataKeys, defaultValue: Date): Date {
        val text = getString(key, "")
        return if (text.isEmpty()) {
            defaultValue
        } else {
            val date = parseDate(text) ?: return defaultValue
            date
        }
    }

    private fun parseDate(text: String): Date? =
        try {
            // The pattern must match setDate exactly. A new formatter is made on each call, so no
            // SimpleDateFormat instance is shared across threads. The device's default time zone
            // applies.
            SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.JAPAN).parse(text)
        } catch (e: java.text.ParseException) {
            null
        }

    /**
     * Same parsing as getDate, but null stands in for both an absent value and an unparseable one.
     */
    fun getDateOrNull(key: DataKeys): Date? {
        val text = getString(key, "")
        return if (text.isEmpty()) {
            null
        } else {
            parseDate(text) ?: return null
        }
    }

    /**
     * Reverses setDictionary. Each entry is split at colons: the key is the text before the first
     * colon, and the value is the text up to the next colon.
     */
    fun getDictionary(key: DataKeys, defaultValue: Map<String, String>): Map<String, String> {
        val dic = mutableMapOf<String, String>()
        // An absent key yields an empty set and so an empty map. defaultValue is returned only
        // when getStringSet itself gives null.
        prefs.getStringSet(key.rawValue, emptySet())?.apply {
            forEach {
                val items = it.split(":")
                dic[items[0]] = items[1]
            }
        } ?: return defaultValue
        return dic
    }

    /**
     * -1f means "not stored"; a stored -1f cannot be told apart from that.
     */
    fun getFloat(key: DataKeys): Float {
        return prefs.getFloat(key.rawValue, -1f)
    }

    /**
     * 0 doubles as the "not stored" value.
     */
    fun getInt(key: DataKeys): Int {
        return prefs.getInt(key.rawValue, 0)
    }

    /**
     * Reads the timestamp kept under ApiKvStore.
     */
    fun getLastSynced(): Long {
        return getLong(DataKeys.ApiKvStore)
    }

    /**
     * 0L doubles as the "not stored" value.
     */
    fun getLong(key: DataKeys): Long {
        return prefs.getLong(key.rawValue, 0L)
    }

    fun getNoBackupBool(key: DataKeys, defaultValue: Boolean = false): Boolean {
        return noBackupPrefs.getBoolean(key.rawValue, defaultValue)
    }

    fun getNoBackupInt(key: DataKeys, defaultValue: Int = 0): Int {
        return noBackupPrefs.getInt(key.rawValue, defaultValue)
    }

    fun getString(key: DataKeys, defaultValue: String): String {
        return prefs.getString(key.rawValue, defaultValue) ?: defaultValue
    }

    fun hasKey(key: DataKeys): Boolean {
        return prefs.contains(key.rawValue)
    }

    /**
     * Clears the key from both files and never syncs the removal.
     */
    fun remove(key: DataKeys) {
        prefs.edit { remove(key.rawValue) }
        noBackupPrefs.edit { remove(key.rawValue) }
    }

    /**
     * Only the main file is cleared, so no-backup values survive a reset.
     */
    fun resetKV() {
        prefs.edit { clear() }
    }

    /**
     * With fromServer = true the value is saved but not uploaded, so values applied from a sync
     * are not sent back.
     */
    fun setBool(value: Boolean, key: DataKeys, fromServer: Boolean = false) {
        prefs.edit { putBoolean(key.rawValue, value) }

        if (key.canSyncToServer && !fromServer)
            triggerKVStoreSync(key, value)
    }

    /**
     * Stored through setString, so a synced date goes to the server as the formatted text.
     */
    fun setDate(value: Date, key: DataKeys, fromServer: Boolean = false) {
        val text = SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.JAPAN).format(value)
        setString(text, key, fromServer)
    }

    /**
     * Keys and values must not contain ':' to read back intact through getDictionary. The sync
     * sends the original map, not the encoded set.
     */
    fun setDictionary(value: Map<String, String>, key: DataKeys, fromServer: Boolean = false) {
        val set = mutableSetOf<String>()
        value.forEach {
            set.add("${it.key}:${it.value}")
        }

        prefs.edit { putStringSet(key.rawValue, set) }

        if (key.canSyncToServer && !fromServer)
            triggerKVStoreSync(key, value)
    }

    /**
     * Follows the same write-then-maybe-sync order as setBool.
     */
    fun setFloat(value: Float, key: DataKeys, fromServer: Boolean = false) {
        prefs.edit { putFloat(key.rawValue, value) }

        if (key.canSyncToServer && !fromServer)
            triggerKVStoreSync(key, value)
    }

    /**
     * Follows the same write-then-maybe-sync order as setBool.
     */
    fun setInt(value: Int, key: DataKeys, fromServer: Boolean = false) {
        prefs.edit { putInt(key.rawValue, value) }

        if (key.canSyncToServer && !fromServer)
            triggerKVStoreSync(key, value)
    }

    /**
     * Has no fromServer flag and never syncs, whatever the key's canSyncToServer setting.
     */
    fun setLong(value: Long, key: DataKeys) {
        prefs.edit { putLong(key.rawValue, value) }
    }

    /**
     * Writes only to the no-backup file and never syncs.
     */
    fun setNoBackupBool(value: Boolean, key: DataKeys) {
        noBackupPrefs.edit { putBoolean(key.rawValue, value) }
    }

    /**
     * Writes only to the no-backup file and never syncs.
     */
    fun setNoBackupInt(value: Int, key: DataKeys) {
        noBackupPrefs.edit { putInt(key.rawValue, value) }
    }

    /**
     * setDate also goes through here, so its key's sync flag applies to dates too.
     */
    fun setString(value: String, key: DataKeys, fromServer: Boolean = false) {
        prefs.edit { putString(key.rawValue, value) }

        if (key.canSyncToServer && !fromServer)
            triggerKVStoreSync(key, value)
    }
}
