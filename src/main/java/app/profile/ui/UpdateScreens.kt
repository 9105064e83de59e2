/*
 * The single-choice screens keep the chosen row as an index in remembered state, starting at the
 * position of the stored key among the options. Save turns that index into the option's id by the
 * same position and passes it on, then leaves. The gender and time screens lay out their rows
 * themselves, while the language and purpose screens hand the layout to screenContent. The genre
 * screen keeps a list of chosen keys instead, and the nickname screen keeps the typed text.
 */
package app.profile.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Checkbox
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.model.EnglishLearningGenreOption
import app.model.GenderOption
import app.model.LearningGenreOption
import app.model.LearningLanguageOption
import app.model.LearningObjectiveOption
import app.model.LearningTimeOption
import app.theme.White
import jp.co.valnerio.lanbelix.R

/*
 * The seven update screens of the profile: each shows the stored answer, and Save hands the new one
 * to its change callback (ProfileChangeLambda stores it and tells Braze), then goes back.
 */

/** One row of a choice list; the shared [selectedIndex] marks the chosen row. */
@Composable
fun ItemContent(label: String, index: Int, selectedIndex: MutableIntState, style: Int) {
    Row(
        Modifier.fillMaxWidth().background(White).clickable { selectedIndex.intValue = index }.padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Both the row and its radio button write the same index. A stored key that matches no
        // option gives -1, so no row starts marked.
        RadioButton(selected = selectedIndex.intValue == index, onClick = { selectedIndex.intValue = index })
        Text(label)
    }
}

/** The frame of an update screen: title, back, Save. */
@Composable
internal fun UpdateScaffold(title: String, onBack: () -> Unit, onSave: () -> Unit, content: @Composable (PaddingValues) -> Unit) {
    Scaffold(
        topBar = {
            Row(Modifier.fillMaxWidth().padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
                TextButton(onClick = onBack) { Text(stringResource(R.string.profile_close)) }
                // The title takes the width left between the close and save buttons.
                Text(title, Modifier.weight(1f))
                TextButton(onClick = onSave) { Text(stringResource(R.string.profile_save)) }
            }
        },
        content = content
    )
}

/** A choice list of [labels]; Save hands on the chosen option's id. */
@Composable
private fun ChoiceScreen(title: String, labels: Array<String>, ids: List<Int>, current: Int, onBack: () -> Unit, onChange: (Any?) -> Unit) {
    // An unkeyed remember reads current only on the first composition, so a later change to the
    // stored value does not move the selection.
    val selected = remember { mutableIntStateOf(current) }
    // getOrNull skips onChange when nothing is chosen (index -1) or the index runs past the end of
    // ids, but onBack still runs, so Save then closes without a change.
    UpdateScaffold(title, onBack, onSave = {
        ids.getOrNull(selected.intValue)?.let { onChange(it) }
        onBack()
    }) { padding ->
        Column(Modifier.padding(padding).fillMaxSize()) {
            labels.forEachIndexed { index, label -> ItemContent(label, index, selected, 0) }
        }
    }
}

@Composable
fun UpdateGenderScreen(gender: String, onBack: () -> Unit, onChange: (Any?) -> Unit) {
    // Labels and ids are matched by position, so the gender string array must list its options in
    // the order of GenderOption.options; row 2, for example, saves the optionId of the third
    // option.
    ChoiceScreen(
        stringResource(R.string.profile_gender), stringArrayResource(R.array.profile_gender_options),
        GenderOption.options.map { it.optionId }, GenderOption.options.indexOfFirst { it.key == gender }, onBack, onChange
    )
}

@Composable
fun UpdateLearningTimeScreen(time: String, onBack: () -> Unit, onChange: (Any?) -> Unit) {
    // This uses the same positional match as gender, with id rather than optionId.
    ChoiceScreen(
        stringResource(R.string.profile_study_time), stringArrayResource(R.array.profile_time_options),
        LearningTimeOption.options.map { it.id }, LearningTimeOption.options.indexOfFirst { it.key == time }, onBack, onChange
    )
}

/** The languages and purposes come in the list body that screenContent lays out. */
@Composable
private fun ListScreen(title: String, labels: Array<String>, ids: List<Int>, current: Int, variant: Int, onBack: () -> Unit, onChange: (Any?) -> Unit) {
    val selected = remember { mutableIntStateOf(current) }
    val listState = rememberLazyListState()
    // Save works as in ChoiceScreen. The rows come from screenContent, which is given the list
    // state, the labels, the shared index and the variant (0 for languages, 1 for purposes).
    UpdateScaffold(title, onBack, onSave = {
        ids.getOrNull(selected.intValue)?.let { onChange(it) }
        onBack()
    }, content = screenContent(listState, labels, selected, variant))
}

@Composable
fun UpdateLearningLanguageScreen(language: String, onBack: () -> Unit, onChange: (Any?) -> Unit) {
    ListScreen(
        stringResource(R.string.profile_languages), stringArrayResource(R.array.profile_language_options),
        LearningLanguageOption.options.map { it.id }, LearningLanguageOption.options.indexOfFirst { it.key == language }, 0, onBack, onChange
    )
}

@Composable
fun UpdateLearningObjectivesScreen(objective: String, onBack: () -> Unit, onChange: (Any?) -> Unit) {
    ListScreen(
        stringResource(R.string.profile_purpose), stringArrayResource(R.array.profile_purpose_options),
        LearningObjectiveOption.options.map { it.id }, LearningObjectiveOption.options.indexOfFirst { it.key == objective }, 1, onBack, onChange
    )
}

@Composable
fun UpdateNicknameScreen(nickname: String, onBack: () -> Unit, onChange: (Any?) -> Unit) {
    var text by remember { mutableStateOf(nickname) }
    // Save passes the text trimmed, so "  abc " is stored as "abc", and an all-space entry is
    // passed on as an empty string.
    UpdateScaffold(stringResource(R.string.profile_nickname), onBack, onSave = {
        onChange(text.trim())
        onBack()
    }) { padding ->
        OutlinedTextField(
            value = text, onValueChange = { text = it }, singleLine = true,
            label = { Text(stringResource(R.string.profile_nickname_hint)) },
            modifier = Modifier.padding(padding).padding(16.dp).fillMaxWidth()
        )
    }
}

/** Several genres may be chosen; English has its own. Save hands on the chosen keys. */
@Composable
fun UpdateLearningGenresScreen(language: String, genres: List<*>, onBack: () -> Unit, onChange: (Any?) -> Unit) {
    // Only the exact string English picks the English keys and profile_genre_options. Any other
    // value, including a different letter case, uses LearningGenreOption and
    // profile_genre_options_more.
    val english = language == "English"
    val keys = if (english) EnglishLearningGenreOption.options.map { it.key } else LearningGenreOption.options.map { it.key }
    val labels = stringArrayResource(if (english) R.array.profile_genre_options else R.array.profile_genre_options_more)
    // Stored genres that are not strings, or are not among the current keys, are dropped. The list
    // is remembered unkeyed, so it is not filtered again if language changes while the screen is
    // shown.
    val chosen = remember { mutableStateListOf<String>().apply { addAll(genres.filterIsInstance<String>().filter { it in keys }) } }
    // Save hands a copy of the chosen keys, so later edits to the state list do not reach the
    // callback.
    UpdateScaffold(stringResource(R.string.profile_genres), onBack, onSave = {
        onChange(chosen.toList())
        onBack()
    }) { padding ->
        Column(Modifier.padding(padding).fillMaxSize()) {
            keys.forEachIndexed { index, key ->
                val toggle = { if (key in chosen) chosen.remove(key) else chosen.add(key) }
                Row(Modifier.fillMaxWidth().clickable { toggle() }.padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
                    Checkbox(checked = key in chosen, onCheckedChange = { toggle() })
                    // When the label array is shorter than the keys, the key itself is shown.
                    Text(labels.getOrElse(index) { key })
                }
            }
        }
    }
}
