/*
 * Each public function turns one stored profile answer into the text for its row, and all are
 * composable because they read string resources. Coded answers come from the view model's
 * key-value store or getters and are matched against an option list. The matched option's index
 * goes to the private helper, which picks that entry from a label array. The nickname and birth
 * date are shown as stored or reformatted text instead.
 */
package app.profile.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import app.model.EnglishLearningGenreOption
import app.model.GenderOption
import app.model.LearningGenreOption
import app.model.LearningLanguageOption
import app.model.LearningObjectiveOption
import app.model.LearningTimeOption
import app.profile.ProfileViewModel
import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore

/*
 * The profile rows' texts: the stored answer's label in the screen's list, or "not set" when nothing
 * (or nothing known) is stored.
 */

@Composable
private fun optionText(index: Int?, labels: Array<String>): String =
    labels.getOrNull(index ?: -1) ?: stringResource(R.string.profile_not_set)

@Composable
fun getGenderString(viewModel: ProfileViewModel): String {
    val gender = viewModel.kvStore.getString(RepositoryKvStore.DataKeys.LanbelixUserGender, "")
    // The stored key is matched against each option's key, and the match's index field selects the
    // label, not its place in the list. A missing key, the empty default and an index past the
    // array's end all fall back to the not-set text.
    return optionText(GenderOption.options.firstOrNull { it.key == gender }?.index, stringArrayResource(R.array.profile_gender_options))
}

@Composable
fun getNicknameString(viewModel: ProfileViewModel): String =
    viewModel.kvStore.getString(RepositoryKvStore.DataKeys.LanbelixUserNickname, "")
        .ifEmpty { stringResource(R.string.profile_not_set) }

/**
 * The output format is passed before the input format, and an empty result from the view model
 * shows the not-set text.
 */
@Composable
fun getBirthdateString(viewModel: ProfileViewModel): String =
    viewModel.reformatBirthDate(stringResource(R.string.profile_birth_date_format_out), stringResource(R.string.profile_birth_date_format_in))
        .ifEmpty { stringResource(R.string.profile_not_set) }

@Composable
fun getLearningLanguageString(viewModel: ProfileViewModel): String {
    val language = viewModel.getLearningLanguages()
    return optionText(LearningLanguageOption.options.firstOrNull { it.key == language }?.index, stringArrayResource(R.array.profile_language_options))
}

@Composable
fun getLearningObjectiveString(viewModel: ProfileViewModel): String {
    val objective = viewModel.kvStore.getString(RepositoryKvStore.DataKeys.LanbelixUserPurpose, "")
    return optionText(LearningObjectiveOption.options.firstOrNull { it.key == objective }?.index, stringArrayResource(R.array.profile_purpose_options))
}

/** Only the first saved genre is shown; English has its own genres. */
@Composable
fun getLearningGenreString(viewModel: ProfileViewModel): String {
    // The cast accepts only a String or null element, and an empty genre list gives null and so
    // the not-set text.
    val firstGenre = viewModel.getLearningGenres().firstOrNull() as String?
    return if (viewModel.getLearningLanguages() == "English") {
        // Only an exact "English" picks this list; any other value, empty included, uses the
        // general option list and its own label array.
        optionText(EnglishLearningGenreOption.options.firstOrNull { it.key == firstGenre }?.index, stringArrayResource(R.array.profile_genre_options))
    } else {
        optionText(LearningGenreOption.options.firstOrNull { it.key == firstGenre }?.index, stringArrayResource(R.array.profile_genre_options_more))
    }
}

@Composable
fun getLearningTimeString(viewModel: ProfileViewModel): String {
    val time = viewModel.kvStore.getString(RepositoryKvStore.DataKeys.LanbelixUserLearningTime, "")
    return optionText(LearningTimeOption.options.firstOrNull { it.key == time }?.index, stringArrayResource(R.array.profile_time_options))
}
