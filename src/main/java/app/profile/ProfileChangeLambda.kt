/*
 * Applies one profile change, chosen by the index fixed at construction, to the Braze current
 * user's attributes and to the key-value store. The parameter's type depends on the index: a
 * Number id for gender, language, objective and time, a String for nickname, and a List for
 * genres. An argument of the wrong type makes the cast throw ClassCastException. Ids are looked up
 * in the option lists and stored as the option's value, not the id. A language change can also
 * clear the saved genres and updates a Firebase user property. ProfileScreenLambda pairs each
 * update screen with the matching instance.
 */
package app.profile

import app.analytics.FirebaseAnalyticsHolder
import app.model.EnglishLearningGenreOption
import app.model.GenderOption
import app.model.LearningGenreOption
import app.model.LearningLanguageOption
import app.model.LearningObjectiveOption
import app.model.LearningTimeOption
import analytics.events.UserLearningLanguagesEvent
import analytics.events.UserPropertyLogger
import com.braze.enums.Gender
import com.google.firebase.analytics.FirebaseAnalytics
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore
import jp.co.valnerio.lanbelix.ui.toc.profile.ProfileInformationActivity

/**
 * 変更ラムダ.
 *
 */
class ProfileChangeLambda(
    private val activity: ProfileInformationActivity, private val index: Int
) : (Any?) -> Unit {

    /**
     * 実行.
     */
    override fun invoke(parameter: Any?) {
        // Index 0 is gender, 1 is nickname, 2 is language, 3 is objective, 4 is genres, and any
        // other index is learning time.
        when (index) {

            0 -> {
                // Casting to Number and not Int lets the screen pass any numeric type for the id.
                val genderId = (parameter as Number).toInt()

                val viewModel = activity.profileViewModel

                // An unknown gender id falls back to PREFER_NOT_TO_SAY, so the stored gender is
                // never empty, unlike the other options below.
                val genderOption = GenderOption.options.find { it.optionId == genderId }
                    ?: GenderOption.PREFER_NOT_TO_SAY

                // When Braze has no current user, this call is skipped but the key-value store is
                // still written; an unmatched Braze value also falls back to PREFER_NOT_TO_SAY.
                viewModel.braze.currentUser?.setGender(
                    Gender.getGender(genderOption.brazeValue)
                    ?: Gender.PREFER_NOT_TO_SAY
                )

                viewModel.kvStore.setString(
                    genderOption.value, RepositoryKvStore.DataKeys.LanbelixUserGender
                )
            }

            1 -> {
                // The nickname is stored exactly as given, with no trimming or empty check.
                val nickname = parameter as String
                val viewModel = activity.profileViewModel

                viewModel.braze.currentUser?.setCustomAttribute(
                    "lanbelix_user_nickname", nickname
                )

                viewModel.kvStore.setString(
                    nickname, RepositoryKvStore.DataKeys.LanbelixUserNickname
                )
            }

            2 -> {
                val languageId = (parameter as Number).toInt()
                val viewModel = activity.profileViewModel
                val languageOption =
                    LearningLanguageOption.options.find { it.id == languageId }

                // An id with no matching option stores an empty string, which clears the saved
                // language.
                val language = languageOption?.value.orEmpty()
                // Read before the write below, so userLanguage holds the previous language and the
                // check compares old against new.
                val userLanguage = viewModel.getLearningLanguages()

                viewModel.braze.currentUser?.setCustomAttribute(
                    "lanbelix_user_learning_languages", language
                )

                viewModel.kvStore.setString(
                    language, RepositoryKvStore.DataKeys.LanbelixUserLearningLanguages
                )

                // Genres are cleared when the language changes, or when the previous language was
                // English even if English is picked again; an unchanged non-English language keeps
                // its genres.
                if (userLanguage == "English" || language != userLanguage) {
                    viewModel.braze.currentUser?.setCustomAttribute(
                        "lanbelix_user_learning_genres", emptyArray<String>()
                    )

                    // "[]" is the JSON for an empty list, which getLearningGenres decodes back to
                    // an empty list.
                    viewModel.kvStore.setString(
                        "[]", RepositoryKvStore.DataKeys.LanbelixUserLearningGenres
                    )

                }
                val analytics: FirebaseAnalytics = FirebaseAnalyticsHolder.analytics
                // The Firebase user property gets the new language even when it is empty.
                UserPropertyLogger.setUserProperty(
                    analytics,
                    UserLearningLanguagesEvent(language)
                )
            }

            3 -> {
                val objectiveId = (parameter as Number).toInt()
                val viewModel = activity.profileViewModel
                val objectiveOption =
                    LearningObjectiveOption.options.find { it.id == objectiveId }
                // An unknown objective id stores an empty string, as with language.
                val objective = objectiveOption?.value.orEmpty()
                viewModel.braze.currentUser?.setCustomAttribute(
                    "lanbelix_user_purpose", objective
                )

                viewModel.kvStore.setString(
                    objective, RepositoryKvStore.DataKeys.LanbelixUserPurpose
                )

            }

            4 -> {
                // The list's elements are not checked here; they are passed on to the converter as
                // they are.
                val learningGenres = parameter as List<*>
                val viewModel = activity.profileViewModel
                // The language comes from the store, so genres are converted with the English or
                // the general converter depending on the last saved language.
                val userLanguage = viewModel.getLearningLanguages()
                val genre =
                    if (userLanguage == "English") EnglishLearningGenreOption.instance.toEnglishGenreCodes(
                        learningGenres
                    )
                    else LearningGenreOption.instance.toGenreCodes(learningGenres)
                viewModel.braze.currentUser?.setCustomAttribute(
                    "lanbelix_user_learning_genres", genre.toTypedArray()
                )

                // Saves the codes as a JSON array of strings, the form getLearningGenres decodes;
                // a new Moshi instance is built on each change.
                viewModel.kvStore.setString(

                    Moshi.Builder().add(KotlinJsonAdapterFactory()).build().adapter<List<String>>(
                        Types.newParameterizedType(
                            List::class.java, String::class.java
                        )
                    ).toJson(genre), RepositoryKvStore.DataKeys.LanbelixUserLearningGenres
                )
            }

            else -> {
                // This branch also handles index 5 and any other unmatched index.
                val timeId = (parameter as Number).toInt()
                val viewModel = activity.profileViewModel
                val timeOption = LearningTimeOption.options.find { it.id == timeId }
                // An unknown time id stores an empty string.
                val time = timeOption?.value.orEmpty()

                viewModel.braze.currentUser?.setCustomAttribute(
                    "lanbelix_user_learning_time", time
                )

                viewModel.kvStore.setString(
                    time, RepositoryKvStore.DataKeys.LanbelixUserLearningTime
                )

            }
        }
    }
}
