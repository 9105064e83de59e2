package app.profile.ui

import G.g0_2
import c0.d_2
import c0.f0_2
import c0.p_2
import app.profile.ProfileActionLambda
import app.profile.ProfileViewModel
import app.model.GenderOption
import app.model.EnglishLearningGenreOption
import app.model.LearningGenreOption
import app.model.LearningLanguageOption
import app.model.LearningObjectiveOption
import app.model.LearningTimeOption
import app.typography.AppColors
import app.typography.AppDimens
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore
import kotlin.jvm.internal.Lambda

/**
 * Three-argument content lambda taking padding values, the composer and changed flags. It lays out
 * a column with a card of seven profile rows, followed by a second card holding the edit action.
 */
class ProfileInformationContent(
    @JvmField val state: ProfileViewModel,
    @JvmField val genderItem: ProfileActionLambda,
    @JvmField val nicknameItem: ProfileActionLambda,
    @JvmField val birthdateItem: ProfileActionLambda,
    @JvmField val learningLanguageItem: ProfileActionLambda,
    @JvmField val learningObjectiveItem: ProfileActionLambda,
    @JvmField val learningGenreItem: ProfileActionLambda,
    @JvmField val learningTimeItem: ProfileActionLambda,
    @JvmField val onEdit: ProfileActionLambda
) : Lambda<Any?>(3), md.o_2<Any?, Any?, Any?, Any?> {

    override fun invoke(
        p1: Any?,
        p2: Any?,
        p3: Any?
    ): Any? {
        val paddingValues = p1 as g0_2
        val composer = p2 as p_2
        val changed = (p3 as Number).toInt()
        var dirty = changed
        // When bits 1 to 3 are all zero, the caller has not said whether the padding changed, so
        // the composer compares it. A change records 4 and no change records 2. For example,
        // changed = 0 with unchanged padding gives dirty = 2.
        if ((changed and 0xe) == 0) {
            dirty = changed or (if (composer.f(paddingValues)) 4 else 2)
        }
        // Skip only when nothing changed and the composer allows skipping.
        if ((dirty and 0x5b) != 18 || !composer.x()) {
            if (d_2.K())
                d_2.a0(
                    "jp.co.valnerio.lanbelix.ui.toc.profile.screens.ProfileInformationScreen.<anonymous> (ProfileInformationScreen.kt:88)"
                )
            val modifier = q0.n_2.a
            // Outer column filling the padded screen.
            val screenModifier = androidx.compose.foundation.a_2.b(
                androidx.compose.foundation.layout.b_2.g(modifier, paddingValues)
                    .j(androidx.compose.foundation.layout.c_2.b), AppColors.screenBackground, x0.K_2.a
            )
            val arrangement = G.j_2.c
            val alignment = q0.b_2.m
            val measurePolicy = G.r_2.a(arrangement, alignment, composer, 0)
            val keyHash = d_2.H(composer)
            val locals: f0_2 = composer.m()
            val materialized = q0.a_2.d(composer, screenModifier)
            val constructor = P0.j_2.b
            // After V, composer.O decides whether to create the node with constructor or reuse it
            // through e0. The policy, locals, key hash and modifier are then written in that
            // order, and both later layout blocks repeat the same sequence.
            composer.V()
            if (composer.O) {
                composer.l(constructor)
            } else {
                composer.e0()
            }
            val setMeasurePolicy = P0.j_2.f
            d_2.V(composer, measurePolicy, setMeasurePolicy)
            val setLocals = P0.j_2.e
            d_2.V(composer, locals, setLocals)
            val setKeyHash = P0.j_2.g
            // The key hash is written only on insertion or when it differs from composer.G(),
            // which avoids rewriting an unchanged value.
            if (composer.O || composer.G() != keyHash) {
                w2.e_2.l(keyHash, composer, keyHash, setKeyHash)
            }
            val setModifier = P0.j_2.d
            d_2.V(composer, materialized, setModifier)

            // Rounded card holding the profile item rows.
            val cardPadding = androidx.compose.foundation.layout.b_2.h(modifier, AppDimens.defaultSet.screenPadding)
            val cardColor = x0.t_2.c
            // Both cards use this radius, so they keep the same corner shape.
            val cornerRadius = 8f
            val cardModifier = androidx.compose.foundation.a_2.b(cardPadding, cardColor, N.f_2.a(cornerRadius))
            val cardMeasurePolicy = G.r_2.a(arrangement, alignment, composer, 0)
            val cardKeyHash = d_2.H(composer)
            val cardLocals: f0_2 = composer.m()
            val cardMaterialized = q0.a_2.d(composer, cardModifier)
            composer.V()
            if (composer.O) {
                composer.l(constructor)
            } else {
                composer.e0()
            }
            d_2.V(composer, cardMeasurePolicy, setMeasurePolicy)
            d_2.V(composer, cardLocals, setLocals)
            if (composer.O || composer.G() != cardKeyHash) {
                w2.e_2.l(cardKeyHash, composer, cardKeyHash, setKeyHash)
            }
            d_2.V(composer, cardMaterialized, setModifier)

            // Gender
            val genderLabel = Y8.l.e0(2132018032, composer, 0)
            val store: RepositoryKvStore = state.kvStore
            val gender: String = store.getString(RepositoryKvStore.DataKeys.LanbelixUserGender, "")
            // Each R key opens a group that the matching p(false) closes, and that close happens
            // whether or not tracing is on. The keys must stay distinct and paired across every
            // row.
            composer.R(-457727137)
            if (d_2.K())
                d_2.a0(
                    "jp.co.valnerio.lanbelix.ui.toc.profile.screens.getGenderString (ProfileInformationScreen.kt:308)"
                )
            val genderStrArray: Array<String> = Y8.l.d0(2130903040, composer)
            val genderOption = GenderOption.options.firstOrNull { it.key == gender }
            // A stored gender that matches no option gives index -1. Whenever the lookup yields
            // null, the row shows the shared fallback resource.
            val genderText = (ad.l.q0(genderOption?.index ?: -1, genderStrArray) as String?)
                ?: Y8.l.e0(2132017893, composer, 0)
            if (d_2.K())
                d_2.Z()
            composer.p(false)
            ProfileScreens.profileCell(genderLabel, genderText, genderItem, composer, 0)

            // Nickname
            val nicknameLabel = Y8.l.e0(2132018038, composer, 0)
            // An empty stored value, which is also the default when the key is absent, is replaced
            // by the same fallback text used in the other rows.
            var nickname: String = store.getString(RepositoryKvStore.DataKeys.LanbelixUserNickname, "")
            composer.R(-1879895284)
            if (d_2.K())
                d_2.a0(
                    "jp.co.valnerio.lanbelix.ui.toc.profile.screens.getNicknameString (ProfileInformationScreen.kt:318)"
                )
            if (nickname.length == 0) {
                nickname = Y8.l.e0(2132017893, composer, 0)
            }
            if (d_2.K())
                d_2.Z()
            composer.p(false)
            ProfileScreens.profileCell(nicknameLabel, nickname, nicknameItem, composer, 0)

            // Birthdate
            val birthdateLabel = Y8.l.e0(2132018027, composer, 0)
            // The two resource strings are passed to reformatBirthDate as formatting inputs. If
            // its result is empty, the fallback text is shown instead.
            var birthdate: String = state.reformatBirthDate(
                Y8.l.e0(2132017254, composer, 0),
                Y8.l.e0(2132017253, composer, 0)
            )
            composer.R(-2094040005)
            if (d_2.K())
                d_2.a0(
                    "jp.co.valnerio.lanbelix.ui.toc.profile.screens.getBirthdateString (ProfileInformationScreen.kt:326)"
                )
            if (birthdate.length == 0) {
                birthdate = Y8.l.e0(2132017893, composer, 0)
            }
            if (d_2.K())
                d_2.Z()
            composer.p(false)
            ProfileScreens.profileCell(birthdateLabel, birthdate, birthdateItem, composer, 0)

            // Learning language
            val languageLabel = Y8.l.e0(2132018034, composer, 0)
            // Unlike the gender, objective and time rows, the language comes from the view model
            // and not from the key-value store.
            val learningLanguage: String = state.learningLanguages
            composer.R(-1356116172)
            if (d_2.K())
                d_2.a0(
                    "jp.co.valnerio.lanbelix.ui.toc.profile.screens.getLearningLanguageString (ProfileInformationScreen.kt:335)"
                )
            val languageArray: Array<String> = Y8.l.d0(2130903043, composer)
            val languageOption = LearningLanguageOption.options.firstOrNull { it.key == learningLanguage }
            val languageText = (ad.l.q0(languageOption?.index ?: -1, languageArray) as String?)
                ?: Y8.l.e0(2132017893, composer, 0)
            if (d_2.K())
                d_2.Z()
            composer.p(false)
            ProfileScreens.profileCell(languageLabel, languageText, learningLanguageItem, composer, 0)

            // Learning objective
            val objectiveLabel = Y8.l.e0(2132018035, composer, 0)
            val learningObjective: String = store.getString(RepositoryKvStore.DataKeys.LanbelixUserPurpose, "")
            composer.R(-1518004471)
            if (d_2.K())
                d_2.a0(
                    "jp.co.valnerio.lanbelix.ui.toc.profile.screens.getLearningObjectiveString (ProfileInformationScreen.kt:346)"
                )
            val objectiveArray: Array<String> = Y8.l.d0(2130903045, composer)
            val objectiveOption = LearningObjectiveOption.options.firstOrNull { it.key == learningObjective }
            val objectiveText = (ad.l.q0(objectiveOption?.index ?: -1, objectiveArray) as String?)
                ?: Y8.l.e0(2132017893, composer, 0)
            if (d_2.K())
                d_2.Z()
            composer.p(false)
            ProfileScreens.profileCell(objectiveLabel, objectiveText, learningObjectiveItem, composer, 0)

            // Learning genre: the first saved genre, looked up in the list for the learning language
            val genreLabel = Y8.l.e0(2132018033, composer, 0)
            val learningGenres = state.learningGenres
            val genreLanguage: String = state.learningLanguages
            composer.R(-1400502951)
            if (d_2.K())
                d_2.a0(
                    "jp.co.valnerio.lanbelix.ui.toc.profile.screens.getLearningGenreString (ProfileInformationScreen.kt:368)"
                )
            // Only the first saved genre is displayed. A null here matches no option, which ends
            // in the fallback text.
            val firstGenre = ad.p_2.I0(learningGenres) as String?
            val genreArray: Array<String>
            val genreIndex: Int
            // This is an exact, case-sensitive match. Any other language, including an empty one,
            // uses the general genre options and array. Each branch opens its own R group with a
            // distinct key and closes it before the shared lookup.
            if (genreLanguage == "English") {
                composer.R(-1618182805)
                genreArray = Y8.l.d0(2130903041, composer)
                val englishGenre = EnglishLearningGenreOption.options.firstOrNull { it.key == firstGenre }
                genreIndex = englishGenre?.index ?: -1
                composer.p(false)
            } else {
                composer.R(-1617927644)
                genreArray = Y8.l.d0(2130903042, composer)
                val genre = LearningGenreOption.options.firstOrNull { it.key == firstGenre }
                genreIndex = genre?.index ?: -1
                composer.p(false)
            }
            val genreText = (ad.l.q0(genreIndex, genreArray) as String?)
                ?: Y8.l.e0(2132017893, composer, 0)
            if (d_2.K())
                d_2.Z()
            composer.p(false)
            ProfileScreens.profileCell(genreLabel, genreText, learningGenreItem, composer, 0)

            // Learning time
            val timeLabel = Y8.l.e0(2132018036, composer, 0)
            val learningTime: String = store.getString(RepositoryKvStore.DataKeys.LanbelixUserLearningTime, "")
            composer.R(534345129)
            if (d_2.K())
                d_2.a0(
                    "jp.co.valnerio.lanbelix.ui.toc.profile.screens.getLearningTimeString (ProfileInformationScreen.kt:357)"
                )
            val timeArray: Array<String> = Y8.l.d0(2130903044, composer)
            val timeOption = LearningTimeOption.options.firstOrNull { it.key == learningTime }
            val timeText = (ad.l.q0(timeOption?.index ?: -1, timeArray) as String?)
                ?: Y8.l.e0(2132017893, composer, 0)
            if (d_2.K())
                d_2.Z()
            composer.p(false)
            ProfileScreens.profileCell(timeLabel, timeText, learningTimeItem, composer, 0)
            // This closes the card node begun above, so the action card that follows is a sibling
            // of it rather than a child.
            composer.p(true)

            // Rounded card holding the bottom action.
            val actionCardModifier = androidx.compose.foundation.a_2.b(
                androidx.compose.foundation.layout.b_2.j(modifier, AppDimens.defaultSet.screenPadding, 0.0f, 2),
                x0.t_2.c, N.f_2.a(cornerRadius)
            )
            val actionMeasurePolicy = G.r_2.a(G.j_2.c, alignment, composer, 0)
            val actionKeyHash = d_2.H(composer)
            val actionLocals: f0_2 = composer.m()
            val actionMaterialized = q0.a_2.d(composer, actionCardModifier)
            val actionConstructor = P0.j_2.b
            composer.V()
            if (composer.O) {
                composer.l(actionConstructor)
            } else {
                composer.e0()
            }
            d_2.V(composer, actionMeasurePolicy, P0.j_2.f)
            d_2.V(composer, actionLocals, P0.j_2.e)
            val actionSetKeyHash = P0.j_2.g
            if (composer.O || composer.G() != actionKeyHash) {
                w2.e_2.l(actionKeyHash, composer, actionKeyHash, actionSetKeyHash)
            }
            d_2.V(composer, actionMaterialized, P0.j_2.d)
            ProfileScreens.profileSwitchCell(Y8.l.e0(2132017895, composer, 0), onEdit, composer, 0)
            // The end-of-trace call depends on this result and must stay after the switch cell, so
            // the action card is complete before the trace closes.
            if (w2.e_2.n(composer, true, true))
                d_2.Z()
        } else {
            composer.L()
        }
        return Zc.y_2.a
    }
}
