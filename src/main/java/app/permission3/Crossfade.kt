/*
 * Draws a crossfade between content states. crossfade keeps two remembered structures in the
 * composer: a list of the states still shown and a map from each state to its content lambda. It
 * checks both against the transition's current and target values, then emits one layout node and
 * invokes each shown state's lambda, keyed by that state. crossfadeWithLabel builds the transition
 * from visible with the label "Crossfade" and passes it to crossfade with remapped change bits.
 * Both finish by storing a value that C.s builds from their own arguments in composer.r()'s scope,
 * when there is one.
 */
package app.permission3

import A.E_2
import A.L0_2
import A.P0_2
import A.Q0_2

import android.content.DialogInterface
import android.view.View

import booktop.quiz.ClickActionListener

import app.course.ActionClickListener

import k.d_2

fun crossfade(
    animationHost: L0_2,
    modifier: q0.q_2,
    content: E_2,
    contentKey: ((Any?) -> Any?)?,
    itemContent: k0.a_2,
    composer: c0.p_2,
    changed: Int
) {
    composer.T(679005231)
    // Bits recording which parameters changed since the last composition.
    var dirty = changed
    // Each parameter owns a three-bit field of changed: 0xe animationHost, 0x70 modifier, 0x380
    // content, 0x1c00 contentKey, 0xe000 itemContent. When the caller left a field at 0, the
    // argument is checked with f or h, and the field gets 4 if that returned true, else 2.
    if ((changed and 6) == 0) {
        dirty = changed or (if (composer.f(animationHost)) 4 else 2)
    }
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (composer.f(modifier)) 32 else 16)
    }
    if ((changed and 0x180) == 0) {
        dirty = dirty or (if (composer.h(content)) 256 else 128)
    }
    // The contentKey field is always set to 0xc00 without any check, so it supplies bit 0x400,
    // which the skip test below requires.
    dirty = dirty or 0xc00
    if ((changed and 0x6000) == 0) {
        dirty = dirty or (if (composer.h(itemContent)) 16384 else 8192)
    }

    val usedContentKey: ((Any?) -> Any?)?
    if ((dirty and 0x2493) != 9362 || !composer.x()) {
        val defaultContentKey = z.c_2.k
        if (c0.d_2.K()) {
            c0.d_2.a0("androidx.compose.animation.Crossfade (Crossfade.kt:103)")
        }
        var rememberedList = composer.G()
        val empty = c0.l.a
        val transitionState = animationHost.a
        if (rememberedList === empty) {
            val list = n0.p_2<Any?>()
            rememberedList = list
            list.add(transitionState.y1())
            composer.b0(rememberedList)
        }
        val currentlyVisible = rememberedList as n0.p_2<Any?>
        var rememberedMap = composer.G()
        if (rememberedMap === empty) {
            rememberedMap = x.y_2<Any?, Any?>()
            composer.b0(rememberedMap)
        }
        val contentMap = rememberedMap as x.y_2<Any?, Any?>
        val targetState = animationHost.d
        // When the transition's current value already equals the target, the list is pruned. It is
        // left alone if it is exactly [target]; otherwise it is filtered by ad.v_2.t0 with a
        // predicate built from animationHost, and contentMap.a() follows.
        if (transitionState.y1() == targetState.value) {
            composer.R(860660313)
            if (currentlyVisible.size == 1 && currentlyVisible[0] == targetState.value) {
                composer.R(860984945)
                composer.p(false)
            } else {
                composer.R(860794667)
                // The predicate is rebuilt when animationHost's field reads 4 or when nothing has
                // been remembered yet.
                val hostChanged = (dirty and 0xe) == 4
                var predicate = composer.G()
                if (hostChanged || predicate === empty) {
                    predicate = P0_2(animationHost, 2)
                    composer.b0(predicate)
                }
                ad.v_2.t0(currentlyVisible, predicate as (Any?) -> Boolean)
                contentMap.a()
                composer.p(false)
            }
            composer.p(false)
        } else {
            composer.R(860990897)
            composer.p(false)
        }

        // Looks the target state up in the content map's open-addressing table.
        val target = targetState.value
        // The multiply and the xor-shift spread the hash. Its low 7 bits become the tag compared
        // against metadata bytes, and the remaining bits, masked by d, give the first probe index.
        val hash = (target?.hashCode() ?: 0) * -862048943
        val mixedHash = hash xor (hash shl 16)
        val hashTag = mixedHash and 0x7f
        val mask = contentMap.d
        var probeIndex = (mixedHash ushr 7) and mask
        var probeOffset = 0
        var keyIndex = -1
        probe@ while (true) {
            val metadata = contentMap.a
            val slot = probeIndex shr 3
            val shift = (probeIndex and 7) shl 3
            // Reads 8 metadata bytes starting at probeIndex, and these may straddle two longs. For
            // example, probeIndex 13 gives slot 1 and shift 40, so the top 24 bits of metadata[1]
            // join the low 40 bits of metadata[2]. With shift 0, shl 64 acts as shl 0 on the JVM,
            // so the mask from (-shift) shr 63 is zero and drops metadata[slot + 1].
            val group = (metadata[slot] ushr shift) or
                ((metadata[slot + 1] shl (64 - shift)) and ((-shift.toLong()) shr 63))
            val tagBits = (hashTag * 72340172838076673L) xor group
            // Marks each byte of the group that equals the tag. Each candidate's key in b is then
            // compared with target, lowest byte first, and the lowest set bit is cleared after
            // each miss.
            var candidates = (tagBits - 72340172838076673L) and tagBits.inv() and -0x7f7f7f7f7f7f7f80L
            while (candidates != 0L) {
                val index = (probeIndex + (candidates.countTrailingZeroBits() shr 3)) and mask
                if (contentMap.b[index] == target) {
                    keyIndex = index
                    break@probe
                }
                candidates = candidates and (candidates - 1L)
            }
            // The search stops with keyIndex still -1 once this test finds a qualifying byte.
            // Otherwise the step grows by 8 each round, visiting offsets 8, 24 and 48 from the
            // start.
            if ((group and (group.inv() shl 6) and -0x7f7f7f7f7f7f7f80L) != 0L) {
                break@probe
            }
            probeOffset += 8
            probeIndex = (probeIndex + probeOffset) and mask
        }

        // A target missing from the map goes into currentlyVisible: appended if absent, or
        // rewritten in place if present. The map is then refilled with one content entry per
        // visible state. For example, visible [A] with target B becomes [A, B] and gets two
        // entries.
        if (keyIndex < 0) {
            composer.R(861052122)
            val iterator = currentlyVisible.listIterator()
            var replaceIndex = 0
            while (true) {
                if (!iterator.hasNext()) {
                    replaceIndex = -1
                    break
                }
                if (iterator.next() == targetState.value) {
                    break
                }
                replaceIndex++
            }
            if (replaceIndex == -1) {
                currentlyVisible.add(targetState.value)
            } else {
                currentlyVisible[replaceIndex] = targetState.value
            }
            contentMap.a()
            val size = currentlyVisible.size
            for (index in 0 until size) {
                val stateForContent = currentlyVisible[index]
                contentMap.i(
                    stateForContent,
                    k0.f_2.b(-1426421288, Db.d_2(animationHost, content, stateForContent, itemContent, 6), composer)
                )
            }
            composer.p(false)
        } else {
            composer.R(861812273)
            composer.p(false)
        }

        val measurePolicy = G.n_2.e(q0.b_2.a, false)
        val compositeKeyHash = c0.d_2.H(composer)
        val localMap = composer.m()
        val materializedModifier = q0.a_2.d(composer, modifier)
        val nodeConstructor = P0.j_2.b
        composer.V()
        if (composer.O) {
            composer.l(nodeConstructor)
        } else {
            composer.e0()
        }
        c0.d_2.V(composer, measurePolicy, P0.j_2.f)
        c0.d_2.V(composer, localMap, P0.j_2.e)
        val setCompositeKeyHash = P0.j_2.g
        // The hash is written when composer.O is true, the same flag that chose l(nodeConstructor)
        // over e0(), or when the remembered value differs.
        if (composer.O || composer.G() != compositeKeyHash) {
            w2.e_2.l(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
        }
        c0.d_2.V(composer, materializedModifier, P0.j_2.d)
        composer.R(-187482432)
        val count = currentlyVisible.size
        // Each visible state's lambda runs inside composer.P keyed by that state. A state with no
        // map entry runs nothing.
        for (index in 0 until count) {
            val stateForContent = currentlyVisible[index]
            composer.P(-1081873445, stateForContent)
            val itemLambda = contentMap.e(stateForContent) as ((c0.p_2, Int) -> Any?)?
            if (itemLambda == null) {
                composer.R(821713034)
            } else {
                composer.R(-1081871785)
                itemLambda.invoke(composer, 0)
            }
            composer.p(false)
            composer.p(false)
        }
        if (w2.e_2.n(composer, false, true)) {
            c0.d_2.Z()
        }
        // A full run records z.c_2.k as the content key for scope.d, while a skipped run passes on
        // the caller's contentKey.
        usedContentKey = defaultContentKey
    } else {
        composer.L()
        usedContentKey = contentKey
    }

    val scope = composer.r()
    if (scope != null) {
        scope.d = C.s(animationHost, modifier, content, usedContentKey, itemContent, changed, 4)
    }
}

fun crossfadeWithLabel(
    visible: Boolean?,
    modifier: q0.q_2,
    content: E_2,
    label: String,
    itemContent: k0.a_2,
    composer: c0.p_2,
    changed: Int
) {
    composer.T(-310686752)
    var dirty = changed

    if ((changed and 6) == 0) {
        // Bit 8 of changed decides whether visible is checked with f or with h.
        val visibleChanged = if ((changed and 8) == 0) {
            composer.f(visible)
        } else {
            composer.h(visible)
        }
        dirty = changed or (if (visibleChanged) 4 else 2)
    }
    // The modifier and label fields are fixed at 0x30 and 0xc00, with no check.
    dirty = dirty or 0x30
    if ((changed and 0x180) == 0) {
        dirty = dirty or (if (composer.h(content)) 256 else 128)
    }
    dirty = dirty or 0xc00
    if ((changed and 0x6000) == 0) {
        dirty = dirty or (if (composer.h(itemContent)) 16384 else 8192)
    }

    val usedModifier: q0.q_2
    val usedLabel: String
    if ((dirty and 0x2493) == 9362 && composer.x()) {
        composer.L()
        usedModifier = modifier
        usedLabel = label
    } else {
        val defaultModifier = q0.n_2.a
        if (c0.d_2.K()) {
            c0.d_2.a0("androidx.compose.animation.Crossfade (Crossfade.kt:55)")
        }
        // The bits are remapped into crossfade's layout. (dirty shr 6) and 0x70 moves the content
        // field down into the second slot of the transition call. The mask 0xe3f0 keeps the
        // modifier, content and itemContent fields but clears the visible and label fields,
        // because label sits where crossfade expects contentKey.
        crossfade(
            Q0_2.d(visible, "Crossfade", composer, (dirty and 0xe) or ((dirty shr 6) and 0x70), 0),
            defaultModifier,
            content,
            null,
            itemContent,
            composer,
            dirty and 0xe3f0
        )
        if (c0.d_2.K()) {
            c0.d_2.Z()
        }
        // After a full run, the scope receives the default modifier q0.n_2.a and the fixed label
        // instead of the arguments.
        usedModifier = defaultModifier
        usedLabel = "Crossfade"
    }

    val scope = composer.r()
    if (scope != null) {
        scope.d = C.s(visible, usedModifier, content, usedLabel, itemContent, changed, 3)
    }
}

