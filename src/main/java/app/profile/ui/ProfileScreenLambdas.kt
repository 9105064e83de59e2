/*
 * Draws the text labels of buttons on eight profile screens. Each invocation reads flags from the
 * second argument and either calls composer.L() in place of drawing, or looks up a string by
 * resource id. That string goes, with a colour and style from the app's theme, to r3_2.b. The
 * drawing is bracketed by d_2.a0 and d_2.Z when d_2.K() is true. The companion holds one shared
 * instance for each which value from 0 to 7.
 */
package app.profile.ui

import Y.r3_2
import app.typography.AppColors
import app.typography.TypographyDefaults
import c0.d_2
import c0.p_2
import kotlin.jvm.internal.Lambda

// One class serves all eight button-label lambdas; [which] selects the body that runs.
class ProfileComposableSingletons(arity: Int, @JvmField val which: Int) : Lambda<Any?>(arity),
    md.n_2<Any?, Any?, Any?> {

    /**
     * Every branch casts the first argument to p_2, so a call with any other type throws, and
     * every branch returns the same Zc.y_2.a value.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (which) {
            0 -> {
                val composer = p1 as p_2
                // The body is skipped only when the masked flags equal 2 and composer.x() is true.
                // Flags of 6 mask to 2 (6 and 0xb = 2) and may skip, while flags of 3 mask to 3
                // and always draw.
                if (((p2 as Number).toInt() and 0xb) == 2 && composer.x()) {
                    composer.L()
                } else {
                    // d_2.K() is called separately before and after drawing, so d_2.a0 and d_2.Z
                    // each run only if that call returns true at that point.
                    if (d_2.K())
                        d_2.a0(
                            "jp.co.valnerio.lanbelix.ui.toc.profile.screens.ComposableSingletons\$ProfileInformationScreenKt.lambda-3.<anonymous> (ProfileInformationScreen.kt:262)"
                        )
                    // Only case 0 uses resource id 2132017323 with the save label's colour and
                    // style; cases 1 to 7 all use id 2132018026 with the complete label's.
                    val label = Y8.l.e0(
                        2132017323,
                        composer,
                        0
                    )
                    val style = TypographyDefaults.defaultSet.saveLabel
                    // The positional list fills r3_2.b's slots with the label, colour and style,
                    // and with zeros, nulls and false elsewhere. The trailing 0, 0, 65530 is the
                    // same in all eight calls, so a change to one call's shape likely needs the
                    // same change in the others.
                    r3_2.b(
                        label, null, AppColors.saveLabelColor, 0L, null, null, null, 0L, null, null, 0L,
                        0, false, 0,
                        0, null,
                        style,
                        composer, 0, 0, 65530
                    )
                    // Closes the pairing opened by d_2.a0 above, under the same d_2.K() condition.
                    if (d_2.K())
                        d_2.Z()
                }
            }

            // Cases 1 to 7 differ only in the text handed to d_2.a0; their label, colour and style
            // arguments are identical.
            1 -> {
                val composer = p1 as p_2
                if (((p2 as Number).toInt() and 0xb) == 2 && composer.x()) {
                    composer.L()
                } else {
                    if (d_2.K())
                        d_2.a0(
                            "jp.co.valnerio.lanbelix.ui.toc.profile.screens.ComposableSingletons\$UpdateBirthdayScreenKt.lambda-1.<anonymous> (UpdateBirthdayScreen.kt:149)"
                        )
                    r3_2.b(
                        Y8.l.e0(
                            2132018026, composer, 0
                        ), null, AppColors.completeLabelColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        TypographyDefaults.defaultSet.completeLabel, composer, 0,
                        0, 65530
                    )
                    if (d_2.K())
                        d_2.Z()
                }
            }

            2 -> {
                val composer = p1 as p_2
                if (((p2 as Number).toInt() and 0xb) == 2 && composer.x()) {
                    composer.L()
                } else {
                    if (d_2.K())
                        d_2.a0(
                            "jp.co.valnerio.lanbelix.ui.toc.profile.screens.ComposableSingletons\$UpdateGenderScreenKt.lambda-1.<anonymous> (UpdateGenderScreen.kt:156)"
                        )
                    r3_2.b(
                        Y8.l.e0(
                            2132018026, composer, 0
                        ), null, AppColors.completeLabelColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        TypographyDefaults.defaultSet.completeLabel, composer, 0,
                        0, 65530
                    )
                    if (d_2.K())
                        d_2.Z()
                }
            }

            3 -> {
                val composer = p1 as p_2
                if (((p2 as Number).toInt() and 0xb) == 2 && composer.x()) {
                    composer.L()
                } else {
                    if (d_2.K())
                        d_2.a0(
                            "jp.co.valnerio.lanbelix.ui.toc.profile.screens.ComposableSingletons\$UpdateLearningGenresScreenKt.lambda-1.<anonymous> (UpdateLearningGenresScreen.kt:94)"
                        )
                    r3_2.b(
                        Y8.l.e0(
                            2132018026, composer, 0
                        ), null, AppColors.completeLabelColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        TypographyDefaults.defaultSet.completeLabel, composer, 0,
                        0, 65530
                    )
                    if (d_2.K())
                        d_2.Z()
                }
            }

            // Cases 2 to 6 repeat case 1 apart from the a0 text, so an edit to the shared label
            // call must be copied into each of them and into the else branch.
            4 -> {
                val composer = p1 as p_2
                if (((p2 as Number).toInt() and 0xb) == 2 && composer.x()) {
                    composer.L()
                } else {
                    if (d_2.K())
                        d_2.a0(
                            "jp.co.valnerio.lanbelix.ui.toc.profile.screens.ComposableSingletons\$UpdateLearningLanguagesScreenKt.lambda-1.<anonymous> (UpdateLearningLanguagesScreen.kt:81)"
                        )
                    r3_2.b(
                        Y8.l.e0(
                            2132018026, composer, 0
                        ), null, AppColors.completeLabelColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        TypographyDefaults.defaultSet.completeLabel, composer, 0,
                        0, 65530
                    )
                    if (d_2.K())
                        d_2.Z()
                }
            }

            5 -> {
                val composer = p1 as p_2
                if (((p2 as Number).toInt() and 0xb) == 2 && composer.x()) {
                    composer.L()
                } else {
                    if (d_2.K())
                        d_2.a0(
                            "jp.co.valnerio.lanbelix.ui.toc.profile.screens.ComposableSingletons\$UpdateLearningObjectivesScreenKt.lambda-1.<anonymous> (UpdateLearningObjectivesScreen.kt:81)"
                        )
                    r3_2.b(
                        Y8.l.e0(
                            2132018026, composer, 0
                        ), null, AppColors.completeLabelColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        TypographyDefaults.defaultSet.completeLabel, composer, 0,
                        0, 65530
                    )
                    if (d_2.K())
                        d_2.Z()
                }
            }

            6 -> {
                val composer = p1 as p_2
                if (((p2 as Number).toInt() and 0xb) == 2 && composer.x()) {
                    composer.L()
                } else {
                    if (d_2.K())
                        d_2.a0(
                            "jp.co.valnerio.lanbelix.ui.toc.profile.screens.ComposableSingletons\$UpdateLearningTimeScreenKt.lambda-1.<anonymous> (UpdateLearningTimeScreen.kt:79)"
                        )
                    r3_2.b(
                        Y8.l.e0(
                            2132018026, composer, 0
                        ), null, AppColors.completeLabelColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        TypographyDefaults.defaultSet.completeLabel, composer, 0,
                        0, 65530
                    )
                    if (d_2.K())
                        d_2.Z()
                }
            }

            else -> {
                // This branch serves which 7, the nickname instance, and also any which value
                // outside 0 to 7, since nothing else rejects such a value.
                val composer = p1 as p_2
                if (((p2 as Number).toInt() and 0xb) == 2 && composer.x()) {
                    composer.L()
                } else {
                    if (d_2.K())
                        d_2.a0(
                            "jp.co.valnerio.lanbelix.ui.toc.profile.screens.ComposableSingletons\$UpdateNicknameScreenKt.lambda-1.<anonymous> (UpdateNicknameScreen.kt:166)"
                        )
                    r3_2.b(
                        Y8.l.e0(
                            2132018026, composer, 0
                        ), null, AppColors.completeLabelColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        TypographyDefaults.defaultSet.completeLabel, composer, 0,
                        0, 65530
                    )
                    if (d_2.K())
                        d_2.Z()
                }
            }
        }
        // The same value is returned whether the body was drawn or skipped.
        return Zc.y_2.a
    }

    /**
     * All eight instances are created with arity 2, matching the two arguments invoke reads. Each
     * one is named after the screen whose text its branch hands to d_2.a0.
     */
    companion object {
        @JvmField
        val profileInfoLambda = ProfileComposableSingletons(2, 0)

        @JvmField
        val birthdayLambda = ProfileComposableSingletons(2, 1)

        @JvmField
        val genderLambda = ProfileComposableSingletons(2, 2)

        @JvmField
        val learningGenresLambda = ProfileComposableSingletons(2, 3)

        @JvmField
        val learningLanguagesLambda = ProfileComposableSingletons(2, 4)

        @JvmField
        val learningObjectivesLambda = ProfileComposableSingletons(2, 5)

        @JvmField
        val learningTimeLambda = ProfileComposableSingletons(2, 6)

        /**
         * Which 7 has no case of its own, so this instance runs the else branch.
         */
        @JvmField
        val nicknameLambda = ProfileComposableSingletons(2, 7)
    }
}
