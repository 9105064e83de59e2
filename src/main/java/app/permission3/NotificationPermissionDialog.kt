/*
 * A Compose card asking the user to allow notifications, with a close icon, a message whose key
 * words are coloured, an image, a title, a body and one permission button. The caller supplies
 * both actions and the isOnMolecular flag, and the card keeps no state of its own. HighlightedText
 * builds the message in a loop. Each pass finds the earliest highlight in the text not yet used,
 * appends the plain text before it, then appends the highlight in HighlightColor, and continues
 * after it.
 */
package app.permission3

import app.ui.compose.LanbelixButton
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.permission2.PermissionRequestAction
import app.typography.AppTypography
import app.typography.HighlightColor
import app.typography.TextColor

/**
 * Colours every occurrence of any highlight string, left to right. If two highlights start at the
 * same index, the one listed first wins.
 */
@Composable
fun HighlightedText(text: String, highlights: List<String>) {
    Text(
        text = buildAnnotatedString {
            var remain = text

            // The loop ends once all of the text is used, or earlier through the break when no
            // highlight is left.
            while (remain.isNotEmpty()) {
                // Each highlight is paired with its first index in the remaining text, and
                // highlights that do not occur there are dropped.
                val indexList = highlights.mapNotNull { part ->
                    val index = remain.indexOf(string = part)

                    if (index >= 0) {
                        part to index
                    } else {
                        null
                    }
                }
                // Once no highlight occurs in the remaining text, the loop stops and the tail is
                // appended unstyled.
                val indexFirst = indexList.minByOrNull { (_, index) ->
                    index
                } ?: break

                val (part, index) = indexFirst

                // The text before the match goes in with no style.
                append(remain.substring(0, index))

                // End offset of the match within remain. For example, "abXYc" with part "XY" at
                // index 2 gives 4, leaving "c".
                val partLength = index + part.length
                val partStyle = SpanStyle(color = HighlightColor)

                val styleIndex = pushStyle(style = partStyle)
                // pop runs even if append throws, so the highlight style never leaks into later
                // text.
                try {
                    append(part)
                } finally {
                    pop(styleIndex)
                }

                // Example: "aXYbXY" with the highlight "XY". The first pass appends "a", then a
                // coloured "XY", leaving "bXY". The second pass appends "b" and "XY", leaving "",
                // so the loop ends.
                remain = remain.substring(partLength)
            }

            // Appends whatever text follows the last highlight, or nothing when the text ended on
            // one.
            append(remain)
        },
        color = TextColor,
        textAlign = TextAlign.Center,
        style = AppTypography.lead
    )
}

/**
 * A white card 325dp wide. onCloseClick runs only from the close icon, and onPermissionClick only
 * from the button, so closing the card is left to the caller.
 */
@Composable
fun NotificationPermissionDialog(
    isOnMolecular: Boolean,
    onCloseClick: PermissionRequestAction,
    onPermissionClick: PermissionRequestAction
) {
    // clip comes before background, so the white fill is cut to the rounded corners.
    Box(
        modifier = Modifier
            .width(325.dp)
            .clip(RoundedCornerShape(16.dp))
            .background(Color.White)
    ) {
        // Children are centred across the width, except the close icon, which aligns itself to the
        // end.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp)
                .align(Alignment.Center),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Tapping the close icon shows no ripple because indication is null.
            Image(
                painter = painterResource(id = 2131231247),
                contentDescription = "Close",
                modifier = Modifier
                    .align(Alignment.End)
                    .size(24.dp)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ) {
                        onCloseClick.invoke()
                    }
            )
            // The flag picks both the message and which words in it are highlighted.
            if (isOnMolecular) {
                HighlightedText(
                    text = stringResource(id = 2132017904),
                    highlights = listOf("お得な情報", "豆知識")
                )
            } else {
                HighlightedText(
                    text = stringResource(id = 2132017903),
                    highlights = listOf("リマインド", "豆知識")
                )
            }
            // The same 14dp gap separates each block of the card.
            Spacer(modifier = Modifier.height(14.dp))
            Image(
                painter = painterResource(id = 2131231614),
                contentDescription = "",
                modifier = Modifier.size(160.dp)
            )
            Spacer(modifier = Modifier.height(14.dp))
            Text(
                text = stringResource(id = 2132017905),
                color = TextColor,
                textAlign = TextAlign.Center,
                style = AppTypography.title
            )
            Spacer(modifier = Modifier.height(14.dp))
            // Unlike the title, the body sets no colour here, so its colour comes from the style.
            Text(
                text = stringResource(id = 2132017906),
                textAlign = TextAlign.Center,
                style = AppTypography.body
            )
            Spacer(modifier = Modifier.height(14.dp))
            // enabled and loading are fixed, so the button can always be tapped and never shows a
            // spinner.
            LanbelixButton(
                text = stringResource(id = 2132017435),
                onClick = {
                    onPermissionClick.invoke()
                },
                height = 56.dp,
                enabled = true,
                loading = false
            )
        }
    }
}
