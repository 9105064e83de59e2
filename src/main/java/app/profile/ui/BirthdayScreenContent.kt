package app.profile.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.DatePicker
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.profile.DateValidator
import java.time.Instant
import java.util.Date
import jp.co.valnerio.lanbelix.R

/**
 * The birthday screen: the stored date (as [label]) above a date picker that starts on it; Save
 * hands the picked day (none in the future: DateValidator) to [onDateSelected] (ProfileNavHostLambda kind 0 stores it), then goes back.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun UpdateBirthdayScreen(label: String, birthDate: Instant?, onBack: () -> Unit, onDateSelected: (Any?) -> Any?) {
    val state = rememberDatePickerState(initialSelectedDateMillis = birthDate?.toEpochMilli(), selectableDates = DateValidator.INSTANCE)
    UpdateScaffold(stringResource(R.string.profile_birth_date), onBack, onSave = {
        state.selectedDateMillis?.let { onDateSelected(Date(it)) }
        onBack()
    }) { padding ->
        Column(Modifier.padding(padding).fillMaxSize().verticalScroll(rememberScrollState())) {
            Text(label.ifEmpty { stringResource(R.string.profile_not_set) }, Modifier.padding(16.dp))
            DatePicker(state = state)
        }
    }
}
