// The kinds of the merged lambda CheckedChangeListenerHolder that are the internals of libraries (Compose
// runtime's recomposer and composition bookkeeping, and other Compose internals under obfuscated names), moved
// here unchanged. Nothing in the app builds these kinds; this file stays out of the build.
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
 * Runs the behaviour picked by kind with the two arguments and the captured value, and each branch
 * casts capturedValue to its own type; any kind without its own branch below falls to the else
 * branch at the end.
 */
private fun CheckedChangeListenerHolder.libraryKinds(arg1: Any?, arg2: Any?): Any {
    val capturedValue = this.capturedValue
    when (kind) {
            2 -> {
                // Kind 2 converts both numbers to Float and hands them, with the captured A0_2, to
                // a new y0_2, which D_2.v receives along with A0_2.y0(); the branch returns true
                // whatever D_2.v does.
                val findInputEvent = (arg1 as Number).toFloat()
                val findMotionEvent = (arg2 as Number).toFloat()
                val bottomLayoutViewState = capturedValue as A0_2
                D_2.v(
                    bottomLayoutViewState.y0(),
                    null,
                    null,
                    y0_2(bottomLayoutViewState, findInputEvent, findMotionEvent, null),
                    3
                )
                return true
            }
            3 -> {
                // Kind 3 takes arg2 as the link and does not read arg1.
                val pdfLink = arg2 as String
                val context: Context = (capturedValue as Ec.d_2).requireActivity()
                val uri = Uri.parse(pdfLink)
                Intent("android.intent.action.VIEW", uri)
                // Uri.parse does not check the string, so if no installed activity can view the
                // link, startActivity throws ActivityNotFoundException instead of returning.
                context.startActivity(Intent("android.intent.action.VIEW", uri))
                return y_2.a
            }
            4 -> {
                // Kind 4 keeps only the low 32 bits of the packed long: for an a of
                // 0x0000006400000096 the masked value is 0x96, so q0.h_2.a receives (0, 150).
                val size = (arg1 as l1.j_2).a
                val offset = V3.a_2.j(0, (capturedValue as q0.h_2).a(0, (size and 0xffffffffL).toInt()))
                return l1.h_2(offset)
            }
            5 -> {
                // Kind 5 passes 0L first, then arg1's long and arg2 unchanged, and wraps the long
                // that q0.d_2.a returns in a new l1.h_2.
                val wholeMoveMethod: Long = (arg1 as l1.j_2).a
                return l1.h_2(
                    (capturedValue as q0.d_2).a(0L, wholeMoveMethod, arg2 as l1.k_2)
                )
            }
            6 -> {
                // Kind 6 first maps the index through E_2.i, and only that result reaches r.i, so
                // r never sees the raw index.
                val index = (arg2 as Number).toInt()
                val wholeMoveMethod: E_2 = capturedValue as E_2
                wholeMoveMethod.r.i(wholeMoveMethod.i(index))
                return y_2.a
            }
            7 -> {
                // Kind 7 calls the captured B_2 exactly once. An exception wins even when a list
                // also arrived, and a missing list gives null with x_2.a. Otherwise every CKRecord
                // becomes a QuizUsageEntity, in list order.
                val th = arg1 as Exception?
                val list = arg2 as List<CKRecord>?
                val emptyList = x_2.a
                val onComplete = capturedValue as B_2
                if (th != null) {
                    onComplete.invoke(th, emptyList)
                } else if (list == null) {
                    onComplete.invoke(null, emptyList)
                } else {
                    // The ArrayList starts with r_2.n0(list, 10) as its capacity; capacity only
                    // sizes the backing array, so the result holds one entity per record, and
                    // three records give three entities.
                    val collectionSizeOrDefault = r_2.n0(
                        list as Iterable<*>,
                        10
                    )
                    val arrayList = ArrayList<QuizUsageEntity>(collectionSizeOrDefault)
                    for (record in list) {
                        arrayList.add(QuizUsageEntity(record))
                    }
                    onComplete.invoke(null, arrayList)
                }
                return y_2.a
            }
            8 -> {
                val composer = arg1 as p_2
                val flags = (arg2 as Number).toInt()
                // Kind 8: when the low two bits of flags are 2 and composer.x() is true, only
                // composer.L() runs. Flags 6 gives 6 and 3 = 2, which allows that path; flags 7
                // gives 3 and takes the full path.
                if ((flags and 3) == 2 && composer.x()) {
                    composer.L()
                } else {
                    // The name string reaches d_2.a0 only when d_2.K() is true, and the same call
                    // guards d_2.Z() at the end.
                    if (d_2.K()) {
                        d_2.a0(
                            "androidx.compose.ui.layout.combineAsVirtualLayouts.<anonymous> (Layout.kt:182)"
                        )
                    }
                    val otherScope = capturedValue as List<n_2>
                    val size_ = otherScope.size
                    var index_ = 0
                    // Each list item runs in its own bracket, opened by composer.V() and closed by
                    // composer.p(true), so items are emitted one after another in list order; an
                    // empty list emits nothing between the guarded d_2 calls.
                    while (index_ < size_) {
                        val content = otherScope[index_]
                        val compositeKeyHash = d_2.H(composer)
                        val constructor = P0.j_2.c
                        val applier = composer.a
                        composer.V()
                        // composer.O picks the path: when it is true the constructor goes to
                        // composer.l, otherwise composer.e0() runs instead.
                        if (composer.O) {
                            composer.l(constructor)
                        } else {
                            composer.e0()
                        }
                        val setCompositeKeyHash = P0.j_2.g
                        // The hash is written through w2.e_2.l when composer.O is true or
                        // composer.G() differs from it, so an unchanged hash on the other path
                        // causes no write.
                        if (composer.O || composer.G() != compositeKeyHash) {
                            w2.e_2.l(
                                compositeKeyHash,
                                composer,
                                compositeKeyHash,
                                setCompositeKeyHash
                            )
                        }
                        // The item's content is invoked only after that setup, with 0 as its
                        // second argument.
                        content.invoke(composer, 0)
                        composer.p(true)
                        index_++
                    }
                    if (d_2.K()) {
                        d_2.Z()
                    }
                }
                return y_2.a
            }
            9 -> {
                // Kind 9 passes arg2's long a to k0_2.e and does not read arg1.
                val offset = (arg2 as w0.c_2).a
                (capturedValue as k0_2).e(offset)
                return y_2.a
            }
            10 -> {
                val canvas = arg1 as q_2
                val layoutCoordinates = arg2 as A0.c_2
                val layoutModifierNodeCoordinator = capturedValue as d0_2
                // Kind 10: when l_2.W() is true, the call goes through snapshotObserver.a with a
                // new Ab.c_2 that holds the coordinator, canvas and coordinates, and C is cleared.
                // Otherwise no Ab.c_2 is built and C is set, so C tells whether the last call took
                // the else branch.
                if (layoutModifierNodeCoordinator.l_2.W()) {
                    val snapshotObserver =
                        (I_2.a(layoutModifierNodeCoordinator.l_2) as v_2).snapshotObserver
                    snapshotObserver.a(
                        layoutModifierNodeCoordinator,
                        P0.e_2.j,
                        Ab.c_2(layoutModifierNodeCoordinator, canvas, layoutCoordinates, 15)
                    )
                    layoutModifierNodeCoordinator.C = false
                } else {
                    layoutModifierNodeCoordinator.C = true
                }
                return y_2.a
            }
            11 -> {
                val composer = arg1 as p_2
                val flags = (arg2 as Number).toInt()
                // Kind 11 uses the same flags test as kind 8. On the full path it calls
                // Q0.a_2.a(0, composer) between the guarded d_2 calls.
                if ((flags and 3) == 2 && composer.x()) {
                    composer.L()
                } else {
                    if (d_2.K()) {
                        d_2.a0(
                            "androidx.compose.ui.platform.AbstractComposeView.ensureCompositionCreated.<anonymous> (ComposeView.android.kt:258)"
                        )
                    }
                    (capturedValue as Q0.a_2).a(0, composer)
                    if (d_2.K()) {
                        d_2.Z()
                    }
                }
                return y_2.a
            }
            23 -> {
                // Kind 23 hands only the first number, as a Float, to e.i on the captured W.l.
                val f = (arg1 as Number).toFloat()
                (arg2 as Number).toFloat()
                (capturedValue as W.l).e.i(f)
                return y_2.a
            }
            26 -> {
                val composer = arg1 as p_2
                val flags = (arg2 as Number).toInt()
                if ((flags and 3) == 2 && composer.x()) {
                    composer.L()
                } else {
                    if (d_2.K()) {
                        d_2.a0(
                            "androidx.compose.material3.SingleRowTopAppBar.<anonymous> (AppBar.kt:1895)"
                        )
                    }
                    // Kind 26 computes the measure policy from l0.b, the map from composer.m() and
                    // the modifier result before composer.V() opens its single bracket.
                    val arrangement = G.j_2.b
                    val verticalAlignment = q0.b_2.k
                    val modifier = q0.n_2.a
                    val measurePolicy = l0.b(arrangement, verticalAlignment, composer, 54)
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
                    // The measure policy and the local map are set with d_2.V before the hash
                    // check, and the materialized modifier only after it. The captured content
                    // then runs with p0.a and 6, and composer.p(true) closes the bracket.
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
                    (capturedValue as md.o_2).invoke(p0.a, composer, 6)
                    composer.p(true)
                    if (d_2.K()) {
                        d_2.Z()
                    }
                }
                return y_2.a
            }
            27 -> {
                val size = (arg1 as l1.j_2).a
                // Kind 27 derives maxHeight from arg2's a through l1.a_2.g. M1_2 then fills a
                // fresh A_2, whose map a serves both as the draggable anchors and as the lookup
                // set for the target.
                val maxHeight = l1.a_2.g((arg2 as l1.a_2).a)
                val sheetState = capturedValue as H2_2
                val anchorsBuilder = M1_2(maxHeight, size, sheetState)
                val anchorsConfig = A_2()
                anchorsBuilder.invoke(anchorsConfig)
                val anchors = anchorsConfig.a
                val draggableAnchors = Z.L_2(anchors)
                // The target follows the ordinal of sheetState.c.h.value. Ordinal 0 keeps Hidden.
                // Ordinals 1 and 2 take PartiallyExpanded if it is an anchor, else Expanded if it
                // is one, else Hidden. Any other ordinal throws C9.V(15). For example, ordinal 2
                // with anchors {Hidden, Expanded} gives Expanded.
                val ordinal = (sheetState.c.h.value as I2_2).ordinal
                var target = I2_2.Hidden
                if (ordinal != 0) {
                    if (ordinal != 1 && ordinal != 2) {
                        throw C9.V(15)
                    }
                    // Prefer the partially expanded anchor, falling back to the expanded one.
                    var candidate = I2_2.PartiallyExpanded
                    if (!anchors.containsKey(candidate)) {
                        candidate = I2_2.Expanded
                        if (anchors.containsKey(candidate)) {
                            target = candidate
                        }
                    } else {
                        target = candidate
                    }
                }
                return Zc.j_2(draggableAnchors, target)
            }
            28 -> {
                val rect = arg1 as RectF
                val otherRect = arg2 as RectF
                // Kind 28 converts both RectF values through K_2.H. A captured a of 18 tests
                // bounds.g(otherBounds); any other value flips the order and passes bounds.b() to
                // otherBounds.a.
                val bounds = K_2.H(rect)
                val otherBounds = K_2.H(otherRect)
                val result: Boolean = when ((capturedValue as Qa.c_2).a) {
                    18 -> bounds.g(otherBounds)
                    else -> otherBounds.a(bounds.b())
                }
                return result
            }
            else -> {
                // The else branch serves every kind not listed above; it reads arg1 as a set of
                // changed objects and ignores arg2.
                val changedSet = arg1 as Set<*>
                val recomposer = capturedValue as c0.p0
                var continuation: j_2? = null
                // Changes are recorded under recomposer.b, and only while recomposer.r.value
                // compares at or above Idle; below that, the set is dropped and no continuation is
                // taken.
                synchronized(recomposer.b) {
                    if ((recomposer.r.value as c0.k0_2).compareTo(c0.k0_2.Idle) >= 0) {
                        val pendingChanges = recomposer.g
                        // An e0.f_2 is read directly through its scatter set's arrays rather than
                        // an iterator; any other set is iterated normally with the same u_2
                        // filter.
                        if (changedSet is e0.f_2<*>) {
                            val scatterSet = changedSet.a
                            val elements = scatterSet.b
                            val metadata = scatterSet.a
                            // lastIndex is metadata.size - 2, so a metadata array of size 1 or 0
                            // gives a negative value and no group is read.
                            val lastIndex = metadata.size - 2
                            if (lastIndex >= 0) {
                                var groupIndex = 0
                                // Walk each metadata group; a byte below 0x80 marks an occupied slot.
                                while (true) {
                                    var slots = metadata[groupIndex]
                                    // A group for which this mask expression equals the constant
                                    // is passed over without touching elements.
                                    if (((slots.inv() shl 7) and slots and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                                        // slotCount is 8 for each group before lastIndex and 7 at
                                        // lastIndex. At groupIndex 0 with lastIndex 2, (0 -
                                        // 2).inv() is 1, and 1 ushr 31 is 0. At groupIndex ==
                                        // lastIndex, 0.inv() is -1, and -1 ushr 31 is 1.
                                        val slotCount = 8 - ((groupIndex - lastIndex).inv() ushr 31)
                                        for (slotIndex in 0 until slotCount) {
                                            if ((slots and 0xffL) < 128L) {
                                                // Slot k of group g maps to element g * 8 + k; for
                                                // example, group 2 slot 3 is elements[19].
                                                val element = elements[(groupIndex shl 3) + slotIndex]
                                                // A u_2 element is queued only when its b(1) is
                                                // true; every other element is queued as it is.
                                                if (element !is u_2 || element.b(1)) {
                                                    pendingChanges.a(element)
                                                }
                                            }
                                            // Shifting by 8 moves the next slot's byte into the
                                            // low byte that the test above checks.
                                            slots = slots shr 8
                                        }
                                        // A group with fewer than 8 slots ends the walk at once.
                                        if (slotCount != 8) {
                                            break
                                        }
                                    }
                                    if (groupIndex == lastIndex) {
                                        break
                                    }
                                    groupIndex++
                                }
                            }
                        } else {
                            for (element in changedSet) {
                                if (element is u_2 && !element.b(1)) {
                                    continue
                                }
                                pendingChanges.a(element)
                            }
                        }
                        // recomposer.t() is read after the changes are queued, while the lock is
                        // still held.
                        continuation = recomposer.t()
                    }
                }
                // The continuation is resumed only after the synchronized block has exited, so
                // recomposer.b is not held during resumeWith; with no continuation, nothing is
                // resumed.
                if (continuation != null) {
                    (continuation as Ce.l<Any?>).resumeWith(Result.success(y_2.a))
                }
                return y_2.a
            }
    }
}
