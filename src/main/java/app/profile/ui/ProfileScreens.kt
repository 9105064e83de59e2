/*
 * Renders the profile screen as a scrollable column: a header row with a close button and title,
 * then one tappable row per profile field, then a notification row with a switch. Each row's value
 * text comes from a helper given the view model, and each tap calls the matching callback passed
 * in by the caller, so where a tap leads is decided outside these functions. The notification row
 * keeps its own Compose state, refreshed while the screen is resumed. Both that row and its switch
 * call the same action and do not change the state themselves.
 */
package app.profile.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.profile.ProfileActionLambda
import app.profile.ProfileViewModel
import jp.co.valnerio.lanbelix.R

/**
 * Profile screen pieces: a row per stored answer (its label, its text or "not set"), each opening
 * its update screen, and the notification row that opens the app's settings.
 */
object ProfileScreens {

    /**
     * Draws one label and value row followed by a divider, so every row in the list is separated
     * from the next.
     */
    @Composable
    fun profileCell(cellName: String, cellValue: String, onClick: () -> Unit) {
        // The clickable modifier comes before the padding, so the 16dp padded margin also responds
        // to taps, not just the text.
        Row(
            Modifier.fillMaxWidth().clickable(onClick = onClick).padding(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Weight 1f makes the label take all the width the value does not use, which pushes
            // the value to the right edge.
            Text(cellName, Modifier.weight(1f), style = MaterialTheme.typography.bodyLarge)
            Text(cellValue, style = MaterialTheme.typography.bodyMedium)
        }
        Divider()
    }

    /**
     * Lays out the header and the profile rows; each callback is passed unchanged as the onClick
     * of its row.
     */
    @Composable
    fun profileInformationScreen(
        viewModel: ProfileViewModel,
        onGoBack: ProfileActionLambda,
        onBirthday: ProfileActionLambda,
        onGender: ProfileActionLambda,
        onNickname: ProfileActionLambda,
        onLearningLanguage: ProfileActionLambda,
        onLearningObjective: ProfileActionLambda,
        onLearningGenre: ProfileActionLambda,
        onLearningTime: ProfileActionLambda,
        onOpenSettings: ProfileActionLambda,
    ) {
        // The vertical scroll lets the rows scroll when they are taller than the screen, and the
        // remembered scroll state keeps the position across recompositions.
        Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
            Row(Modifier.fillMaxWidth().padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
                TextButton(onClick = onGoBack) { Text(stringResource(R.string.profile_close)) }
                Text(stringResource(R.string.profile_information), style = MaterialTheme.typography.titleLarge)
            }
            // Rows appear in this order, not the order of the parameters; each label and value is
            // read again on every recomposition.
            profileCell(stringResource(R.string.profile_gender), getGenderString(viewModel), onGender)
            profileCell(stringResource(R.string.profile_nickname), getNicknameString(viewModel), onNickname)
            profileCell(stringResource(R.string.profile_birth_date), getBirthdateString(viewModel), onBirthday)
            profileCell(stringResource(R.string.profile_languages), getLearningLanguageString(viewModel), onLearningLanguage)
            profileCell(stringResource(R.string.profile_purpose), getLearningObjectiveString(viewModel), onLearningObjective)
            profileCell(stringResource(R.string.profile_genres), getLearningGenreString(viewModel), onLearningGenre)
            profileCell(stringResource(R.string.profile_study_time), getLearningTimeString(viewModel), onLearningTime)
            profileSwitchCell(stringResource(R.string.profile_notifications), onOpenSettings)
        }
    }

    /** Shows whether the app may notify; a tap opens the app's settings, where that is changed. */
    @Composable
    fun profileSwitchCell(cellName: String, action: ProfileActionLambda) {
        val context = LocalContext.current
        // The remembered holder survives recomposition and starts at false, which is what the
        // switch shows before anything sets it.
        val enabledState = remember { mutableStateOf(false) }
        val enabled by enabledState
        // Read again each time the screen is resumed (the setting is changed in the app's settings).
        val lifecycle = LocalLifecycleOwner.current.lifecycle
        // Keyed on the lifecycle, so the effect restarts only if the owner changes. The loader,
        // given the context and the same holder the switch reads, runs each time the state reaches
        // RESUMED and is cancelled when it drops below.
        LaunchedEffect(lifecycle) {
            lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED, NotificationsEnabledLoader(context, enabledState))
        }
        Row(
            Modifier.fillMaxWidth().clickable(onClick = action).padding(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(cellName, Modifier.weight(1f), style = MaterialTheme.typography.bodyLarge)
            // The new checked value is ignored and only the action runs, so the switch position
            // always follows enabledState.
            Switch(checked = enabled, onCheckedChange = { action() })
        }
    }
}
