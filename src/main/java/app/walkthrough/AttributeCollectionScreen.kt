package app.walkthrough

import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.res.stringArrayResource
import app.search.PageSelectionViewModel
import app.search.ScreenState
import jp.co.valnerio.lanbelix.R

@Composable fun AttributeCollectionScreen(viewModel: PageSelectionViewModel, navController: v3.z_2) {
    val stateFlow = viewModel.stateFlow.collectAsState()
    val currentIndex = viewModel.currentIndex.collectAsState()
    val selectedIndices = viewModel.selectedIndices.collectAsState()
    val state = stateFlow.value
    val step = currentIndex.value
    // Each state picks its own string array; Selecting switches arrays after the first step.
    val labels = when (state) {
        ScreenState.Loading -> {
            stringArrayResource(
                id = R.array.lanbelix_type,
            )
        }
        ScreenState.Empty -> {
            stringArrayResource(
                id = R.array.gender,
            )
        }
        ScreenState.Selecting -> {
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
    // Back is intercepted only in Empty and Selecting; other states keep the system default.
    BackHandler(
        enabled = stateFlow.value == ScreenState.Empty || stateFlow.value == ScreenState.Selecting,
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
