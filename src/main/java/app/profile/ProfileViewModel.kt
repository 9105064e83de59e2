/*
 * Holds the key-value store and Braze instance that the profile lambdas use directly, and reads
 * saved profile values for the screens. Birth dates are parsed as midnight UTC and formatted back
 * in UTC, and genres are decoded from JSON with Moshi. The companion exposes one shared factory.
 */
package app.profile

import androidx.lifecycle.ViewModel
import com.braze.Braze
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore
import timber.log.Timber

/**
 * プロフィール画面VM.
 *
 */
class ProfileViewModel(
    val kvStore: RepositoryKvStore, val braze: Braze,
) : ViewModel() {

    /**
     * ユーザー生年月日をフォーマット.
     *
     * @param fromPattern 変換前パターン.
     * @param toPattern 変換後のパターン.
     *
     * @return フォーマットされた日付.
     */
    fun reformatBirthDate(fromPattern: String, toPattern: String): String {

        // A missing or unparsable birth date, or any formatting failure, gives an empty string.
        return parseBirthDate(fromPattern)?.let { instant ->

            try {

                // 解析時と同じUTCで戻し、日付のずれを防ぐ
                DateTimeFormatter.ofPattern(toPattern).format(
                    LocalDateTime.ofInstant(instant, ZoneOffset.UTC)
                )

            } catch (e: DateTimeParseException) {

                Timber.e(e)
                ""

            } catch (e: Exception) {

                // An invalid toPattern, or a field the pattern needs that LocalDateTime lacks,
                // such as a zone, ends up here.
                Timber.e(e)
                ""
            }

        } ?: ""
    }

    /**
     * ユーザー生年月日指定パターンで解析.
     *
     * @param fromPattern 解析パターン.
     *
     * @return 指定パターンで取り出した生年月日.
     */
    fun parseBirthDate(fromPattern: String): Instant? {

        // An empty default means no birth date is saved, and the method then returns null without
        // logging.
        val userBirthDay = kvStore.getString(RepositoryKvStore.DataKeys.LanbelixUserDateOfBirth, "")

        if (userBirthDay.isNotEmpty()) {

            try {

                // The text is parsed as a LocalDate, so fromPattern must give a full date; the
                // time becomes midnight UTC.
                return LocalDate.parse(
                    userBirthDay, DateTimeFormatter.ofPattern(fromPattern)
                ).atStartOfDay().toInstant(ZoneOffset.UTC)

            } catch (e: DateTimeParseException) {

                // A parse failure is logged and the method returns null.
                Timber.e(e)
            } catch (e: Exception) {

                Timber.e(e)
            }
        }
        return null
    }

    /**
     * ログインユーザー学習ジャンルを取得・デコード.
     *
     * @return Decoded.
     */
    fun getLearningGenres(): List<*> {

        val jsonSource = kvStore.getLanbelixUserLearningGenres()

        val type = Types.newParameterizedType(
            List::class.java, String::class.java
        )

        val jsonBuilder = Moshi.Builder()
        jsonBuilder.add(KotlinJsonAdapterFactory())
        // The adapter is built for List<String> but returned as List<*>.
        val jsonAdapter = jsonBuilder.build().adapter<List<*>>(type)

        // JSON null decodes to an empty list; malformed JSON makes fromJson throw to the caller.
        return jsonAdapter.fromJson(jsonSource) ?: emptyList<Any>()
    }

    /**
     * ログインユーザー学習言語を取得.
     *
     * @return Learned language.
     */
    fun getLearningLanguages(): String {
        // Returns an empty string when no language is saved.
        return kvStore.getString(RepositoryKvStore.DataKeys.LanbelixUserLearningLanguages, "")
    }

    /**
     * ViewModel Factory.
     *
     */
    companion object {

        /**
         * One factory instance is created with the companion and shared by all callers.
         */
        val FACTORY = ProfileViewModelFactory()

        /** [FACTORY] under the name the profile activity uses. */
        val Factory get() = FACTORY
    }
}
