package app.ui.compose

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.typography.AppTypography

/**
 * The design system's filled button (the notification-permission dialog's "allow" button), written
 * from its call: [text] on a full-width button of [height]; while [loading] it shows a progress
 * indicator and takes no clicks.
 */
@Composable
fun LanbelixButton(
    text: String,
    onClick: () -> Unit,
    height: Dp,
    enabled: Boolean,
    loading: Boolean
) {
    Button(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth().height(height),
        enabled = enabled && !loading
    ) {
        if (loading) {
            CircularProgressIndicator(modifier = Modifier.size(20.dp))
        } else {
            Text(text = text, style = AppTypography.body)
        }
    }
}
