package app.walkthrough

import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Button
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.navigation.NavController
import app.lanbelix.tasks.DispatchLambda
import app.search.GenreCondition
import app.search.LanguageCondition
import app.search.ObjectiveCondition
import app.search.PageSelectionViewModel
import app.search.SearchCondition
import app.theme.AppSpacing
import app.theme.AppTypography
import app.theme.BadgeColor
import app.theme.DividerColor
import app.theme.TextPrimaryColor
import app.theme.White
import jp.co.valnerio.lanbelix.R

@Composable fun AttributeCollectionScreen(viewModel: PageSelectionViewModel, navController: NavController) {
    val stateFlow = viewModel.stateFlow.collectAsState()
    // The language picked at the first step and the rows picked at this step.
    val currentIndex = viewModel.indexFlow.collectAsState()
    val selectedIndices = viewModel.pagesFlow.collectAsState()
    val state = stateFlow.value
    val step = currentIndex.value
    // Each state picks its own string array; the genre step switches arrays by the language picked.
    val labels = when (state) {
        LanguageCondition.INSTANCE -> {
            stringArrayResource(
                id = R.array.lanbelix_type,
            )
        }
        ObjectiveCondition.INSTANCE -> {
            stringArrayResource(
                id = R.array.gender,
            )
        }
        GenreCondition.INSTANCE -> {
            if (step == 0) {
                stringArrayResource(
                    id = R.array.lanbelix_id,
                )
            } else {
                stringArrayResource(
                    id = R.array.lanbelix_recipe_link,
                )
            }
        }
        else -> {
            // Any other state throws, so it must not reach this screen.
            throw NoWhenBranchMatchedException()
        }
    }
    // progress is a percentage: 40 animates toward 0.4 over 500 ms.
    val progress = animateFloatAsState(
        targetValue = stateFlow.value.progress / 100,
        animationSpec = tween(durationMillis = 500, easing = FastOutSlowInEasing),
        label = "progressAnim",
    )
    // Back is intercepted only at the objective and genre steps; the language step keeps the
    // system default.
    BackHandler(
        enabled = stateFlow.value == ObjectiveCondition.INSTANCE || stateFlow.value == GenreCondition.INSTANCE,
        onBack = AttributeLambda(viewModel, navController, 0),
    )
    Scaffold(
        topBar = {
            AttributeCollectionTopBar(stateFlow, viewModel, navController)
        },
        content = { paddingValues ->
            AttributeCollectionContent(paddingValues, progress, stateFlow, currentIndex, labels, viewModel, selectedIndices, navController)
        },
    )
}

/** The back row (the same step back as the system's back) and the step counter "1/3". */
@Composable
private fun AttributeCollectionTopBar(stateFlow: State<SearchCondition>, viewModel: PageSelectionViewModel, navController: NavController) {
    Box(modifier = Modifier.fillMaxWidth().background(White).padding(AppSpacing.small)) {
        Row(
            modifier = Modifier.align(Alignment.CenterStart).clickable(onClick = AttributeLambda(viewModel, navController, 1)),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Image(painterResource(2131231210), "back", Modifier.size(32.dp))
            Text(stringResource(2132017223), color = BadgeColor, style = AppTypography.lead)
        }
        // The counter shows the step over a fixed 3: the genre step shows "3/3".
        Text("${stateFlow.value.step}/3", Modifier.align(Alignment.Center), color = Color.Gray, style = AppTypography.caption)
    }
}

/**
 * The step's progress, title and subtitle, its choices (ItemsIndexedContent rows) over a fading
 * edge, and the button that takes the picks (DispatchLambda kind 25), enabled once one is picked.
 */
@Composable
private fun AttributeCollectionContent(
    paddingValues: PaddingValues,
    progress: State<Float>,
    stateFlow: State<SearchCondition>,
    currentIndex: State<Int>,
    labels: Array<String>,
    viewModel: PageSelectionViewModel,
    selectedIndices: State<List<Int>>,
    navController: NavController,
) {
    Column(
        modifier = Modifier.padding(paddingValues).fillMaxSize().background(White),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top,
    ) {
        Spacer(Modifier.height(AppSpacing.medium))
        LinearProgressIndicator(
            progress = { progress.value },
            modifier = Modifier.padding(horizontal = AppSpacing.medium).fillMaxWidth().height(8.dp).clip(RoundedCornerShape(4.dp)),
            color = BadgeColor,
            trackColor = DividerColor,
        )
        Spacer(Modifier.height(AppSpacing.medium))
        val page = stateFlow.value
        Text(
            stringResource(page.titleRes),
            color = TextPrimaryColor,
            textAlign = TextAlign.Center,
            lineHeight = 2.em,
            style = AppTypography.title,
        )
        Spacer(Modifier.height(AppSpacing.small))
        // The genre step says how many may be picked: several for English (language 0), one for the
        // others, as the other steps say.
        val subtitle = if (page == GenreCondition.INSTANCE) (if (currentIndex.value == 0) 2132017202 else 2132017203) else page.subtitleRes
        Text(stringResource(subtitle), textAlign = TextAlign.Center, lineHeight = 2.em, style = AppTypography.body)
        Spacer(Modifier.height(AppSpacing.medium))
        // The weighted box takes the height that is left, which keeps the button pinned under it.
        Box(modifier = Modifier.weight(1f)) {
            val rows = ItemsIndexedContent(labels as Array<Any>, labels, viewModel, selectedIndices, stateFlow, currentIndex)
            LazyColumn {
                items(labels.size) { index -> rows(this, index) }
            }
            // Gradient strip over the bottom edge of the list
            Spacer(
                Modifier.align(Alignment.BottomCenter).fillMaxWidth().height(AppSpacing.large)
                    .background(Brush.verticalGradient(listOf(Color.Transparent, White)))
            )
        }
        Button(
            onClick = { DispatchLambda(viewModel, navController, selectedIndices, 25)() },
            modifier = Modifier.fillMaxWidth().height(AppSpacing.medium * 2 + 56.dp).padding(AppSpacing.medium),
            // The button stays disabled while nothing is picked.
            enabled = selectedIndices.value.isNotEmpty(),
        ) {
            Text(stringResource(R.string.profile_attribute_skip), style = AppTypography.title)
        }
    }
}
