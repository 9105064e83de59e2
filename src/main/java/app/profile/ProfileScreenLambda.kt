/*
 * Chooses the Compose screen for a route index and connects it to its data and callbacks. Route 0
 * shows the main profile screen with the view model and nine action lambdas. Each other route
 * shows one update screen with its current value, an action lambda for leaving, and a change
 * lambda that saves the new value. Current values are read from the key-value store or view model
 * each time Content runs, so they show whatever the change lambdas last wrote.
 */
package app.profile

import androidx.compose.runtime.Composable
import app.profile.ui.ProfileScreens
import app.profile.ui.UpdateGenderScreen
import app.profile.ui.UpdateLearningGenresScreen
import app.profile.ui.UpdateLearningLanguageScreen
import app.profile.ui.UpdateNicknameScreen
import app.profile.ui.UpdateLearningObjectivesScreen
import app.profile.ui.UpdateLearningTimeScreen
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore
import jp.co.valnerio.lanbelix.ui.toc.profile.ProfileInformationActivity

/**
 * プロフィールscreen.
 *
 */
class ProfileScreenLambda(
    private val activity: ProfileInformationActivity, private val index: Int
) {

    /**
     * 実行: the route's screen.
     */
    @Composable
    fun Content() {

        // The route index is fixed at construction; every index above 5 falls to the learning time
        // screen.
        when (index) {

            0 -> {

                // All nine arguments have the same type, so swapping two still compiles; their
                // order alone decides which control triggers which action index.
                ProfileScreens.profileInformationScreen(

                    activity.profileViewModel,

                    ProfileActionLambda(activity, 0),
                    ProfileActionLambda(activity, 1),
                    ProfileActionLambda(activity, 2),
                    ProfileActionLambda(activity, 3),
                    ProfileActionLambda(activity, 4),
                    ProfileActionLambda(activity, 5),
                    ProfileActionLambda(activity, 6),
                    ProfileActionLambda(activity, 7),
                    ProfileActionLambda(activity, 8)
                )
            }

            1 -> {

                // An empty string here means no gender has been saved yet.
                UpdateGenderScreen(
                    activity.profileViewModel.kvStore.getString(
                        RepositoryKvStore.DataKeys.LanbelixUserGender, ""
                    ),

                    ProfileActionLambda(activity, 9),
                    ProfileChangeLambda(activity, 0)
                )
            }

            2 -> {

                // The nickname screen gets the raw saved nickname, or an empty string when none is
                // stored.
                UpdateNicknameScreen(

                    activity.profileViewModel.kvStore.getString(
                        RepositoryKvStore.DataKeys.LanbelixUserNickname, ""
                    ),

                    ProfileActionLambda(activity, 10),
                    ProfileChangeLambda(activity, 1)
                )
            }

            3 -> {

                // The language comes from the same key that ProfileChangeLambda index 2 writes.
                UpdateLearningLanguageScreen(

                    activity.profileViewModel.getLearningLanguages(),

                    ProfileActionLambda(activity, 12),
                    ProfileChangeLambda(activity, 2)
                )
            }

            4 -> {

                // The objective screen receives the stored option value, not its id.
                UpdateLearningObjectivesScreen(

                    activity.profileViewModel.kvStore.getString(
                        RepositoryKvStore.DataKeys.LanbelixUserPurpose, ""
                    ),

                    ProfileActionLambda(activity, 13),
                    ProfileChangeLambda(activity, 3)
                )
            }

            5 -> {

                // The genre screen also receives the language, because the change lambda converts
                // genres differently for English.
                UpdateLearningGenresScreen(

                    activity.profileViewModel.getLearningLanguages(),
                    activity.profileViewModel.getLearningGenres(),

                    ProfileActionLambda(activity, 14),
                    ProfileChangeLambda(activity, 4)
                )
            }

            else -> {

                // Shows the saved learning time value, or an empty string when none is stored.
                UpdateLearningTimeScreen(
                    activity.profileViewModel.kvStore.getString(
                        RepositoryKvStore.DataKeys.LanbelixUserLearningTime, ""
                    ),

                    ProfileActionLambda(activity, 15),
                    ProfileChangeLambda(activity, 5)
                )
            }

        }
    }
}
