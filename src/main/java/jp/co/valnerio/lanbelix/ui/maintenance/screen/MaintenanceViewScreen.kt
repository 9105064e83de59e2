package jp.co.valnerio.lanbelix.ui.maintenance.screen

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import app.theme.AppSpacing
import app.theme.AppTypography
import app.theme.White
import jp.co.valnerio.lanbelix.R

/**
 * The maintenance screen (its compiler-lowered form is ScreenLambda's last kind, out of the
 * build): the logo, the message, the notice, a card with the
 * end of the maintenance, and the button that starts the app again ([onRestart]).
 */
@Composable
fun MaintenanceScreen(message: String, endDate: String, onRestart: () -> Any) {
    Scaffold { innerPadding ->
        Box(modifier = Modifier.padding(innerPadding).fillMaxSize().background(White)) {
            Column(
                modifier = Modifier.align(Alignment.Center).padding(horizontal = AppSpacing.large),
                verticalArrangement = Arrangement.spacedBy(AppSpacing.medium),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                val logoColor = colorResource(2131100636)
                Image(painterResource(2131231211), "logo", colorFilter = ColorFilter.tint(logoColor))
                val textColor = colorResource(2131099692)
                Text(message, color = textColor, style = AppTypography.title)
                Text(stringResource(2132017705), color = textColor, textAlign = TextAlign.Center, style = AppTypography.body)
                // The card is padded only vertically, by the same spacing that spaces its children.
                Column(
                    modifier = Modifier.fillMaxWidth(0.9f).clip(RoundedCornerShape(AppSpacing.small))
                        .background(colorResource(2131100622)).padding(vertical = AppSpacing.medium),
                    verticalArrangement = Arrangement.spacedBy(AppSpacing.medium),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text(stringResource(2132017711), Modifier.fillMaxWidth(), color = textColor, textAlign = TextAlign.Center, style = AppTypography.body)
                    Text(endDate, Modifier.fillMaxWidth(), color = textColor, textAlign = TextAlign.Center, style = AppTypography.title)
                }
                Button(onClick = { onRestart() }, modifier = Modifier.padding(vertical = AppSpacing.xl).fillMaxWidth()) {
                    Text(stringResource(R.string.maintenance_restart))
                }
            }
            // The bottom logo sits in the box on its own, under the centred column.
            Image(painterResource(2131231471), "bottom_logo", Modifier.align(Alignment.BottomCenter))
        }
    }
}
