/*
 * Holds a purchase starter and several Compose functions that take an explicit composer and a
 * changed bitmask: text buttons, a downloaded-book screen with its delete dialog and option rows,
 * and an image banner. Most of these functions build a dirty mask with one three-bit slot per
 * parameter. When every slot reads 2 and composer.x() is true, they take the composer.L() branch
 * instead of the body. Cached values follow one pattern: a composer.G() result equal to c0.l.a is
 * replaced by a newly built object that is passed to composer.b0(). Every composable ends by
 * storing, in the d field of a non-null composer.r(), a lambda over its own arguments.
 */
package com.bumptech.glide

import A.J0_2
import A.S0_2
import A.S_2
import A.U
import B.q0_2
import B5.s
import Cc.u_2
import Ce.D_2
import D.B0_2
import D.i0_2
import He.n_2
import K1.P_2
import Na.G_2
import Na.p0
import Rc.o_2
import Sc.j0_2
import Y.r3_2
import Y.s1_2
import Y.y_2
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.Signature
import android.graphics.Bitmap
import android.os.Build
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.V
import androidx.lifecycle.b0_2
import androidx.lifecycle.f0_2
import com.google.android.gms.internal.measurement.H1_2
import com.shockwave.pdfium.util.Size
import io.sentry.V0_2
import java.lang.annotation.Annotation
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Arrays
import java.util.Collections
import jp.co.valnerio.lanbelix.common.MyApplication
import jp.co.valnerio.lanbelix.domain.entity.AutoTrialEntity
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore
import jp.co.valnerio.lanbelix.network.request.quizusage.QuizUsageRemote
import jp.co.valnerio.lanbelix.network.request.user.GetUserApiRequestImpl
import jp.co.valnerio.lanbelix.network.request.user.PostUserApiRequestImpl
import jp.co.valnerio.lanbelix.viewcontroller2.common.AlarmBroadcastReceiver
import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.jvm.internal.Ref
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KClass
import td.H_2
import x0.t_2

/*
 * AppUtils' members that stay out of the build for now, unchanged:
 * - the compiler-lowered Compose bodies (LanbelixTextButton from TextButton.kt, the library download screen
 *   and its dialog from LibraryDownloadScreen.kt, RecommendedAppBanner): they call library composables with
 *   explicit composer arguments, which does not compile. RecommendedAppBanner, which the book top shows,
 *   stands as plain @Composable source in AppUtils.kt; the others have no caller in the tree.
 * - startPurchase: the app's own, with no caller in the tree, written against classes no file of the
 *   tree holds (the container za.d_2, the callbacks Ea.j_2, G_2). The three item requests it stood
 *   beside are in AppUtils.kt.
 */
object AppUtilsLowered {
        /**
         * Starts the purchase of alcSkuId from fragment. The notification check runs only when
         * purchaseConfirmationModalFlag is true. The purchase request itself is made on both
         * paths, as long as the fragment is still added.
         */
        @JvmStatic
        fun startPurchase(
            fragment: Rc.b_2,
            alcSkuId: String,
            purchaseConfirmationModalFlag: Boolean,
        ) {
            // Built once, before the flag check, from the same three arguments this function
            // receives plus the number 3, and then used unchanged by the purchase call below.
            val callback =
                Ea.j_2(3, alcSkuId, fragment, purchaseConfirmationModalFlag)
            // The notification prompt is considered only with the confirmation flag, on API 33 or
            // later where notification permission is asked at runtime, while notifications are off
            // and the prompt has not been shown.
            if (purchaseConfirmationModalFlag) {
                val userRepository = za.d_2.a(fragment).i()
                val keyValStore = userRepository.getKvStore()
                val hasShownPrompt =
                    keyValStore.getBool(RepositoryKvStore.DataKeys.HasSeenNotificationPermissionDialog)
                val context = fragment.requireContext()
                val notificationManager = NotificationManagerCompat.from(context)
                val notificationEnabled = notificationManager.areNotificationsEnabled()

                // Example: on API 34 with notifications off and
                // HasSeenNotificationPermissionDialog read as false, D_2.v is called with
                // viewLifecycle. On API 32, with notifications on, or once that flag reads true,
                // nothing is called here and control goes straight to the isAdded check.
                if (Build.VERSION.SDK_INT >= 33 && !notificationEnabled && !hasShownPrompt) {
                    val viewLifecycle = V.h(fragment)

                    D_2.v(
                        viewLifecycle,
                        n_2.a,
                        null,
                        o_2(fragment, null),
                        2
                    )
                }
            }
            // A fragment that is no longer added skips the purchase, since requireContext would
            // throw.
            if (!fragment.isAdded) return
            // za.d_2.a(fragment) is looked up again here rather than reused, because the earlier
            // lookup happens only on the confirmation path.
            val purchaseRepository = za.d_2.a(fragment).f()
            val context = fragment.requireContext()
            // The same callback is passed directly and inside G_2.
            purchaseRepository.d(
                context,
                alcSkuId,
                G_2(fragment, alcSkuId, purchaseConfirmationModalFlag, callback, 1),
                callback
            )
        }

        /**
         * Text button over onClick, modifier, enabled and content. A slot that changed already
         * sets is kept as given. Otherwise the slot gets 4 when its composer check (h, f, g, then
         * h) returns true, and 2 when it returns false, each shifted by 3 per parameter position.
         */
        @JvmStatic
        fun LanbelixTextButton(
            onClick: Fa.d_2,
            modifier: q0.q_2,
            enabled: Boolean,
            content: k0.a_2,
            composer: c0.p_2,
            changed: Int,
        ) {
            composer.T(-2057422861)
            // Example: changed = 0 and composer.h(onClick) false gives dirty = 2. If modifier,
            // enabled and content also test false, dirtyAll = 2 + 16 + 128 + 1024 = 1170, which
            // passes the mask test below.
            var dirty = if ((changed and 0xe) == 0) (if (composer.h(onClick)) 4 else 2) or changed else changed
            // A non-zero modifier slot in changed skips composer.f entirely, so the caller's bits
            // decide that slot.
            if ((changed and 0x70) == 0) {
                dirty = dirty or (if (composer.f(modifier)) 32 else 16)
            }
            if ((changed and 0x380) == 0) {
                dirty = dirty or (if (composer.g(enabled)) 256 else 128)
            }
            val dirtyAll =
                if ((changed and 0x1c00) == 0) dirty or (if (composer.h(content)) 2048 else 1024) else dirty
            // 1170 is 2 in each of the four parameter slots: 2 + 16 + 128 + 1024, that is 2, 2 shl
            // 3, 2 shl 6 and 2 shl 9, with bit 0 clear.
            if ((dirtyAll and 0x16db) == 1170 && composer.x()) {
                composer.L()
            } else {
                // c0.d_2.a0 before the body and c0.d_2.Z after it are each guarded by c0.d_2.K(),
                // so they run as a pair or not at all.
                if (c0.d_2.K()) {
                    c0.d_2.a0("jp.co.valnerio.lanbelix.design.component.button.LanbelixTextButton (TextButton.kt:83)")
                }
                val unspecified = t_2.f
                // dirtyAll and 0x3fe keeps the first three slots; shl 18 moves content's slot from
                // bits 10–12 to bits 28–30, the tenth parameter's slot (1 + 3 × 9 = 28) in this
                // call.
                s1_2.i(
                    onClick, modifier, enabled, null,
                    y_2.a(unspecified, unspecified, unspecified, composer, 438, 8),
                    null, null, null, null, content, composer,
                    (dirtyAll and 0x3fe) or ((dirtyAll shl 18) and 0x70000000), 488
                )
                if (c0.d_2.K()) {
                    c0.d_2.Z()
                }
            }
            // This runs after either branch, so the restart lambda is stored whether or not the
            // body ran. It receives the caller's changed, not dirtyAll.
            val scope = composer.r()
            if (scope != null) {
                scope.d = Fa.m(onClick, modifier, enabled, content, changed)
            }
        }

        /**
         * Overload with an extra extraContent lambda. Its body calls the four-parameter overload
         * with content wrapped by Fa.f_2 and k0.f_2.b.
         */
        @JvmStatic
        fun LanbelixTextButton(
            onClick: Fa.d_2,
            modifier: q0.q_2,
            enabled: Boolean,
            content: k0.a_2,
            extraContent: ((Any?, Any?) -> Any?)?,
            composer: c0.p_2,
            changed: Int,
        ) {
            composer.T(-810242050)
            var dirty = if ((changed and 0xe) == 0) (if (composer.h(onClick)) 4 else 2) or changed else changed
            if ((changed and 0x70) == 0) {
                dirty = dirty or (if (composer.f(modifier)) 32 else 16)
            }
            if ((changed and 0x380) == 0) {
                dirty = dirty or (if (composer.g(enabled)) 256 else 128)
            }
            // or 0x6000 fills extraContent's slot (bits 13–15) so it always passes the check
            // below; 9362 is 1170 plus 2 shl 12 = 8192 for that fifth slot.
            val dirtyAll = (if ((changed and 0x1c00) == 0) dirty or (if (composer.h(content)) 2048 else 1024) else dirty) or 0x6000
            // 0xb6db is 0x16db plus bits 13 and 15. Example: changed = 0 and all four checks false
            // give 1170 or 0x6000 = 25746. Masking that with 0xb6db drops bit 14 and leaves 1170 +
            // 8192 = 9362, so the test holds whenever composer.x() is true.
            val nextExtraContent: ((Any?, Any?) -> Any?)?
            if ((0xb6db and dirtyAll) == 9362 && composer.x()) {
                composer.L()
                nextExtraContent = extraContent
            } else {
                if (c0.d_2.K()) {
                    c0.d_2.a0("jp.co.valnerio.lanbelix.design.component.button.LanbelixTextButton (TextButton.kt:104)")
                }
                // 0xc00 is 3 shl 10, a fixed value in content's slot in place of the caller's
                // content bits. The masks 0xe, 0x70 and 0x380 copy the first three slots of
                // dirtyAll unchanged.
                LanbelixTextButton(
                    onClick, modifier, enabled,
                    k0.f_2.b(-700660985, Fa.f_2(2, content, null), composer), composer,
                    (dirtyAll and 0xe) or 0xc00 or (dirtyAll and 0x70) or (dirtyAll and 0x380)
                )
                if (c0.d_2.K()) {
                    c0.d_2.Z()
                }
                // After a full run the restart lambda gets null for extraContent; after a skip it
                // keeps the caller's value.
                nextExtraContent = null
            }
            // Stored on both branches, with nextExtraContent set by whichever branch ran.
            val scope = composer.r()
            if (scope != null) {
                scope.d = Fa.n_2(onClick, modifier, enabled, content, nextExtraContent, changed)
            }
        }

        /**
         * Overload over a plain onClick, the enabled and visible flags and a text. It builds a
         * click wrapper, a sized modifier and a text content, then calls the extraContent overload
         * with null for extraContent and 3072 as changed, which matches the 0xc00 that overload
         * sets for content.
         */
        @JvmStatic
        fun LanbelixTextButton(
            onClick: () -> Unit,
            enabled: Boolean,
            visible: Boolean,
            text: String,
            composer: c0.p_2,
            changed: Int,
        ) {
            composer.T(558274380)
            var dirty = if ((changed and 0xe) == 0) (if (composer.h(onClick)) 4 else 2) or changed else changed
            if ((changed and 0x70) == 0) {
                dirty = dirty or (if (composer.g(enabled)) 32 else 16)
            }
            if ((changed and 0x380) == 0) {
                dirty = dirty or (if (composer.g(visible)) 256 else 128)
            }
            val dirtyAll =
                if ((changed and 0x1c00) == 0) dirty or (if (composer.f(text)) 2048 else 1024) else dirty
            if ((dirtyAll and 0x16db) == 1170 && composer.x()) {
                composer.L()
            } else {
                if (c0.d_2.K()) {
                    c0.d_2.a0("jp.co.valnerio.lanbelix.design.component.button.LanbelixTextButton (TextButton.kt:123)")
                }
                // When composer.G() returns c0.l.a, the holder comes from androidx.work.y_2.f.
                // Otherwise the returned object is used. Either way, its a field becomes
                // coroutineScope.
                val cachedScope = composer.G()
                val empty = c0.l.a
                val coroutineScope = ((if (cachedScope === empty) androidx.work.y_2.f(c0.d_2.A(composer), composer)
                    else cachedScope) as c0.w_2).a
                composer.R(266794694)
                var cachedState = composer.G()
                if (cachedState === empty) {
                    // enabledState is seeded from enabled only when nothing is cached. Later calls
                    // with a different enabled keep the cached value. That cached value, not the
                    // parameter, sets the button's enabled flag and is shared with the click
                    // wrapper and the content lambda.
                    cachedState = c0.d_2.O(enabled, c0.P_2.f)
                    composer.b0(cachedState)
                }
                val enabledState = cachedState as c0.V<*>
                composer.p(false)
                // visible only chooses the float passed to d_2.k: false gives 0.0f and true gives
                // 1.0f. The button call is made in both cases.
                LanbelixTextButton(
                    Fa.d_2(onClick, coroutineScope, enabledState, 2),
                    d_2.k(
                        androidx.compose.foundation.layout.c_2.e(
                            androidx.compose.foundation.layout.c_2.c(q0.n_2.a, 1.0f), 64.0f, 96.0f
                        ),
                        if (!visible) 0.0f else 1.0f
                    ),
                    enabledState.value as Boolean,
                    k0.f_2.b(1596622957, Ab.a_2(text, 4, enabledState), composer),
                    null,
                    composer,
                    3072
                )
                if (c0.d_2.K()) {
                    c0.d_2.Z()
                }
            }
            val scope = composer.r()
            if (scope != null) {
                scope.d = Fa.p_2(onClick, enabled, visible, text, changed)
            }
        }

        /**
         * Unlike the buttons, this has no dirty mask and no composer.x() branch. The body runs on
         * every call, and only the dismiss wrapper is cached.
         */
        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        fun DeleteDownloadedInfoDialog(
            alcSkuId: String,
            downloadedDataList: n0.p_2<Any?>,
            onDismiss: () -> Unit,
            onDelete: ((Any?, Any?) -> Any?)?,
            composer: c0.p_2,
            changed: Int,
        ) {
            composer.T(-1682903854)
            if (c0.d_2.K()) {
                c0.d_2.a0("jp.co.valnerio.lanbelix.ui.toc.library.screens.DeleteDownloadedInfoDialog (LibraryDownloadScreen.kt:136)")
            }
            composer.R(1031313672)
            // For onDismiss's slot, bits 7–9: 256 always counts as changed, 128 and 384 never do,
            // and any other value, including 0, is settled by composer.f.
            val dismissChanged =
                (((changed and 0x380) xor 0x180) > 256 && composer.f(onDismiss)) || (changed and 0x180) == 256
            // Example: a slot of 256 in changed gives 256 xor 384 = 128, which is not above 256,
            // so composer.f is not called, and (changed and 0x180) == 256 makes dismissChanged
            // true. With changed = 0, the xor gives 384 and composer.f decides.
            var cachedDismiss = composer.G()
            if (dismissChanged || cachedDismiss === c0.l.a) {
                cachedDismiss = Na.L_2(onDismiss, 6)
                composer.b0(cachedDismiss)
            }
            val onDismissRequest = cachedDismiss as () -> Unit
            composer.p(false)
            // The cached wrapper is passed as the dismiss request. The content lambda is built on
            // every call from the raw onDismiss, onDelete, downloadedDataList and alcSkuId, so it
            // always sees the current arguments.
            Y4.a_2.a(
                onDismissRequest, null,
                k0.f_2.b(-1696041637, Db.d_2(downloadedDataList, onDelete, alcSkuId, onDismiss), composer),
                composer, 384, 2
            )
            if (c0.d_2.K()) {
                c0.d_2.Z()
            }
            val scope = composer.r()
            if (scope != null) {
                // The restart lambda gets the caller's changed as passed in.
                scope.d = C.r_2(alcSkuId, downloadedDataList, onDismiss, onDelete, changed)
            }
        }

        /**
         * Option row that shows optionText in textColor and runs onClick. In defaults, the bit
         * with value 2 marks color as omitted. The restart lambda receives textColor as resolved
         * below, whether it is the given color or the default.
         */
        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        fun DownloadedDialogOption(
            optionText: String,
            color: Long,
            onClick: () -> Unit,
            composer: c0.p_2,
            changed: Int,
            defaults: Int,
        ) {
            var textColor = color
            composer.T(1993592155)
            // Example: defaults = 2 and changed = 0 give a color slot of 16 without calling
            // composer.e. If optionText and onClick also test false, dirty = 2 + 16 + 128 = 146,
            // which passes the mask test.
            var dirty = if ((changed and 0xe) == 0) (if (composer.f(optionText)) 4 else 2) or changed else changed
            if ((changed and 0x70) == 0) {
                // Defaults bit 2 means color was omitted, so its slot is set to 16 without
                // comparing the value.
                dirty = dirty or (if ((defaults and 2) == 0 && composer.e(textColor)) 32 else 16)
            }
            if ((changed and 0x380) == 0) {
                dirty = dirty or (if (composer.h(onClick)) 256 else 128)
            }
            // 146 is 2 + 16 + 128, all three slots reading 2; the mask 0x2db also requires bit 0
            // to be clear.
            if ((dirty and 0x2db) == 146 && composer.x()) {
                composer.L()
            } else {
                composer.N()
                // When bit 0 of changed is set and composer.w() is false, composer.L() runs and
                // textColor keeps the passed color even if defaults marks it as omitted. The color
                // slot is cleared in both branches.
                if ((changed and 1) != 0 && !composer.w()) {
                    composer.L()
                    if ((defaults and 2) != 0) {
                        dirty = dirty and 0x70.inv()
                    }
                } else if ((defaults and 2) != 0) {
                    // The default color is substituted only here, and the color slot in dirty is
                    // cleared.
                    textColor = Ia.g_2.b
                    dirty = dirty and 0x70.inv()
                }
                composer.q()
                if (c0.d_2.K()) {
                    c0.d_2.a0("jp.co.valnerio.lanbelix.ui.toc.library.screens.DownloadedDialogOption (LibraryDownloadScreen.kt:202)")
                }
                val modifier = androidx.compose.foundation.layout.c_2.c(q0.n_2.a, 1.0f)
                composer.R(-1726846430)
                // 256 in bits 7–9 means onClick's slot reads 4, so the click lambda is rebuilt.
                val clickChanged = (dirty and 0x380) == 256
                // Only a 4 in onClick's slot, or an empty cache, rebuilds the wrapper. A new
                // optionText or color reuses the cached click lambda.
                var cachedClick = composer.G()
                if (clickChanged || cachedClick === c0.l.a) {
                    cachedClick = Na.L_2(onClick, 8)
                    composer.b0(cachedClick)
                }
                val onOptionClick = cachedClick as () -> Unit
                composer.p(false)
                val clickableModifier = androidx.compose.foundation.a_2.e(modifier, false, null, onOptionClick, 7)
                val padding = Ia.d_2.a.e
                // (dirty shl 3) and 0x380 moves color's slot from bits 4–6 to bits 7–9, the third
                // parameter's slot in that call; the text slot stays in bits 1–3.
                r3_2.b(
                    optionText, androidx.compose.foundation.layout.b_2.i(clickableModifier, padding, padding),
                    textColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, Ia.f_2.a.c,
                    composer, (dirty and 0xe) or ((dirty shl 3) and 0x380), 0, 65528
                )
                if (c0.d_2.K()) {
                    c0.d_2.Z()
                }
            }
            val scope = composer.r()
            if (scope != null) {
                scope.d = Nb.c_2(optionText, textColor, onClick, changed, defaults)
            }
        }

        /**
         * Downloaded-books screen. It feeds the view model's d and e through c0.d_2.v and
         * c0.d_2.w, keeps three cached objects (the dialog flag, the selected id and a data list),
         * and passes the list, the loading flag and an action handler to gf.a_2.e.
         * DeleteDownloadedInfoDialog is composed only while the flag is true.
         */
        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        fun LibraryDownloadScreen(
            downloadedBookViewModel: Lb.l,
            controller: U,
            router: Lb.r_2,
            handler: Lb.s,
            composer: c0.p_2,
            changed: Int,
        ) {
            // No dirty mask or composer.x() branch here either, so each call runs the whole body.
            composer.T(-85303879)
            if (c0.d_2.K()) {
                c0.d_2.a0("jp.co.valnerio.lanbelix.ui.toc.library.screens.LibraryDownloadScreen (LibraryDownloadScreen.kt:54)")
            }
            val downloadedBooks = c0.d_2.v(downloadedBookViewModel.d, emptyList<Any?>(), null, composer, 72, 2)
            val isLoading = c0.d_2.w(downloadedBookViewModel.e, composer, 8)
            composer.R(1164049831)
            // These remembered values survive recomposition: the dialog starts hidden and the
            // selected id starts as "".
            var cachedShowDialog = composer.G()
            val empty = c0.l.a
            val policy = c0.P_2.f
            if (cachedShowDialog === empty) {
                cachedShowDialog = c0.d_2.O(false, policy)
                composer.b0(cachedShowDialog)
            }
            val showDialog = cachedShowDialog as c0.V<*>
            composer.p(false)
            composer.R(1164051844)
            var cachedSkuId = composer.G()
            if (cachedSkuId === empty) {
                cachedSkuId = c0.d_2.O("", policy)
                composer.b0(cachedSkuId)
            }
            val selectedSkuId = cachedSkuId as c0.V<*>
            composer.p(false)
            composer.R(1164054016)
            var cachedDataList = composer.G()
            if (cachedDataList === empty) {
                cachedDataList = n0.p_2<Any?>()
                composer.b0(cachedDataList)
            }
            val downloadedDataList = cachedDataList as n0.p_2<Any?>
            composer.p(false)
            // onAction captures the same showDialog, selectedSkuId and downloadedDataList objects
            // that the dialog's dismiss and delete lambdas capture, so all of them act on one
            // shared set of cached values.
            val onAction = p0(
                downloadedBookViewModel, router, downloadedBooks, handler, downloadedDataList, controller,
                selectedSkuId, showDialog, 1
            )
            gf.a_2.e(
                downloadedBooks.value as List<*>, isLoading.value as Boolean, Y8.l.e0(2132017888, composer, 0),
                false, false, false, onAction, composer, 8, 56
            )
            composer.R(1164096718)
            // The dialog is composed only while showDialog is true; its dismiss lambda is created
            // once and reused across openings.
            if (showDialog.value as Boolean) {
                // Read on each composition while the dialog is shown, so the dialog gets whatever
                // id selectedSkuId holds at that moment.
                val skuId = selectedSkuId.value as String
                composer.R(1164102100)
                var cachedDismiss = composer.G()
                if (cachedDismiss === empty) {
                    cachedDismiss = Db.b_2(downloadedDataList, showDialog, selectedSkuId, 1)
                    composer.b0(cachedDismiss)
                }
                val onDismiss = cachedDismiss as () -> Unit
                composer.p(false)
                // onDelete is a new Db.d_2 on every composition, while onDismiss is the cached one
                // built above.
                DeleteDownloadedInfoDialog(
                    skuId, downloadedDataList, onDismiss,
                    Db.d_2(downloadedBookViewModel, showDialog, downloadedDataList, selectedSkuId, 2),
                    composer, 432
                )
            }
            composer.p(false)
            c0.d_2.g(Unit, Nb.d_2(downloadedBookViewModel, null), composer, 70)
            if (c0.d_2.K()) {
                c0.d_2.Z()
            }
            val scope = composer.r()
            if (scope != null) {
                scope.d = C.r_2(downloadedBookViewModel, controller, router, handler, changed, 4)
            }
        }

        /**
         * Image banner for imageUrl whose click goes to listener. Example: changed = 0 with both
         * composer checks false gives dirty = 2 + 16 = 18. That matches the test, so the
         * composer.L() branch is taken when composer.x() is also true.
         */
        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        fun RecommendedAppBanner(imageUrl: String, listener: Bc.t_2, composer: c0.p_2, changed: Int) {
            composer.T(-1251064298)
            var dirty = if ((changed and 0xe) == 0) (if (composer.f(imageUrl)) 4 else 2) or changed else changed
            if ((changed and 0x70) == 0) {
                dirty = dirty or (if (composer.h(listener)) 32 else 16)
            }
            // 0x5b tests bit 0 and both slots; 18 is 2 + 16, both slots reading 2.
            if ((dirty and 0x5b) == 18 && composer.x()) {
                composer.L()
            } else {
                if (c0.d_2.K()) {
                    c0.d_2.a0("jp.co.valnerio.lanbelix.ui.common.RecommendedAppBanner (RecommendedAppBanner.kt:9)")
                }
                val contentScale = N0.i_2.d
                val modifier = q0.n_2.a
                composer.R(-1950101352)
                // 32 means listener's slot reads 4, so the click lambda is rebuilt for a new
                // listener.
                val listenerChanged = (dirty and 0x70) == 32
                // The cached click lambda captures listener and not imageUrl. A new imageUrl alone
                // reuses it, while a new listener (slot 32) rebuilds it.
                var cachedClick = composer.G()
                if (listenerChanged || cachedClick === c0.l.a) {
                    cachedClick = m0.a_2(listener, 12)
                    composer.b0(cachedClick)
                }
                val onBannerClick = cachedClick as () -> Unit
                composer.p(false)
                val clickableModifier = androidx.compose.foundation.a_2.e(modifier, false, null, onBannerClick, 7)
                composer.S(1451072229)
                val transform = v4.o_2.u
                val alignment = q0.b_2.e
                val imageDefaults = v4.w_2.a
                // Without an image loader from the composition, one is taken from u4.a_2.a with
                // LocalContext.
                val imageLoader = composer.k(v4.y_2.a) as u4.h_2?
                v4.w_2.b(
                    imageUrl, imageLoader ?: u4.a_2.a(composer.k(LocalContext) as Context),
                    clickableModifier, transform, null, alignment, contentScale, 1.0f, null, 1, true,
                    imageDefaults, composer, 12583480, 0, 0
                )
                // Called after the image call, on the same path as the composer.S call above, so
                // the two are paired inside the body branch.
                composer.p(false)
                if (c0.d_2.K()) {
                    c0.d_2.Z()
                }
            }
            val scope = composer.r()
            if (scope != null) {
                scope.d = J0_2(imageUrl, listener, changed, 24)
            }
        }

}
