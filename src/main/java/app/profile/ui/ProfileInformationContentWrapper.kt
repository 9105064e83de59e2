/*
 * Wraps the profile information screen call in a two-argument function object. It keeps the view
 * model, nine row and button callbacks and a flags value. Each invocation treats the first
 * argument as the composer and hands everything on to ProfileScreens.profileInformationScreen.
 */
package app.profile.ui

import app.profile.ProfileActionLambda
import app.profile.ProfileViewModel
import c0.d_2
import c0.p_2
import kotlin.jvm.internal.Lambda

class ProfileInformationContentWrapper(
    @JvmField val state: ProfileViewModel,
    @JvmField val genderItem: ProfileActionLambda,
    @JvmField val nicknameItem: ProfileActionLambda,
    @JvmField val birthdateItem: ProfileActionLambda,
    @JvmField val learningLanguageItem: ProfileActionLambda,
    @JvmField val learningObjectiveItem: ProfileActionLambda,
    @JvmField val learningGenreItem: ProfileActionLambda,
    @JvmField val learningTimeItem: ProfileActionLambda,
    @JvmField val onEdit: ProfileActionLambda,
    @JvmField val onSave: ProfileActionLambda,
    @JvmField val changed: Int
) : Lambda<Any?>(2), md.n_2<Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as p_2
        (p2 as Number).toInt()

        // The lowest bit is set before d_2.b0 runs, so a stored changed of 4 is passed as 5.
        val updatedChanged: Int = d_2.b0(changed or 1)
        ProfileScreens.profileInformationScreen(
            state,
            genderItem,
            nicknameItem,
            birthdateItem,
            learningLanguageItem,
            learningObjectiveItem,
            learningGenreItem,
            learningTimeItem,
            onEdit,
            onSave,
            composer, updatedChanged
        )
        return Zc.y_2.a
    }
}
