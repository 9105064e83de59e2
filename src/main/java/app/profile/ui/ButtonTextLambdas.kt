/*
 * Four composable lambdas that each draw one string resource as Text in a button's RowScope, to be
 * passed as button content; the red labels use Red text and the birthday label uses White.
 */
package app.profile.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.theme.Red
import app.theme.White

/** Button labels shared by the profile information and birthday screens. */
internal object ButtonTextLambdas {

    val profileButtonLabel: @Composable RowScope.() -> Unit = {
        Text(stringResource(2132017431))
    }

    val profileRedButtonLabel: @Composable RowScope.() -> Unit = {
        Text(stringResource(2132017428), color = Red)
    }

    /**
     * Reuses the string resource of profileButtonLabel, so only the White text color tells the two
     * apart.
     */
    val birthdayButtonLabel: @Composable RowScope.() -> Unit = {
        Text(stringResource(2132017431), color = White)
    }

    val birthdayRedButtonLabel: @Composable RowScope.() -> Unit = {
        Text(stringResource(2132017429), color = Red)
    }
}
