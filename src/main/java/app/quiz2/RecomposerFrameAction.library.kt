// The cases of the merged class RecomposerFrameAction that are the internals of libraries (a Compose date-picker lazy list and the Recomposer frame loop),
// moved here unchanged. Nothing in the app builds these kinds; this file stays out of the build.
package app.quiz2

import Y.A2_2
import Y.M0
import android.content.Context
import android.os.Trace
import app.model.BookKind
import app.progress.StartProgressAction
import app.quiz.DownloadManager
import app.version.VersionCheckCallback
import kotlin.jvm.internal.Ref

/**
 * Kind 1 fills a lazy list; every other kind runs one frame of the recompose loop, with action
 * cast to the frame time as a Long.
 */
private fun libraryCases(kind: Int, vararg captured: Any?): Any? {
    return when (kind) {
            1 -> {
                val lazyList = action as H.h_2
                // Reads M0 so that its static state is initialised.
                M0.a
                val yearRange = first as sd.d_2
                // There are twelve pages per year over an inclusive range: for a range from 2000
                // to 2002, (2002 - 2000 + 1) * 12 = 36.
                val pageSize = (yearRange.b - yearRange.a_3 + 1) * 12
                val content = Y.v0_2(
                    second as Z.v_2,
                    third as Z.x_2,
                    fourth as Function1<*, *>,
                    fifth as Z.u_2,
                    sixth as Long?,
                    seventh as Y.k0_2,
                    eighth as A2_2,
                    ninth as Y.f0_2
                )
                // Q receives pageSize as the item count and the content built above through
                // k0.a_2.
                lazyList.Q(pageSize, null, H.p_2.i, k0.a_2(content, true, 1137566309))
            }
            else -> {
                val frameTime = (action as Number).toLong()
                val recomposer = first as c0.p0
                // This check takes the lock on recomposer.b, the same object that guards the reads
                // of invalidations and known compositions below.
                val hasAwaiters = synchronized(recomposer.b) { recomposer.u() }
                if (hasAwaiters) {
                    Trace.beginSection("Recomposer:animation")
                    try {
                        // recomposer.a.b receives the frame time inside the animation trace
                        // section.
                        recomposer.a.b(frameTime)
                        // Only advance the global snapshot when it holds modified state.
                        val hasChanges = synchronized(n0.m.b) {
                            val modified = (n0.m.i.get() as n0.b_2).h
                            modified != null && modified.h()
                        }
                        if (hasChanges) {
                            n0.m.a()
                        }
                    } finally {
                        // endSection is in finally, so the section is closed even when the frame
                        // callback throws.
                        Trace.endSection()
                    }
                }
                val modifiedValues = second as x.B_2
                val alreadyComposed = third as x.B_2
                val toRecompose = fourth as MutableList<c0.t_2>
                val toInsert = fifth as MutableList<Any?>
                val toLateApply = sixth as x.B_2
                val toApply = seventh as MutableList<c0.t_2>
                val toComplete = eighth as x.B_2
                val modifiedValuesSet = ninth as Set<Any?>
                Trace.beginSection("Recomposer:recompose")
                try {
                    c0.p0.q(recomposer)
                    // Pending invalidations are copied into toRecompose in index order, and
                    // recomposer.h.h() is called under the same lock. The do-while is entered only
                    // when count > 0, so an empty list copies nothing.
                    synchronized(recomposer.b) {
                        val invalidations = recomposer.h
                        val count = invalidations.c
                        if (count > 0) {
                            val items = invalidations.a
                            var index = 0
                            do {
                                toRecompose.add(items[index] as c0.t_2)
                                index++
                            } while (index < count)
                        }
                        recomposer.h.h()
                    }
                    // modifiedValues and alreadyComposed have b() called before the loop, and
                    // again when a frame ends normally.
                    modifiedValues.b()
                    alreadyComposed.b()
                    // Each pass either recomposes what toRecompose holds or, once toRecompose and
                    // toInsert are both empty, applies the collected changes and leaves. An
                    // exception also ends the loop, after c0.o0_2.e receives all the working
                    // collections.
                    frame@ while (true) {
                        if (toRecompose.isEmpty() && toInsert.isEmpty()) {
                            if (toApply.isNotEmpty()) {
                                try {
                                    // Every composition is passed to toComplete.a before any of
                                    // them gets d(). toApply is cleared in finally even when d()
                                    // throws.
                                    for (index in 0 until toApply.size) {
                                        toComplete.a(toApply[index])
                                    }
                                    for (index in 0 until toApply.size) {
                                        toApply[index].d()
                                    }
                                } catch (e: Exception) {
                                    // Failures in the apply phases pass false to c0.p0.A, while
                                    // failures while recomposing or inserting pass true.
                                    c0.p0.A(recomposer, e, false, 6)
                                    c0.o0_2.e(recomposer, toRecompose, toInsert, toApply, toLateApply, toComplete, modifiedValues, alreadyComposed)
                                    break@frame
                                } finally {
                                    toApply.clear()
                                }
                            }
                            if (toLateApply.h()) {
                                try {
                                    toComplete.i(toLateApply)
                                    // Walks the occupied slots of the set's metadata groups.
                                    val elements = toLateApply.b
                                    val metadata = toLateApply.a
                                    // Each Long of metadata holds one byte per slot, eight slots
                                    // per group. For a metadata array of 3 Longs, lastIndex is 1;
                                    // an array shorter than 2 skips the walk.
                                    val lastIndex = metadata.size - 2
                                    if (lastIndex >= 0) {
                                        var group = 0
                                        while (true) {
                                            var slots = metadata[group]
                                            if (slots.inv() shl 7 and slots and -0x7f7f7f7f7f7f7f80L != -0x7f7f7f7f7f7f7f80L) {
                                                // slotCount is 8 for every group before lastIndex
                                                // and 7 at lastIndex. With group 1 and lastIndex 1,
                                                // (0).inv() is -1, and -1 ushr 31 is 1, so the count
                                                // is 8 - 1 = 7.
                                                val slotCount = 8 - ((group - lastIndex).inv() ushr 31)
                                                for (slot in 0 until slotCount) {
                                                    // A slot is visited only when its byte is below 128.
                                                    // Its element sits at group * 8 + slot, so slot 3 of
                                                    // group 2 reads index 19.
                                                    if ((slots and 0xffL) < 128L) {
                                                        (elements[(group shl 3) + slot] as c0.t_2).f()
                                                    }
                                                    slots = slots shr 8
                                                }
                                                // Only the group at lastIndex yields fewer than 8
                                                // slots, so this break ends the walk after that
                                                // group.
                                                if (slotCount != 8) {
                                                    break
                                                }
                                            }
                                            if (group == lastIndex) {
                                                break
                                            }
                                            group++
                                        }
                                    }
                                } catch (e: Exception) {
                                    c0.p0.A(recomposer, e, false, 6)
                                    c0.o0_2.e(recomposer, toRecompose, toInsert, toApply, toLateApply, toComplete, modifiedValues, alreadyComposed)
                                    break@frame
                                } finally {
                                    // toLateApply is cleared in finally whether or not an f() call
                                    // threw.
                                    toLateApply.b()
                                }
                            }
                            // The same slot walk runs over toComplete and calls g() on each
                            // element; finally clears toComplete.
                            if (toComplete.h()) {
                                try {
                                    val elements = toComplete.b
                                    val metadata = toComplete.a
                                    val lastIndex = metadata.size - 2
                                    if (lastIndex >= 0) {
                                        var group = 0
                                        while (true) {
                                            var slots = metadata[group]
                                            if (slots.inv() shl 7 and slots and -0x7f7f7f7f7f7f7f80L != -0x7f7f7f7f7f7f7f80L) {
                                                val slotCount = 8 - ((group - lastIndex).inv() ushr 31)
                                                for (slot in 0 until slotCount) {
                                                    if ((slots and 0xffL) < 128L) {
                                                        (elements[(group shl 3) + slot] as c0.t_2).g()
                                                    }
                                                    slots = slots shr 8
                                                }
                                                if (slotCount != 8) {
                                                    break
                                                }
                                            }
                                            if (group == lastIndex) {
                                                break
                                            }
                                            group++
                                        }
                                    }
                                } catch (e: Exception) {
                                    c0.p0.A(recomposer, e, false, 6)
                                    c0.o0_2.e(recomposer, toRecompose, toInsert, toApply, toLateApply, toComplete, modifiedValues, alreadyComposed)
                                    break@frame
                                } finally {
                                    toComplete.b()
                                }
                            }
                            // When nothing is left to apply, the frame ends: recomposer.t() runs
                            // under the lock, n0.m.k().m() is called, the per-frame sets are
                            // cleared and recomposer.n is set to null.
                            synchronized(recomposer.b) {
                                recomposer.t()
                            }
                            n0.m.k().m()
                            alreadyComposed.b()
                            modifiedValues.b()
                            recomposer.n = null
                            break@frame
                        }
                        try {
                            val size = toRecompose.size
                            for (index in 0 until size) {
                                val composition = toRecompose[index]
                                // c0.p0.p may return null, and then nothing is added to toApply.
                                // Every composition tried is still recorded in alreadyComposed, so
                                // the checks below do not queue it again in this frame.
                                val applied = c0.p0.p(recomposer, composition, modifiedValues)
                                if (applied != null) {
                                    toApply.add(applied)
                                }
                                alreadyComposed.a(composition)
                            }
                        } catch (e: Exception) {
                            c0.p0.A(recomposer, e, true, 2)
                            c0.o0_2.e(recomposer, toRecompose, toInsert, toApply, toLateApply, toComplete, modifiedValues, alreadyComposed)
                            break@frame
                        } finally {
                            // toRecompose is cleared in finally, so a composition that threw is
                            // not retried in this pass.
                            toRecompose.clear()
                        }
                        // More work is looked for only when modifiedValues.h() or recomposer.h.n()
                        // is true.
                        if (modifiedValues.h() || recomposer.h.n()) {
                            synchronized(recomposer.b) {
                                val known = recomposer.w()
                                val knownSize = known.size
                                for (index in 0 until knownSize) {
                                    val composition = known[index] as c0.t_2
                                    // A known composition is queued only if it was not composed in
                                    // this frame and its t() returns true for modifiedValuesSet.
                                    if (!alreadyComposed.c(composition) && composition.t(modifiedValuesSet)) {
                                        toRecompose.add(composition)
                                    }
                                }
                                // Moves pending invalidations into the recompose list and compacts the rest.
                                val invalidations = recomposer.h
                                val count = invalidations.c
                                var removed = 0
                                for (index in 0 until count) {
                                    val composition = invalidations.a[index] as c0.t_2
                                    // Queued entries are counted in removed, and each kept entry
                                    // shifts left by that count. With entries A, B and C where
                                    // only B is queued, C moves to index 1 and newCount becomes 2.
                                    if (!alreadyComposed.c(composition) && !toRecompose.contains(composition)) {
                                        toRecompose.add(composition)
                                        removed++
                                    } else if (removed > 0) {
                                        val items = invalidations.a
                                        items[index - removed] = items[index]
                                    }
                                }
                                val items = invalidations.a
                                val newCount = count - removed
                                // ad.l.g0 is given the range from newCount to count of the items
                                // array before the count drops to newCount.
                                ad.l.g0(newCount, count, items)
                                invalidations.c = newCount
                            }
                        }
                        // Inserts are handled only when no composition waits to be recomposed. The
                        // loop repeats while c0.o0_2.f leaves toInsert non-empty.
                        if (toRecompose.isEmpty()) {
                            try {
                                c0.o0_2.f(toInsert, recomposer)
                                while (toInsert.isNotEmpty()) {
                                    val inserted = recomposer.y(toInsert, modifiedValues) as Iterable<*>
                                    for (value in inserted) {
                                        val slot = toLateApply.d(value)
                                        // Each value returned by recomposer.y is written at the
                                        // slot index that toLateApply.d returns for it.
                                        toLateApply.b[slot] = value
                                    }
                                    c0.o0_2.f(toInsert, recomposer)
                                }
                            } catch (e: Exception) {
                                c0.p0.A(recomposer, e, true, 2)
                                c0.o0_2.e(recomposer, toRecompose, toInsert, toApply, toLateApply, toComplete, modifiedValues, alreadyComposed)
                                break@frame
                            }
                        }
                    }
                } finally {
                    // The recompose trace section is closed in finally, however the frame loop
                    // ended.
                    Trace.endSection()
                }
            }
        else -> null
    }
}
