/*
 * Keeps a course session and course flags in the repository's key-value store, and fetches quiz
 * sets from the course service. Building an instance resets the hide-coupon-message flag to false.
 * Token reads and writes go through the kvStore of the injected loader and editors, which are cast
 * to their Impl classes, so those implementations are required. User fields and reload marks go
 * through the repository's own store. fetchQuizSets reports failure in its returned pair and does
 * not throw.
 */
package app.quiz2

import app.multi.TaggedWrapper
import app.storage2.AccessTokenEditor
import app.storage2.AccessTokenEditorImpl
import app.storage3.RefreshTokenEditor
import app.storage3.RefreshTokenEditorImpl
import app.storage3.RefreshTokenLoader
import app.storage3.RefreshTokenLoaderImpl
import jp.co.valnerio.lanbelix.domain.entity.QuizSetEntity
import jp.co.valnerio.lanbelix.domain.repository.Repository
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore

class CourseSession constructor(
    val repository: Repository,
    private val courseService: TaggedWrapper,
    private val editCourseAccessToken: AccessTokenEditor,
    private val editCourseRefreshToken: RefreshTokenEditor,
    private val loadCourseRefreshToken: RefreshTokenLoader
) : SafeRunner() {

    /**
     * Runs on every construction, so each new session starts with the flag false whatever was
     * stored before.
     */
    init {
        val kvStore = this.repository.kvStore
        val hideKey = RepositoryKvStore.DataKeys.CourseHideCouponMessage
        kvStore.setBool(false, hideKey)
    }

    /**
     * Returns an empty string when nothing is stored under the key.
     */
    fun getCourseSetting(key: RepositoryKvStore.DataKeys): String {
        return this.repository.kvStore.getString(key, "")
    }

    /**
     * On success returns (null, entities). If the service call or the conversion throws any
     * Exception, returns (exception, empty list), so callers test the first element instead of
     * catching.
     */
    fun fetchQuizSets(alcSkuId: String, quizIds: List<Int>): Pair<Exception?, List<QuizSetEntity>?> {
        try {
            val quizSets = this.courseService.getQuizzesByIds(alcSkuId, quizIds)
            val entities = QuizSetEntity.convertQuizSetEntities(quizSets)
            return Pair(null, entities)
        } catch (e: Exception) {
            return Pair(e, emptyList<QuizSetEntity>())
        }
    }

    fun markCourseReload(courseId: String) {
        val kvStore = this.repository.kvStore
        val reloadKey = RepositoryKvStore.DataKeys.CourseReload
        // Copies the stored map into a mutable one, or starts from an empty map when none is
        // stored, so other courses' entries survive the rewrite. Marking the same course twice
        // just writes "true" again.
        val dictionary = kvStore.getDictionary(reloadKey, LinkedHashMap()).toMutableMap()
        dictionary[courseId] = "true"
        this.repository.kvStore.setDictionary(dictionary, reloadKey)
    }

    /**
     * True only for a non-empty stored refresh token. The cast means loadCourseRefreshToken must
     * be a RefreshTokenLoaderImpl.
     */
    fun hasRefreshToken(): Boolean {
        val loader = this.loadCourseRefreshToken as RefreshTokenLoaderImpl
        val kvStore = loader.kvStore
        val tokenKey = RepositoryKvStore.DataKeys.CourseRefreshToken
        val token = kvStore.getString(tokenKey, "")
        return token.length > 0
    }

    /**
     * Each value is written only when it is non-null. Null leaves the stored value as it was and
     * does not clear it; for example (newAccess, null, null, null, null) replaces only the access
     * token.
     */
    fun saveCourseSession(accessToken: String?, refreshToken: String?, userId: String?, userName: String?, userEmail: String?) {
        if (accessToken != null) {
            val editor = this.editCourseAccessToken as AccessTokenEditorImpl
            val kvStore = editor.kvStore
            val tokenKey = RepositoryKvStore.DataKeys.CourseAccessToken
            kvStore.setString(accessToken, tokenKey)
        }
        if (refreshToken != null) {
            val editor = this.editCourseRefreshToken as RefreshTokenEditorImpl
            val kvStore = editor.kvStore
            val tokenKey = RepositoryKvStore.DataKeys.CourseRefreshToken
            kvStore.setString(refreshToken, tokenKey)
        }
        val repository = this.repository
        if (userId != null) {
            val kvStore = repository.kvStore
            val idKey = RepositoryKvStore.DataKeys.CourseUserId
            kvStore.setString(userId, idKey)
        }
        if (userName != null) {
            val kvStore = repository.kvStore
            val nameKey = RepositoryKvStore.DataKeys.CourseUserName
            kvStore.setString(userName, nameKey)
        }
        if (userEmail != null) {
            val kvStore = repository.kvStore
            val emailKey = RepositoryKvStore.DataKeys.CourseUserEmail
            kvStore.setString(userEmail, emailKey)
        }
    }

}
