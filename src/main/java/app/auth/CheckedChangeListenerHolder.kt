/*
 * Runs one of several two-argument bodies, chosen by kind. Each body takes a p_2 instance and an
 * integer flag word, builds one piece of screen content through that instance, and returns y_2.a.
 * capturedValue is cast to a different type in each kind: an activity, a screen model, an Rb.e_2
 * or an md.a_2 callback. A holder therefore works only when it is built with a kind and a value
 * that match. Handled kinds may skip all work based on the flags; otherwise they reuse objects
 * held by the p_2 instance through a read, compare and store sequence.
 */
package app.auth

import A.M_2
import Bc.B_2
import Ce.D_2
import Ce.j_2
import D.A0_2
import D.y0_2
import Fe.s
import G.O_2
import G.l0
import G.p0
import K.E_2
import Na.L_2
import O.k0_2
import P0.I_2
import P0.d0_2
import Q0.v_2
import Qa.o_2
import Y.H2_2
import Y.I2_2
import Y.M1_2
import Y.s1_2
import Z.A_2
import Zc.y_2
import ad.r_2
import ad.x_2
import android.content.Context
import android.content.Intent
import android.graphics.RectF
import android.net.Uri
import androidx.lifecycle.V
import c0.d_2
import c0.l
import c0.p_2
import jp.co.valnerio.lanbelix.domain.entity.CKRecord
import jp.co.valnerio.lanbelix.domain.entity.QuizUsageEntity
import jp.co.valnerio.lanbelix.ui.tob.login.NotificationPermissionToBActivity
import jp.co.valnerio.lanbelix.ui.tob.preference.PreferenceDownloadActivity
import jp.co.valnerio.lanbelix.ui.toc.profile.ProfileInformationActivity
import jp.co.valnerio.lanbelix.ui.toc.walkthrough.WalkthroughActivity
import kotlin.jvm.internal.Lambda
import md.n_2
import n0.u_2
import td.H_2
import v3.N_2
import x0.K_2
import x0.q_2
import x0.t_2

/**
 * Pairs one captured value with a kind number and acts as a two-argument function (the Lambda
 * arity is 2). Nothing in this class checks that capturedValue has the type its kind casts to, so
 * a mismatched pair fails only when invoke runs that branch.
 */
class CheckedChangeListenerHolder(val capturedValue: Any, val kind: Int) : Lambda<Any>(2),
    n_2 {
    /**
     * Argument types depend on kind. Every kind returns y_2.a.
     */
    override fun invoke(arg1: Any?, arg2: Any?): Any {
        // Only kinds 0, 1, 12 to 22, 24 and 25 have branches. Any other kind, including 2 to 11
        // and 23, returns y_2.a without casting or reading either argument.
        when (kind) {
            0 -> {
                // A wrong argument type makes these casts throw, and so does a null arg2 on the
                // Number cast. Every branch below repeats this same pair of casts.
                val composer = arg1 as p_2
                val flags = (arg2 as Number).toInt()
                // Masking with 0x000b keeps bits 0, 1 and 3 of the flags. For example, flags 2
                // gives 2, so the branch calls L() and does nothing else if x() also returns true.
                // Flags 3 gives 3, and flags 10 gives 10, so both run the full body. Every branch
                // uses this same test.
                if ((flags and 0x000b) == 0x0002 && composer.x()) {
                    composer.L()
                } else {
                    // a0 receives a source-location label and Z is called at the end, and both
                    // happen only when K returns true. Keep each a0 matched with its Z if the body
                    // is split or returns early.
                    if (d_2.K()) {
                        d_2.a0(
                            "jp.co.valnerio.lanbelix.ui.tob.login.NotificationPermissionToBActivity.onCreate.<anonymous> (NotificationPermissionToBActivity.kt:20)"
                        )
                    }
                    // This R call is closed by p(false) once the stored value has been read or
                    // replaced. Every R in this method follows the same pairing, and removing one
                    // side unbalances the calls made on the p_2 instance.
                    composer.R(-404944965)
                    val activity = capturedValue as NotificationPermissionToBActivity
                    // f reports whether the activity differs from the one seen before. Together
                    // with the l.a check, this makes a new M_2 callback whenever the activity
                    // changes or nothing has been stored yet. Otherwise the callback stored
                    // earlier is reused.
                    val changed = composer.f(activity)
                    var next = composer.G()
                    if (changed || next === l.a) {
                        next = M_2(activity, 7)
                        composer.b0(next)
                    }
                    // G may return either the object stored by b0 or the earlier one, and both are
                    // md.a_2 callbacks, so this cast holds on both paths.
                    val onResult = next as md.a_2
                    composer.p(false)
                    // The fourth argument, 6, and the fifth, 0, are integer flags passed through
                    // as they stand. The callback built above is the only value here taken from
                    // the activity.
                    o4.f_2.c(false, onResult, composer, 6, 0)
                    if (d_2.K()) {
                        d_2.Z()
                    }
                }
                return y_2.a
            }

            // The activity's lazy viewModelLazy is resolved here, on the first run of this branch
            // if it has not been resolved before. The result is cast to Cb.i_2, so the lazy must
            // produce that type.
            1 -> {
                val composer = arg1 as p_2
                val flags = (arg2 as Number).toInt()
                if ((flags and 0x000b) == 0x0002 && composer.x()) {
                    composer.L()
                } else {
                    if (d_2.K()) {
                        d_2.a0(
                            "jp.co.valnerio.lanbelix.ui.tob.preference.PreferenceDownloadActivity.onCreate.<anonymous> (PreferenceDownloadActivity.kt:28)"
                        )
                    }
                    gf.a_2.h(
                        (capturedValue as PreferenceDownloadActivity).viewModelLazy.value as Cb.i_2,
                        composer,
                        8
                    )
                    if (d_2.K()) {
                        d_2.Z()
                    }
                }
                return y_2.a
            }











            // Builds a nav controller, starts a flow collection once, then hands the controller
            // and a start string to u3.f_2.j.
            12 -> {
                val composer = arg1 as p_2
                val flags = (arg2 as Number).toInt()
                if ((flags and 0x000b) == 0x0002 && composer.x()) {
                    composer.L()
                } else {
                    if (d_2.K()) {
                        d_2.a0(
                            "jp.co.valnerio.lanbelix.ui.toc.profile.ProfileInformationActivity.onCreate.<anonymous> (ProfileInformationActivity.kt:49)"
                        )
                    }
                    // H_2.F is given an empty N_2 array and the p_2 instance. The returned object
                    // is used in three places: Y4.a_2.P, the flow action, and the later u3.f_2.j
                    // call.
                    val rememberNavController = H_2.F(arrayOf<N_2>(), composer)
                    Y4.a_2.P(
                        rememberNavController,
                        false,
                        false,
                        composer,
                        8,
                        3
                    )
                    val label = Y8.l.e0(2132017254, composer, 0)
                    composer.R(744783349)
                    var next = composer.G()
                    val empty = l.a
                    val activity = capturedValue as ProfileInformationActivity
                    // The collection is set up only when nothing has been stored yet, that is,
                    // when G returns l.a. f is never consulted here, so a later run with a
                    // different activity keeps the object built the first time.
                    if (next === empty) {
                        // The view model's flow is combined with an Rb.d_2 action bound to the nav
                        // controller. The result goes to Fe.N_2.l together with V.h(activity), and
                        // the returned object is stored so that the setup does not repeat.
                        val flow = ProfileInformationActivity.viewModelOf(activity).flow()
                        val action = Rb.d_2(rememberNavController, null)
                        next = Fe.N_2.l(s(flow, action), V.h(activity))
                        composer.b0(next)
                    }
                    composer.p(false)
                    // "profileInformation" is the only string given to u3.f_2.j. Rb.h_2 receives
                    // the activity, the label read above from the resource and the value 1.
                    u3.f_2.j(
                        rememberNavController,
                        "profileInformation",
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        Rb.h_2(activity, label, 1),
                        composer,
                        8,
                        0
                    )
                    if (d_2.K()) {
                        d_2.Z()
                    }
                }
                return y_2.a
            }

            // Kinds 13 and 15 to 21 share one shape and differ only in the resource id. Each reads
            // a string with Y8.l.e0 and passes it, with capturedValue cast to Rb.e_2, to D6.g_2.f.
            // To add a similar kind, copy a branch and change only the id.
            13 -> {
                val composer = arg1 as p_2
                val flags = (arg2 as Number).toInt()
                if ((flags and 0x000b) == 0x0002 && composer.x()) {
                    composer.L()
                } else {
                    if (d_2.K()) {
                        d_2.a0(
                            "jp.co.valnerio.lanbelix.ui.toc.profile.screens.ProfileInformationScreen.<anonymous> (ProfileInformationScreen.kt:82)"
                        )
                    }
                    // The string is read on every run that is not skipped, so the text follows
                    // whatever Y8.l.e0 returns for that id at that time.
                    D6.g_2.f(Y8.l.e0(2132018039, composer, 0), capturedValue as Rb.e_2, composer, 0)
                    if (d_2.K()) {
                        d_2.Z()
                    }
                }
                return y_2.a
            }

            // capturedValue here is an md.a_2 callback, not an activity. Its invocation is wrapped
            // by L_2 and passed as the click argument to s1_2.b.
            14 -> {
                val composer = arg1 as p_2
                val flags = (arg2 as Number).toInt()
                if ((flags and 0x000b) == 0x0002 && composer.x()) {
                    composer.L()
                } else {
                    if (d_2.K()) {
                        d_2.a0(
                            "jp.co.valnerio.lanbelix.ui.toc.profile.screens.DatePickerView.<anonymous> (UpdateBirthdayScreen.kt:253)"
                        )
                    }
                    // Y.y_2.a receives t_2.f and two 0L values. The trailing 6 and 14 are flag
                    // arguments, and the result is passed to s1_2.b as the colors argument.
                    val colors = Y.y_2.a(
                        t_2.f,
                        0L,
                        0L,
                        composer,
                        6,
                        14
                    )
                    composer.R(926597643)
                    val onDismiss = capturedValue as md.a_2
                    val changed = composer.f(onDismiss)
                    var next = composer.G()
                    // A new L_2 is built whenever the captured callback changes or nothing is
                    // stored yet, so the button never keeps a callback that was replaced.
                    if (changed || next === l.a) {
                        next = L_2(onDismiss, 12)
                        composer.b0(next)
                    }
                    val onClick = next as md.a_2
                    composer.p(false)
                    // Nulls and false fill the optional slots of s1_2.b. Sb.d_2.c is its content
                    // argument, and 805306368 and 494 are flag words passed through unchanged.
                    s1_2.b(
                        onClick,
                        null,
                        false,
                        null,
                        colors,
                        null,
                        null,
                        null,
                        null,
                        Sb.d_2.c,
                        composer,
                        805306368,
                        494
                    )
                    if (d_2.K()) {
                        d_2.Z()
                    }
                }
                return y_2.a
            }

            15 -> {
                val composer = arg1 as p_2
                val flags = (arg2 as Number).toInt()
                if ((flags and 0x000b) == 0x0002 && composer.x()) {
                    composer.L()
                } else {
                    if (d_2.K()) {
                        d_2.a0(
                            "jp.co.valnerio.lanbelix.ui.toc.profile.screens.UpdateBirthdayScreen.<anonymous> (UpdateBirthdayScreen.kt:76)"
                        )
                    }
                    // Same shape as kind 13, with a different resource id.
                    D6.g_2.f(Y8.l.e0(2132018027, composer, 0), capturedValue as Rb.e_2, composer, 0)
                    if (d_2.K()) {
                        d_2.Z()
                    }
                }
                return y_2.a
            }

            16 -> {
                val composer = arg1 as p_2
                val flags = (arg2 as Number).toInt()
                if ((flags and 0x000b) == 0x0002 && composer.x()) {
                    composer.L()
                } else {
                    if (d_2.K()) {
                        d_2.a0(
                            "jp.co.valnerio.lanbelix.ui.toc.profile.screens.UpdateGenderScreen.<anonymous> (UpdateGenderScreen.kt:60)"
                        )
                    }
                    // Same shape as kind 13, with a different resource id.
                    D6.g_2.f(Y8.l.e0(2132018032, composer, 0), capturedValue as Rb.e_2, composer, 0)
                    if (d_2.K()) {
                        d_2.Z()
                    }
                }
                return y_2.a
            }

            17 -> {
                val composer_ = arg1 as p_2
                val flags = (arg2 as Number).toInt()
                if ((flags and 0x000b) == 0x0002 && composer_.x()) {
                    composer_.L()
                } else {
                    if (d_2.K()) {
                        d_2.a0(
                            "jp.co.valnerio.lanbelix.ui.toc.profile.screens.UpdateLearningGenresScreen.<anonymous> (UpdateLearningGenresScreen.kt:73)"
                        )
                    }
                    // Same shape as kind 13, with a different resource id.
                    D6.g_2.f(Y8.l.e0(2132018033, composer_, 0), capturedValue as Rb.e_2, composer_, 0)
                    if (d_2.K()) {
                        d_2.Z()
                    }
                }
                return y_2.a
            }

            18 -> {
                val composer_ = arg1 as p_2
                val flags = (arg2 as Number).toInt()
                if ((flags and 0x000b) == 0x0002 && composer_.x()) {
                    composer_.L()
                } else {
                    if (d_2.K()) {
                        d_2.a0(
                            "jp.co.valnerio.lanbelix.ui.toc.profile.screens.UpdateLearningLanguagesScreen.<anonymous> (UpdateLearningLanguagesScreen.kt:60)"
                        )
                    }
                    // Same shape as kind 13, with a different resource id.
                    D6.g_2.f(Y8.l.e0(2132018034, composer_, 0), capturedValue as Rb.e_2, composer_, 0)
                    if (d_2.K()) {
                        d_2.Z()
                    }
                }
                return y_2.a
            }

            19 -> {
                val composer_ = arg1 as p_2
                val flags = (arg2 as Number).toInt()
                if ((flags and 0x000b) == 0x0002 && composer_.x()) {
                    composer_.L()
                } else {
                    if (d_2.K()) {
                        d_2.a0(
                            "jp.co.valnerio.lanbelix.ui.toc.profile.screens.UpdateLearningObjectivesScreen.<anonymous> (UpdateLearningObjectivesScreen.kt:60)"
                        )
                    }
                    // Same shape as kind 13, with a different resource id.
                    D6.g_2.f(Y8.l.e0(2132018035, composer_, 0), capturedValue as Rb.e_2, composer_, 0)
                    if (d_2.K()) {
                        d_2.Z()
                    }
                }
                return y_2.a
            }

            20 -> {
                val composer_ = arg1 as p_2
                val flags = (arg2 as Number).toInt()
                if ((flags and 0x000b) == 0x0002 && composer_.x()) {
                    composer_.L()
                } else {
                    if (d_2.K()) {
                        d_2.a0(
                            "jp.co.valnerio.lanbelix.ui.toc.profile.screens.UpdateLearningTimeScreen.<anonymous> (UpdateLearningTimeScreen.kt:58)"
                        )
                    }
                    // Same shape as kind 13, with a different resource id.
                    D6.g_2.f(Y8.l.e0(2132018036, composer_, 0), capturedValue as Rb.e_2, composer_, 0)
                    if (d_2.K()) {
                        d_2.Z()
                    }
                }
                return y_2.a
            }

            21 -> {
                val composer_ = arg1 as p_2
                val flags = (arg2 as Number).toInt()
                if ((flags and 0x000b) == 0x0002 && composer_.x()) {
                    composer_.L()
                } else {
                    if (d_2.K()) {
                        d_2.a0(
                            "jp.co.valnerio.lanbelix.ui.toc.profile.screens.UpdateNicknameScreen.<anonymous> (UpdateNicknameScreen.kt:67)"
                        )
                    }
                    // Same shape as kind 13, with a different resource id.
                    D6.g_2.f(Y8.l.e0(2132018038, composer_, 0), capturedValue as Rb.e_2, composer_, 0)
                    if (d_2.K()) {
                        d_2.Z()
                    }
                }
                return y_2.a
            }

            // Like kind 12, but it also reads a state from the controller's E and passes it, with
            // the controller, to a final call.
            22 -> {
                val composer_ = arg1 as p_2
                val flags = (arg2 as Number).toInt()
                if ((flags and 0x000b) == 0x0002 && composer_.x()) {
                    composer_.L()
                } else {
                    if (d_2.K()) {
                        d_2.a0(
                            "jp.co.valnerio.lanbelix.ui.toc.walkthrough.WalkthroughActivity.onCreate.<anonymous> (WalkthroughActivity.kt:60)"
                        )
                    }
                    val rememberNavController = H_2.F(arrayOf<N_2>(), composer_)
                    Y4.a_2.P(
                        rememberNavController,
                        false,
                        false,
                        composer_,
                        8,
                        3
                    )
                    // This a0/Z pair wraps only the d_2.v call and is nested inside the outer pair
                    // opened above. The label string names currentBackStackEntryAsState.
                    if (d_2.K()) {
                        d_2.a0(
                            "androidx.navigation.compose.currentBackStackEntryAsState (NavHostController.kt:41)"
                        )
                    }
                    // d_2.v reads rememberNavController.E and returns a state object. The state is
                    // kept in backStackEntry and given to P0.N_2 below, so the last call receives
                    // it after the nav call has run.
                    val backStackEntry = d_2.v(
                        rememberNavController.E,
                        null,
                        null,
                        composer_,
                        48,
                        2
                    )
                    if (d_2.K()) {
                        d_2.Z()
                    }
                    composer_.R(-488781088)
                    var next = composer_.G()
                    val empty = l.a
                    val activity = capturedValue as WalkthroughActivity
                    // As in kind 12, the flow collection is built only on the first run, when G
                    // returns l.a. Vb.q_2 receives both the controller and the activity, so the
                    // action can use either one.
                    if (next === empty) {
                        val flow = activity.viewModel().flow()
                        val action = Vb.q_2(rememberNavController, activity, null)
                        next = Fe.N_2.l(s(flow, action), V.h(activity))
                        composer_.b0(next)
                    }
                    composer_.p(false)
                    // "walkthroughIntroduction" is the string passed to u3.f_2.j. The o_2 instance
                    // built from the activity, 9 and the controller is the trailing argument.
                    u3.f_2.j(
                        rememberNavController,
                        "walkthroughIntroduction",
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        o_2(activity, 9, rememberNavController),
                        composer_,
                        8,
                        0
                    )
                    // Called after the nav call, with true and a P0.N_2 built from the controller,
                    // 12 and the back-stack state read above.
                    com.bumptech.glide.c_2.a(
                        true,
                        P0.N_2(rememberNavController, 12, backStackEntry),
                        composer_,
                        6
                    )
                    if (d_2.K()) {
                        d_2.Z()
                    }
                }
                return y_2.a
            }


            // Builds a container by hand through calls on the p_2 instance, then places inside it
            // one labelled element whose click runs an Sc.h0_2 callback built from the Vb.r_2
            // screen model.
            24 -> {
                val composer = arg1 as p_2
                val flags = (arg2 as Number).toInt()
                if ((flags and 0x000b) == 0x0002 && composer.x()) {
                    composer.L()
                } else {
                    if (d_2.K()) {
                        d_2.a0(
                            "jp.co.valnerio.lanbelix.ui.toc.walkthrough.screen.EndOnboardingScreen.<anonymous> (EndOnboardingScreen.kt:34)"
                        )
                    }
                    // From the inside out: q0.n_2.a is wrapped by
                    // androidx.compose.foundation.a_2.b with Ba.c_2.a and K_2.a, then by q0.a_2.b
                    // with O_2(3, 4), then by layout b_2.h with 16f. Kind 25 builds the same chain
                    // without the innermost step.
                    val modifier = androidx.compose.foundation.layout.b_2.h(
                        q0.a_2.b(
                            androidx.compose.foundation.a_2.b(
                                q0.n_2.a,
                                Ba.c_2.a,
                                K_2.a
                            ), O_2(3, 4)
                        ), 16f
                    )
                    val measurePolicy = G.n_2.e(q0.b_2.a, false)
                    // The hash is read before the container is opened. The step after d_2.V
                    // compares it with the value G returns.
                    val compositeKeyHash = d_2.H(composer)
                    val localMap = composer.m()
                    val materializedModifier = q0.a_2.d(composer, modifier)
                    val constructor = P0.j_2.b
                    // V() opens the container that p(true) closes at the end, so every call
                    // between them, the labelled element included, falls inside it. When O is
                    // true, l receives P0.j_2.b; otherwise e0() is called.
                    composer.V()
                    if (composer.O) {
                        composer.l(constructor)
                    } else {
                        composer.e0()
                    }
                    // Three values are written in a fixed order: the measure policy with P0.j_2.f,
                    // the local map with P0.j_2.e, and, after the hash step, the materialized
                    // modifier with P0.j_2.d.
                    d_2.V(composer, measurePolicy, P0.j_2.f)
                    d_2.V(composer, localMap, P0.j_2.e)
                    val setCompositeKeyHash = P0.j_2.g
                    // w2.e_2.l runs only when O is true or the stored value differs from the hash.
                    // For example, a stored 42 with a hash of 42 and O false skips the call, while
                    // any other stored value makes it run.
                    if (composer.O || composer.G() != compositeKeyHash) {
                        w2.e_2.l(
                            compositeKeyHash,
                            composer,
                            compositeKeyHash,
                            setCompositeKeyHash
                        )
                    }
                    d_2.V(composer, materializedModifier, P0.j_2.d)
                    val dp = 56f
                    val label = Y8.l.e0(2132017435, composer, 0)
                    // A nested R/p(false) pair inside the container opened by V(). It must close
                    // before the labelled element call, or the p(true) below would match the wrong
                    // opening.
                    composer.R(-183378484)
                    val endOnboardingScreenModel = capturedValue as Vb.r_2
                    val changed = composer.f(endOnboardingScreenModel)
                    var next = composer.G()
                    // The callback is rebuilt whenever the screen model changes, so a click always
                    // reaches the model passed most recently.
                    if (changed || next === l.a) {
                        next = Sc.h0_2(endOnboardingScreenModel, 6)
                        composer.b0(next)
                    }
                    val onClick = next as md.a_2
                    composer.p(false)
                    // Arguments are passed in the callee's own order. dp is 56f, then 24624 and
                    // 44, two 0L values, the p_2 instance, the label, the click callback, true and
                    // false.
                    android.support.v4.media.session.g_2.d(
                        dp,
                        24624,
                        44,
                        0L,
                        0L,
                        composer,
                        label,
                        onClick,
                        true,
                        false
                    )
                    // p(true) closes the container opened by V(). Leaving it out would leave that
                    // container open for whatever the caller emits next.
                    composer.p(true)
                    if (d_2.K()) {
                        d_2.Z()
                    }
                }
                return y_2.a
            }

            // Same shape as kind 24, with three differences: the modifier chain lacks the a_2.b
            // step, the model is W5.a_2, and the Sc.h0_2 variant number is 7 instead of 6.
            25 -> {
                val composer = arg1 as p_2
                val flags = (arg2 as Number).toInt()
                if ((flags and 0x000b) == 0x0002 && composer.x()) {
                    composer.L()
                } else {
                    if (d_2.K()) {
                        d_2.a0(
                            "jp.co.valnerio.lanbelix.ui.toc.walkthrough.screen.PushNotificationAuthorizationScreen.<anonymous>.<anonymous> (PushNotificationAuthorizationScreen.kt:64)"
                        )
                    }
                    // Only q0.a_2.b with O_2(3, 4) and layout b_2.h with 16f are applied to
                    // q0.n_2.a here.
                    val modifier = androidx.compose.foundation.layout.b_2.h(
                        q0.a_2.b(q0.n_2.a, O_2(3, 4)),
                        16f
                    )
                    val measurePolicy = G.n_2.e(q0.b_2.a, false)
                    val compositeKeyHash = d_2.H(composer)
                    val localMap = composer.m()
                    val materializedModifier = q0.a_2.d(composer, modifier)
                    val constructor = P0.j_2.b
                    composer.V()
                    if (composer.O) {
                        composer.l(constructor)
                    } else {
                        composer.e0()
                    }
                    d_2.V(composer, measurePolicy, P0.j_2.f)
                    d_2.V(composer, localMap, P0.j_2.e)
                    val setCompositeKeyHash = P0.j_2.g
                    if (composer.O || composer.G() != compositeKeyHash) {
                        w2.e_2.l(
                            compositeKeyHash,
                            composer,
                            compositeKeyHash,
                            setCompositeKeyHash
                        )
                    }
                    d_2.V(composer, materializedModifier, P0.j_2.d)
                    val dp = 56f
                    val label = Y8.l.e0(2132017435, composer, 0)
                    // The key differs from kind 24, while the label resource id is the same.
                    composer.R(1569750158)
                    val pushNotificationAuthorizationScreenModel = capturedValue as W5.a_2
                    val changed = composer.f(pushNotificationAuthorizationScreenModel)
                    var next = composer.G()
                    // Rebuilt whenever the W5.a_2 model changes or nothing is stored yet, as in
                    // kind 24.
                    if (changed || next === l.a) {
                        next = Sc.h0_2(pushNotificationAuthorizationScreenModel, 7)
                        composer.b0(next)
                    }
                    val onClick = next as md.a_2
                    composer.p(false)
                    android.support.v4.media.session.g_2.d(
                        dp,
                        24624,
                        44,
                        0L,
                        0L,
                        composer,
                        label,
                        onClick,
                        true,
                        false
                    )
                    // Closes the container opened by V(), matching the close in kind 24.
                    composer.p(true)
                    if (d_2.K()) {
                        d_2.Z()
                    }
                }
                return y_2.a
            }
            // The library kinds stand in CheckedChangeListenerHolder.library.kt.
            else -> return y_2.a
        }
    }
}
