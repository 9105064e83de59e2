package app.profile

import app.profile.gender.UpdateGenderScreen
import app.profile.genre.UpdateLearningGenresScreen
import app.profile.language.UpdateLearningLanguageScreen
import app.profile.nickname.UpdateNicknameScreen
import app.profile.purpose.UpdateLearningObjectivesScreen
import app.profile.studytime.UpdateLearningTimeScreen
import app.profile.ui.ProfileScreens
import c0.d_2
import c0.p_2
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore
import jp.co.valnerio.lanbelix.ui.toc.profile.ProfileInformationActivity
import v3.j_2
import ui.motion.f_2

/**
 * プロフィールscreen.
 *
 */
class ProfileScreenLambda(
    private val activity: ProfileInformationActivity, private val index: Int
) : (f_2, j_2, p_2, Int) -> Unit {

    /**
     * 実行.
     *
     * @param animatedContentScope composableのスコープ.
     * @param navBackStackEntry バックスタックエントリー.
     */
    override fun invoke(
        animatedContentScope: f_2,
        navBackStackEntry: j_2,
        composer: p_2,
        marker: Int

    ) {

        // index picks the route: 0 main profile, 1 gender, 2 nickname, 3 learning language, 4
        // objectives, 5 genres, and any other value the learning-time screen.
        when (index) {

            0 -> {
                // This check and the matching one after the screen call must stay paired in every
                // branch.
                if (d_2.K()) {
                    d_2.a0("jp.co.valnerio.lanbelix.ui.toc.profile.ProfileInformationActivity.onCreate.<anonymous>.<anonymous>.<anonymous> (ProfileInformationActivity.kt:96)")
                }

                // Actions 0 to 8 are passed in the order this screen's parameters expect; each
                // maps to one branch of ProfileActionLambda.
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
                    ProfileActionLambda(activity, 8),
                    composer,
                    8
                )

                if (d_2.K()) {
                    d_2.Z()
                }
            }

            1 -> {
                if (d_2.K()) {
                    d_2.a0("jp.co.valnerio.lanbelix.ui.toc.profile.ProfileInformationActivity.onCreate.<anonymous>.<anonymous>.<anonymous> (ProfileInformationActivity.kt:110)")
                }

                // The stored value is read on each call; an empty string means no gender has been
                // stored yet. The change handler index must match the gender branch of
                // ProfileChangeLambda.
                UpdateGenderScreen(
                    activity.profileViewModel.kvStore.getString(
                        RepositoryKvStore.DataKeys.LanbelixUserGender, ""
                    ),

                    ProfileActionLambda(activity, 9),
                    ProfileChangeLambda(activity, 0),
                    composer,
                    0
                )

                if (d_2.K()) {
                    d_2.Z()
                }
            }

            2 -> {
                if (d_2.K()) {
                    d_2.a0("jp.co.valnerio.lanbelix.ui.toc.profile.ProfileInformationActivity.onCreate.<anonymous>.<anonymous>.<anonymous> (ProfileInformationActivity.kt:117)")
                }

                UpdateNicknameScreen(

                    activity.profileViewModel.kvStore.getString(
                        RepositoryKvStore.DataKeys.LanbelixUserNickname, ""
                    ),

                    ProfileActionLambda(activity, 10),
                    ProfileChangeLambda(activity, 1),
                    composer,
                    0
                )

                if (d_2.K()) {
                    d_2.Z()
                }
            }

            3 -> {
                if (d_2.K()) {
                    d_2.a0("jp.co.valnerio.lanbelix.ui.toc.profile.ProfileInformationActivity.onCreate.<anonymous>.<anonymous>.<anonymous> (ProfileInformationActivity.kt:137)")
                }

                // Choosing a language here runs ProfileChangeLambda branch 2, which may also clear
                // the stored genres.
                UpdateLearningLanguageScreen(

                    activity.profileViewModel.getLearningLanguages(),

                    ProfileActionLambda(activity, 12),
                    ProfileChangeLambda(activity, 2),
                    composer,
                    0
                )

                if (d_2.K()) {
                    d_2.Z()
                }
            }

            4 -> {
                if (d_2.K()) {
                    d_2.a0("jp.co.valnerio.lanbelix.ui.toc.profile.ProfileInformationActivity.onCreate.<anonymous>.<anonymous>.<anonymous> (ProfileInformationActivity.kt:146)")
                }

                UpdateLearningObjectivesScreen(

                    activity.profileViewModel.kvStore.getString(
                        RepositoryKvStore.DataKeys.LanbelixUserPurpose, ""
                    ),

                    ProfileActionLambda(activity, 13),
                    ProfileChangeLambda(activity, 3),
                    composer,
                    0
                )

                if (d_2.K()) {
                    d_2.Z()
                }
            }

            5 -> {
                if (d_2.K()) {
                    d_2.a0("jp.co.valnerio.lanbelix.ui.toc.profile.ProfileInformationActivity.onCreate.<anonymous>.<anonymous>.<anonymous> (ProfileInformationActivity.kt:155)")
                }

                // Genres depend on the current language, so both are passed; the change handler
                // picks English or general genre codes from the stored language.
                UpdateLearningGenresScreen(

                    activity.profileViewModel.getLearningLanguages(),
                    activity.profileViewModel.getLearningGenres(),

                    ProfileActionLambda(activity, 14),
                    ProfileChangeLambda(activity, 4),
                    composer,
                    64
                )

                if (d_2.K()) {
                    d_2.Z()
                }
            }

            else -> {
                if (d_2.K()) {
                    d_2.a0("jp.co.valnerio.lanbelix.ui.toc.profile.ProfileInformationActivity.onCreate.<anonymous>.<anonymous>.<anonymous> (ProfileInformationActivity.kt:163)")
                }

                UpdateLearningTimeScreen(
                    activity.profileViewModel.kvStore.getString(
                        RepositoryKvStore.DataKeys.LanbelixUserLearningTime, ""
                    ),

                    ProfileActionLambda(activity, 15),
                    ProfileChangeLambda(activity, 5),
                    composer,
                    0
                )

                if (d_2.K()) {
                    d_2.Z()
                }
            }

        }
    }
}
