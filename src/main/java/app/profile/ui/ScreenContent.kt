/*
 * Builds the scaffold body as a lambda over the scaffold's padding: a full-size Column holding a
 * spacer, a centered header, a larger spacer, a white LazyColumn filled by Callback, and a
 * one-time scroll effect. The two branches differ only in the header string, the Callback variant
 * and which scroll effect runs. The list content and the effect share listState and selectedIndex,
 * so the same state drives both the rows and the first scroll position.
 */
package app.profile.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import app.theme.BackgroundScreen
import app.theme.White
import app.theme.spacing
import app.theme.typography

/**
 * Scaffold body of the learning-languages screen (variant 0) and the learning-objectives
 * screen (any other variant): a centered header above the list of labels.
 */
internal fun screenContent(
    listState: LazyListState,
    labels: Array<String>,
    selectedIndex: MutableIntState,
    variant: Int,
): @Composable (PaddingValues) -> Unit = { paddingValues ->
    when (variant) {
        0 -> {
            // Padding comes before background, so the screen color fills only the area inside the
            // scaffold's insets.
            Column(
                modifier = Modifier
                    .padding(paddingValues)
                    .fillMaxSize()
                    .background(BackgroundScreen, RectangleShape)
            ) {
                Spacer(Modifier.height(spacing.m))
                Text(
                    text = stringResource(2132018127),
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    textAlign = TextAlign.Center,
                    style = typography.body,
                )
                Spacer(Modifier.height(spacing.xl))
                // Callback(0, …) builds ItemContent rows with variant code 0, and each row gets
                // the same selectedIndex state.
                LazyColumn(
                    modifier = Modifier.fillMaxWidth().background(White, RectangleShape),
                    state = listState,
                    content = Callback(0, labels, selectedIndex),
                )
                // The constant key true starts this effect once when it enters composition and not
                // again on recomposition, while remember(listState) keeps one effect object per
                // list state. With selectedIndex 5 it scrolls to item 5; with 0 or less the list
                // stays at its top.
                LaunchedEffect(true, remember(listState) { ScrollToSelectedEffect(listState, selectedIndex) })
            }
        }

        else -> {
            Column(
                modifier = Modifier
                    .padding(paddingValues)
                    .fillMaxSize()
                    .background(BackgroundScreen, RectangleShape)
            ) {
                Spacer(Modifier.height(spacing.m))
                Text(
                    text = stringResource(2132018126),
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    textAlign = TextAlign.Center,
                    style = typography.body,
                )
                Spacer(Modifier.height(spacing.xl))
                // Passes variant code 1, and any non-zero variant given to screenContent ends up
                // in this branch.
                LazyColumn(
                    modifier = Modifier.fillMaxWidth().background(White, RectangleShape),
                    state = listState,
                    content = Callback(1, labels, selectedIndex),
                )
                // Runs once like the effect in the branch above, but it always scrolls to item 12
                // and ignores selectedIndex.
                LaunchedEffect(true, remember(listState) { ScrollToItemEffect(listState) })
            }
        }
    }
}
