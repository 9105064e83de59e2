/*
 * Lays out a walkthrough page as a content lambda that receives paddingValues and a composer: an
 * outer node holds one column, and the column holds a styled two-line heading, an image between
 * two spacers, four sample notification items and a closing caption. The sample items appear as
 * two rows of two NotificationSampleItem calls when wideLayout is true, and are otherwise handed
 * as PushAuthorizationLambdas.sampleItems to T7.b_2.b. The only field is wideLayout; everything
 * else comes from the arguments or from AppTheme, AppTypography and the two color values. Groups
 * and row nodes opened on the composer are closed by later calls in the same method, so the order
 * of calls in invoke has to be kept.
 */
package app.walkthrough

import androidx.compose.foundation.layout.FillElement
import androidx.compose.foundation.layout.HorizontalAlignElement
import com.google.android.gms.internal.play_billing.F_2
import screen.NotificationSampleItem
import theme.AccentColor
import theme.AppTheme
import theme.AppTypography
import theme.TextColor

/**
 * wideLayout is a private val that invoke reads once to choose the branch, so one instance always
 * produces the same layout and a different layout needs a new instance.
 */
internal class PushAuthorizationContent(
    private val wideLayout: Boolean,
) : Function3<G.g0_2, c0.p_2, Int, Unit> {
    override fun invoke(
        paddingValues: G.g0_2,
        composer: c0.p_2,
        changed: Int,
    ) {
        var changed = changed
        // When the bits under mask 14 are all zero, changed holds no flag for paddingValues yet,
        // so the result of composer.f(paddingValues) supplies one: 4 when it returns true, 2 when
        // false. Example: changed = 16 with f false becomes 18, and 18 and 91 is 18, so the check
        // below may skip.
        if (changed and 14 == 0) {
            changed =
                changed or if (composer.f(paddingValues)) 4 else 2
        }
        // Skip when nothing changed and the composer allows skipping.
        if (changed and 91 == 18 && composer.x()) {
            composer.L()
        } else {
            // c0.d_2.a0 runs only when c0.d_2.K() returns true; the c0.d_2.Z() call at the end of
            // the method has its own separate guard.
            if (c0.d_2.K()) {
                c0.d_2.a0(
                    "com.example.app.ui.toc.walkthrough.screen." +
                        "PushNotificationAuthorizationScreen.<anonymous>." +
                        "<anonymous> (PushNotificationAuthorizationScreen.kt:80)",
                )
            }

            // Every spacer, both wide rows and the inner row start from emptyModifier, so each
            // carries only what is chained onto it here.
            val emptyModifier = q0.n_2.a
            val fillModifier: FillElement =
                androidx.compose.foundation.layout.c_2.b
            // paddingValues reaches the tree only through this modifier: layout.b_2.g applies it
            // to fillModifier, and foundation.a_2.b then wraps the result with x0.t_2.c and
            // x0.K_2.a.
            val screenModifier: q0.q_2 =
                androidx.compose.foundation.a_2.b(
                    androidx.compose.foundation.layout.b_2.g(
                        fillModifier,
                        paddingValues,
                    ),
                    x0.t_2.c,
                    x0.K_2.a,
                )
            // The outer node gets this policy built from q0.b_2.a and false, and the column opened
            // below is its only direct child.
            val noTransformMeasurePolicy: N0.H_2 =
                G.n_2.e(
                    q0.b_2.a,
                    false,
                )
            // The key, the local map and modifierNode are read before composer.V() and applied
            // after it; the column and the three wide-layout rows repeat this same read-then-apply
            // sequence, so a new node should copy it whole.
            val compositionLocalValueKey =
                c0.d_2.H(composer)
            val compositionLocalMap: c0.f0_2 = composer.m()
            val modifierNode =
                q0.a_2.d(composer, screenModifier)
            val nodeFactory: P0.i_2 = P0.j_2.b
            // When composer.O is true nodeFactory is passed to composer.l, otherwise composer.e0()
            // is called; all five node blocks in this file branch the same way.
            composer.V()
            if (composer.O) {
                composer.l(nodeFactory)
            } else {
                composer.e0()
            }
            // The setters run in a fixed order: measure policy, local map, key hash, modifier. The
            // four setter values declared in this block are reused by every later node.
            val setMeasurePolicy: P0.h_2 = P0.j_2.f
            c0.d_2.V(
                composer,
                noTransformMeasurePolicy,
                setMeasurePolicy,
            )
            val setCompositionLocalMap: P0.h_2 = P0.j_2.e
            c0.d_2.V(
                composer,
                compositionLocalMap,
                setCompositionLocalMap,
            )
            val setCompositeKeyHash: P0.h_2 = P0.j_2.g
            // The key hash is written only on the composer.O path, or when composer.G() no longer
            // equals the key read before composer.V().
            if (composer.O ||
                composer.G() != compositionLocalValueKey
            ) {
                w2.e_2.l(
                    compositionLocalValueKey,
                    composer,
                    compositionLocalValueKey,
                    setCompositeKeyHash,
                )
            }
            val setModifier: P0.h_2 = P0.j_2.d
            c0.d_2.V(
                composer,
                modifierNode,
                setModifier,
            )
            // The column chain starts from alignedModifier, which is emptyModifier with q0.b_2.e
            // added by layout.a_2.a.a, rather than from fillModifier.
            val alignedModifier: q0.q_2 =
                androidx.compose.foundation.layout.a_2.a.a(
                    emptyModifier,
                    q0.b_2.e,
                )
            val spacing = AppTheme.spacing
            val horizontalPadding = spacing.horizontalPadding
            val verticalPadding = spacing.verticalPadding
            // horizontalPadding and verticalPadding from AppTheme.spacing go into layout.b_2.i
            // first, and fillModifier is appended afterwards with j, so the padding comes before
            // the fill in the chain.
            val columnModifier: q0.q_2 =
                androidx.compose.foundation.layout.b_2
                    .i(
                        alignedModifier,
                        horizontalPadding,
                        verticalPadding,
                    ).j(fillModifier)
            // arrangement and horizontalAlignment are shared. The column uses both, the two wide
            // rows reuse arrangement and wrap horizontalAlignment in HorizontalAlignElement, and
            // the narrow path wraps horizontalAlignment as well.
            val arrangement: Ca.a_2 = G.j_2.e
            val horizontalAlignment: q0.g_2 = q0.b_2.n
            val columnMeasurePolicy: G.t_2 =
                G.r_2.a(
                    arrangement,
                    horizontalAlignment,
                    composer,
                    54,
                )
            // This is the same node sequence as the outer node, now with the column's policy and
            // columnModifier.
            val compositionLocalValueKey2 =
                c0.d_2.H(composer)
            val compositionLocalMap2: c0.f0_2 = composer.m()
            val modifierNode2 =
                q0.a_2.d(composer, columnModifier)
            composer.V()
            if (composer.O) {
                composer.l(nodeFactory)
            } else {
                composer.e0()
            }
            c0.d_2.V(
                composer,
                columnMeasurePolicy,
                setMeasurePolicy,
            )
            c0.d_2.V(
                composer,
                compositionLocalMap2,
                setCompositionLocalMap,
            )
            if (composer.O ||
                composer.G() != compositionLocalValueKey2
            ) {
                w2.e_2.l(
                    compositionLocalValueKey2,
                    composer,
                    compositionLocalValueKey2,
                    setCompositeKeyHash,
                )
            }
            c0.d_2.V(
                composer,
                modifierNode2,
                setModifier,
            )
            // The heading group opened by composer.R(-186624815) is closed by the
            // composer.p(false) after spanStyleCache.f(). Each of its three styled segments has
            // its own R and p(false) pair.
            composer.R(-186624815)
            // spanStyleCache collects the heading into one annotatedString: a textColor segment
            // ending in '\n', an AccentColor segment, a bare space, and a final textColor segment.
            val spanStyleCache = Y0.c_2()
            composer.R(-186623628)
            val textColor: Long = TextColor
            // The int returned by spanStyleCache.e is passed to spanStyleCache.d in the finally
            // block, so d runs for this segment even if Y8.l.e0 or c throws.
            val int2 =
                spanStyleCache.e(
                    Y0.A_2(
                        textColor,
                        0L,
                        null,
                        null,
                        null,
                        null,
                        null,
                        0L,
                        null,
                        null,
                        null,
                        0L,
                        null,
                        null,
                        65534,
                    ),
                )
            try {
                val restartListener: String =
                    Y8.l.e0(
                        2132017982,
                        composer,
                        0,
                    )
                // The '\n' appended to the fetched string puts the accent segment at the start of
                // a second line.
                spanStyleCache.c(
                    restartListener + '\n',
                )
            } finally {
                spanStyleCache.d(int2)
            }
            composer.p(false)
            composer.R(-186616676)
            // This is the only segment that uses AccentColor; the other four segments in the file
            // use textColor.
            val int3 =
                spanStyleCache.e(
                    Y0.A_2(
                        AccentColor,
                        0L,
                        null,
                        null,
                        null,
                        null,
                        null,
                        0L,
                        null,
                        null,
                        null,
                        0L,
                        null,
                        null,
                        65534,
                    ),
                )
            try {
                spanStyleCache.c(
                    Y8.l.e0(
                        2132017980,
                        composer,
                        0,
                    ),
                )
            } finally {
                spanStyleCache.d(int3)
            }
            composer.p(false)
            // The space is appended between d(int3) and the next e, so it falls outside every
            // segment's style.
            spanStyleCache.c(" ")
            composer.R(-186608074)
            val int4 =
                spanStyleCache.e(
                    Y0.A_2(
                        textColor,
                        0L,
                        null,
                        null,
                        null,
                        null,
                        null,
                        0L,
                        null,
                        null,
                        null,
                        0L,
                        null,
                        null,
                        65534,
                    ),
                )
            try {
                spanStyleCache.c(
                    Y8.l.e0(
                        2132017981,
                        composer,
                        0,
                    ),
                )
            } finally {
                spanStyleCache.d(int4)
            }
            composer.p(false)
            val annotatedString: Y0.f_2 =
                spanStyleCache.f()
            composer.p(false)
            // textAlign2 for the caption is built from the same j1.i_2(3), so the heading and the
            // caption share one alignment value.
            val textAlign = j1.i_2(3)
            val typography = AppTypography
            Y.r3_2.c(
                annotatedString,
                null,
                0L,
                0L,
                null,
                null,
                null,
                0L,
                null,
                textAlign,
                0L,
                0,
                false,
                0,
                0,
                null,
                null,
                typography.body,
                composer,
                0,
                0,
                130558,
            )
            // The same sectionSpacing sets both spacers around the image and is also passed twice
            // to T7.b_2.b on the narrow path, so changing it moves all of those gaps together.
            val sectionSpacing = spacing.sectionSpacing
            G.c_2.a(
                androidx.compose.foundation.layout.c_2.d(
                    emptyModifier,
                    sectionSpacing,
                ),
                composer,
                0,
            )
            // F_2.b receives what X4.q_2.C returns, and the image sits between the two
            // sectionSpacing spacers.
            F_2.b(
                X4.q_2.C(
                    2131231614,
                    composer,
                    0,
                ),
                "",
                null,
                null,
                null,
                0.0f,
                null,
                composer,
                56,
                124,
            )
            G.c_2.a(
                androidx.compose.foundation.layout.c_2.d(
                    emptyModifier,
                    sectionSpacing,
                ),
                composer,
                0,
            )
            // wideLayout picks the branch. When true, the two rows of items are emitted inline;
            // when false, PushAuthorizationLambdas.sampleItems goes to T7.b_2.b. Each branch opens
            // its own composer.R key and ends with composer.p(false), so the groups stay balanced
            // whichever path is taken.
            if (wideLayout) {
                composer.R(-1489002038)
                // Each wide row takes c_2.c(emptyModifier, 1.0f) plus a HorizontalAlignElement
                // carrying the column's horizontalAlignment; combinedModifier3 repeats this for
                // row two.
                val combinedModifier: q0.q_2 =
                    androidx.compose.foundation.layout.c_2
                        .c(emptyModifier, 1.0f)
                        .j(HorizontalAlignElement(horizontalAlignment))
                val verticalAlignment: q0.h_2 =
                    q0.b_2.k
                // Row one's policy combines the shared arrangement with q0.b_2.k, and its two
                // items are its direct children.
                val actualRowMeasurePolicy: G.n0_2 =
                    G.l0.b(
                        arrangement,
                        verticalAlignment,
                        composer,
                        54,
                    )
                val compositionLocalValueKey3 =
                    c0.d_2.H(composer)
                val compositionLocalMap3: c0.f0_2 =
                    composer.m()
                val modifierNode3 =
                    q0.a_2.d(
                        composer,
                        combinedModifier,
                    )
                composer.V()
                if (composer.O) {
                    composer.l(nodeFactory)
                } else {
                    composer.e0()
                }
                c0.d_2.V(
                    composer,
                    actualRowMeasurePolicy,
                    setMeasurePolicy,
                )
                c0.d_2.V(
                    composer,
                    compositionLocalMap3,
                    setCompositionLocalMap,
                )
                if (composer.O ||
                    composer.G() != compositionLocalValueKey3
                ) {
                    w2.e_2.l(
                        compositionLocalValueKey3,
                        composer,
                        compositionLocalValueKey3,
                        setCompositeKeyHash,
                    )
                }
                c0.d_2.V(
                    composer,
                    modifierNode3,
                    setModifier,
                )
                // titleText1 and titleText2 become the first and second arguments of the first
                // item; the later three items fetch their pairs inline.
                val titleText1 =
                    Y8.l.e0(
                        2132017971,
                        composer,
                        0,
                    )
                val titleText2 =
                    Y8.l.e0(
                        2132017972,
                        composer,
                        0,
                    )
                // Each item's modifier is G.o0_2.a(0.5f), then c_2.m with itemWidth 160f and
                // itemHeight 100f, then b_2.j with itemPadding, 0.0f and 2. All four items rebuild
                // this same chain, so a change to one should be made to all four.
                val widthModifier: q0.q_2 =
                    G.o0_2.a(0.5f)
                val itemWidth = 160f
                val itemHeight = 100f
                val combinedModifier2: q0.q_2 =
                    androidx.compose.foundation.layout.c_2.m(
                        widthModifier,
                        itemWidth,
                        itemHeight,
                    )
                val itemPadding =
                    spacing.itemPadding
                NotificationSampleItem(
                    titleText1,
                    titleText2,
                    androidx.compose.foundation.layout.b_2.j(
                        combinedModifier2,
                        itemPadding,
                        0.0f,
                        2,
                    ),
                    composer,
                    0,
                )
                NotificationSampleItem(
                    Y8.l.e0(
                        2132017973,
                        composer,
                        0,
                    ),
                    Y8.l.e0(
                        2132017974,
                        composer,
                        0,
                    ),
                    androidx.compose.foundation.layout.b_2.j(
                        androidx.compose.foundation.layout.c_2.m(
                            G.o0_2.a(0.5f),
                            itemWidth,
                            itemHeight,
                        ),
                        itemPadding,
                        0.0f,
                        2,
                    ),
                    composer,
                    0,
                )
                // This closes row one. The spacer after it uses horizontalPadding rather than
                // sectionSpacing to separate the two rows.
                composer.p(true)
                G.c_2.a(
                    androidx.compose.foundation.layout.c_2.d(
                        emptyModifier,
                        horizontalPadding,
                    ),
                    composer,
                    0,
                )
                val combinedModifier3: q0.q_2 =
                    androidx.compose.foundation.layout.c_2
                        .c(emptyModifier, 1.0f)
                        .j(HorizontalAlignElement(horizontalAlignment))
                // Row two matches row one in modifier and policy, but holds an extra inner row
                // built from G.j_2.a, q0.b_2.j and emptyModifier, so the last two items are
                // children of that inner row, not of row two.
                val secondRowMeasurePolicy: G.n0_2 =
                    G.l0.b(
                        arrangement,
                        verticalAlignment,
                        composer,
                        54,
                    )
                val compositionLocalValueKey4 =
                    c0.d_2.H(composer)
                val compositionLocalMap4: c0.f0_2 =
                    composer.m()
                val modifierNode4 =
                    q0.a_2.d(
                        composer,
                        combinedModifier3,
                    )
                composer.V()
                if (composer.O) {
                    composer.l(nodeFactory)
                } else {
                    composer.e0()
                }
                c0.d_2.V(
                    composer,
                    secondRowMeasurePolicy,
                    setMeasurePolicy,
                )
                c0.d_2.V(
                    composer,
                    compositionLocalMap4,
                    setCompositionLocalMap,
                )
                if (composer.O ||
                    composer.G() != compositionLocalValueKey4
                ) {
                    w2.e_2.l(
                        compositionLocalValueKey4,
                        composer,
                        compositionLocalValueKey4,
                        setCompositeKeyHash,
                    )
                }
                c0.d_2.V(
                    composer,
                    modifierNode4,
                    setModifier,
                )
                val innerRowMeasurePolicy: G.n0_2 =
                    G.l0.b(
                        G.j_2.a,
                        q0.b_2.j,
                        composer,
                        0,
                    )
                val compositionLocalValueKey5 =
                    c0.d_2.H(composer)
                val compositionLocalMap5: c0.f0_2 =
                    composer.m()
                val modifierNode5 =
                    q0.a_2.d(
                        composer,
                        emptyModifier,
                    )
                composer.V()
                if (composer.O) {
                    composer.l(nodeFactory)
                } else {
                    composer.e0()
                }
                c0.d_2.V(
                    composer,
                    innerRowMeasurePolicy,
                    setMeasurePolicy,
                )
                c0.d_2.V(
                    composer,
                    compositionLocalMap5,
                    setCompositionLocalMap,
                )
                if (composer.O ||
                    composer.G() != compositionLocalValueKey5
                ) {
                    w2.e_2.l(
                        compositionLocalValueKey5,
                        composer,
                        compositionLocalValueKey5,
                        setCompositeKeyHash,
                    )
                }
                c0.d_2.V(
                    composer,
                    modifierNode5,
                    setModifier,
                )
                NotificationSampleItem(
                    Y8.l.e0(
                        2132017975,
                        composer,
                        0,
                    ),
                    Y8.l.e0(
                        2132017976,
                        composer,
                        0,
                    ),
                    androidx.compose.foundation.layout.b_2.j(
                        androidx.compose.foundation.layout.c_2.m(
                            G.o0_2.a(0.5f),
                            itemWidth,
                            itemHeight,
                        ),
                        itemPadding,
                        0.0f,
                        2,
                    ),
                    composer,
                    0,
                )
                NotificationSampleItem(
                    Y8.l.e0(
                        2132017977,
                        composer,
                        0,
                    ),
                    Y8.l.e0(
                        2132017978,
                        composer,
                        0,
                    ),
                    androidx.compose.foundation.layout.b_2.j(
                        androidx.compose.foundation.layout.c_2.m(
                            G.o0_2.a(0.5f),
                            itemWidth,
                            itemHeight,
                        ),
                        itemPadding,
                        0.0f,
                        2,
                    ),
                    composer,
                    0,
                )
                // The three closing calls unwind in reverse order: the inner row, then row two,
                // then the group from composer.R(-1489002038).
                composer.p(true)
                composer.p(true)
                composer.p(false)
            } else {
                // The narrow path opens no node of its own. T7.b_2.b gets HorizontalAlignElement
                // padded by b_2.j with sectionSpacing, plus G.j_2.g(sectionSpacing) and the item
                // content from PushAuthorizationLambdas.sampleItems.
                composer.R(-1485736529)
                T7.b_2.b(
                    androidx.compose.foundation.layout.b_2
                        .j(
                            HorizontalAlignElement(
                                horizontalAlignment,
                            ),
                            sectionSpacing,
                            0.0f,
                            2,
                        ),
                    null,
                    null,
                    false,
                    G.j_2.g(
                        sectionSpacing,
                    ),
                    null,
                    null,
                    false,
                    PushAuthorizationLambdas.sampleItems,
                    composer,
                    100663296,
                    238,
                )
                composer.p(false)
            }
            // Both branches rejoin here, and a verticalPadding spacer separates the items from the
            // caption.
            G.c_2.a(
                androidx.compose.foundation.layout.c_2.d(
                    emptyModifier,
                    verticalPadding,
                ),
                composer,
                0,
            )
            // The caption is built the same way as the heading but from two textColor segments
            // only: the first ends in '\n', and there is no space and no accent segment.
            composer.R(-186434256)
            val spanStyleCache2 = Y0.c_2()
            composer.R(-186432807)
            val int5 =
                spanStyleCache2.e(
                    Y0.A_2(
                        textColor,
                        0L,
                        null,
                        null,
                        null,
                        null,
                        null,
                        0L,
                        null,
                        null,
                        null,
                        0L,
                        null,
                        null,
                        65534,
                    ),
                )
            try {
                val restartListener: String =
                    Y8.l.e0(
                        2132017983,
                        composer,
                        0,
                    )
                spanStyleCache2.c(
                    restartListener + '\n',
                )
            } finally {
                spanStyleCache2.d(int5)
            }
            composer.p(false)
            composer.R(-186425699)
            val int6 =
                spanStyleCache2.e(
                    Y0.A_2(
                        textColor,
                        0L,
                        null,
                        null,
                        null,
                        null,
                        null,
                        0L,
                        null,
                        null,
                        null,
                        0L,
                        null,
                        null,
                        65534,
                    ),
                )
            try {
                spanStyleCache2.c(
                    Y8.l.e0(
                        2132017979,
                        composer,
                        0,
                    ),
                )
            } finally {
                spanStyleCache2.d(int6)
            }
            composer.p(false)
            val annotatedString2: Y0.f_2 =
                spanStyleCache2.f()
            composer.p(false)
            val textAlign2 = j1.i_2(3)
            // In the caption's Y.r3_2.c call only the annotated string and the style differ from
            // the heading call, with typography.caption in place of typography.body.
            val captionStyle: Y0.I_2 = typography.caption
            Y.r3_2.c(
                annotatedString2,
                null,
                0L,
                0L,
                null,
                null,
                null,
                0L,
                null,
                textAlign2,
                0L,
                0,
                false,
                0,
                0,
                null,
                null,
                captionStyle,
                composer,
                0,
                0,
                130558,
            )
            // The outer node and the column have no matching composer.p(true) in this method. This
            // w2.e_2.n call with two true arguments comes after all of their children, and
            // c0.d_2.Z() runs only when it returns true.
            if (w2.e_2.n(composer, true, true)) {
                c0.d_2.Z()
            }
        }
    }
}
