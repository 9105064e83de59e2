/*
 * Builds the link layer for an AnnotatedString. The constructor derives linkLayout, a copy of the
 * text carrying each link's normal style. LinksComposables then emits one Box per link of
 * linkLayout, clipped to the link's text path once a TextLayout sits in linkStateHolder, and given
 * hover, focus and click handling. For a link that has any style, it tracks interaction flags and
 * passes them with the styles to StyleAnnotation, which remembers a combined observer keyed on all
 * of them. linkStateHolder is the shared state that connects an external layout to the clip paths.
 */
package app.text;

import androidx.compose.foundation.InteractionModifiers;

import app.billing.query.Requester;
import app.lanbelix.actions.UpdateBlock;
import app.lanbelix.tasks.DispatchLambda;
import app.pipeline.Modifier;
import app.pipeline.ModifierCompanion;
import app.render.ComposeLocal;
import app.render.CompositionLocalsProvider;
import app.util.ValueChecks;

import blocks.ComposableBlock;

import booktop.BookStoreCallback;

import boxlayout.BoxMeasure;

import com.google.android.gms.internal.play_billing.GraphicsModifiers;

import geometry.RectValue;

import graphics.Path;

import input.FocusModifiers;
import input.FocusRequesters;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import richtext.AnnotatedString;
import richtext.LinkAnnotation;
import richtext.LinkBuilder;
import richtext.LinkRange;
import richtext.LinkStyles;
import richtext.SpanStyleConfig;
import richtext.TextLayout;

import runtime.Composer2;
import runtime.ComposerDefaults;
import runtime.ComposerHelpers;
import runtime.ComposerHolder;
import runtime.RecomposeScope;
import runtime.SnapshotState;

import snapshot.MutableStudyList;

import spread.SpreadBuilder;

import support.ProfileText;

import java.util.ArrayList;
import java.util.List;

public final class TextLinkScope {
    public final AnnotatedString text;
    /**
     * Built once in the constructor, it is the source of the links LinksComposables iterates.
     */
    public AnnotatedString linkLayout;
    public final SnapshotState linkStateHolder;
    public final MutableStudyList snapshotList;

    public TextLinkScope(AnnotatedString annotatedString) {
        this.text = annotatedString;
        // Starts with no layout, and until a TextLayout is stored here every link Box goes
        // unclipped.
        this.linkStateHolder = ComposerHelpers.mutableStateOf(null, ComposerHolder.NEVER_EQUAL);
        LinkBuilder linkBuilder = new LinkBuilder(annotatedString);
        // Links are queried over the whole text, from the start to its length.
        List links = annotatedString.getLinks(annotatedString.text.length());
        for (int i = 0; i < links.size(); i++) {
            LinkRange linkRange = (LinkRange) links.get(i);
            LinkStyles styles = ((LinkAnnotation) linkRange.link).getStyles();
            // A link with no styles, or no normal style, adds no span, so its text stays unstyled
            // in linkLayout.
            if (styles != null) {
                SpanStyleConfig spanStyle = styles.normalStyle;
                if (spanStyle != null) {
                    linkBuilder.add(spanStyle, linkRange.start, linkRange.end);
                }
            }
        }
        this.linkLayout = linkBuilder.build();
        this.snapshotList = new MutableStudyList();
    }

    /**
     * A composable-style function that emits one Box per link and, for styled links, a style
     * group. changed carries the caller's change bits for this, and the restart block at the end
     * re-runs it with the same bits.
     */
    public final void LinksComposables(int changed, Composer2 composer) {
        Requester requester;
        composer.startReplaceableGroup(1154651354);
        int dirtyFlags = changed;
        // Bits 1 and 2 (mask 6) describe this. If the caller sent neither, they are filled by
        // comparison: 4 if changed, 2 if the same. For example, changed 0 with an unchanged this
        // gives 2.
        if ((changed & 6) == 0) {
            dirtyFlags = (composer.changed(this) ? 4 : 2) | changed;
        }
        // Skips only when this is known unchanged (low two bits equal to 2) and the composer
        // allows skipping. A value of 4 or a forced run falls through and recomposes.
        if ((dirtyFlags & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerHelpers.isTraceInProgress()) {
                ComposerHelpers.traceEventStart("androidx.compose.foundation.text.TextLinkScope.LinksComposables (TextLinkScope.kt:151)");
            }
            // The local is read once, outside the loop, and shared by every link's click lambda.
            ComposeLocal localClipboard = (ComposeLocal) composer.consume(CompositionLocalsProvider.LOCAL);
            AnnotatedString annotatedString = this.linkLayout;
            List links = annotatedString.getLinks(annotatedString.text.length());
            for (int index = 0; index < links.size(); index++) {
                LinkRange linkRange = (LinkRange) links.get(index);
                Path linkPath = null;
                // A path is built only when this check returns true and a layout is already
                // stored.
                if (((Boolean) new ExamFragment(this, 2).invoke()).booleanValue()) {
                    TextLayout textLayout = (TextLayout) this.linkStateHolder.getValue();
                    if (textLayout != null) {
                        int start = linkRange.start;
                        int end = linkRange.end;
                        Path linkPath2 = textLayout.getPathForRange(start, end);

                        // end is exclusive, so end minus 1 is the last character of the link.
                        RectValue firstBox = textLayout.getBoundingBox(start);
                        RectValue lastBox = textLayout.getBoundingBox(end - 1);
                        // On a single line, the shift uses the smaller left edge. A link that
                        // spans lines uses 0, so its path keeps its x and moves only by the top.
                        // For example, boxes with lefts 40 and 80 on one line give 40, so the path
                        // shifts by minus 40 and minus the top.
                        float left = textLayout
                                .getLineOf(start) == textLayout.getLineOf(end)
                                ? Math.min(lastBox.left, firstBox.left)
                                : 0.0f;

                        // Flipping both sign bits negates the packed offset, moving the path back to the origin.
                        long textTopStart = ProfileText.packOffset(left, firstBox.top) ^ 0x8000000080000000L;
                        linkPath2.translate(textTopStart);
                        linkPath = linkPath2;
                    }
                }

                LinkPathModifier clipPath = null;
                if (linkPath != null) {
                    clipPath = new LinkPathModifier(linkPath);
                }

                // The empty modifier is the base, so a link without a path gets a Box with no
                // clip.
                Modifier outerModifier = ModifierCompanion.INSTANCE;
                if (clipPath != null) {
                    Modifier clipped = GraphicsModifiers.clip(outerModifier, clipPath);
                    if (clipped != null) {
                        outerModifier = clipped;
                    }
                }

                ComposerHolder composerHolder = ComposerDefaults.EMPTY;
                // The requester is created on first composition and reused from the slot
                // afterward.
                Object remembered = composer.rememberedValue();
                if (remembered == composerHolder) {
                    remembered = ValueChecks.buildFromSource(composer);
                }
                requester = (Requester) remembered;

                // The attached holder carries this link's range and this scope, through
                // ExtractCallback, to whatever reads it.
                Modifier clickable = outerModifier
                        .then(new LinkHolder(new ExtractCallback(linkRange.start, linkRange.end, this)));

                Modifier focusable = InteractionModifiers.hoverable(clickable, requester);

                // Null check on the shared instance.
                FocusRequesters.INSTANCE.getClass();
                Modifier replaced = FocusModifiers.applyFocus(focusable, FocusModifiers.DEFAULT);

                // The click lambda is rebuilt only when this, the link range or the local changes,
                // and is otherwise reused from the slot.
                boolean dirty = composer.changed(this) | composer.changedInstance(linkRange) | composer.changed(localClipboard);
                Object value = composer.rememberedValue();
                if (dirty || value == composerHolder) {
                    value = new DispatchLambda(this, linkRange, localClipboard, 13);
                    composer.updateRememberedValue(value);
                }

                Modifier composableMod = replaced;
                // The Box shares the remembered requester for both hover and click.
                BoxMeasure.Box(InteractionModifiers.clickable(composableMod, requester, (Function0) value), composer, 0);

                LinkAnnotation link = (LinkAnnotation) linkRange.link;
                LinkStyles styles = link.getStyles();
                // Each branch opens a group with its own key, so a link that gains or loses styles
                // gets distinct slots instead of reusing mismatched ones.
                if (styles == null || (styles.normalStyle == null && styles.focusedStyle == null && styles.pressedStyle == null && styles.hoveredStyle == null)) {
                    composer.startGroup(1385942062);
                    composer.endReplaceableGroup(false);
                } else {
                    composer.startGroup(1384210340);
                    Object flags = composer.rememberedValue();
                    if (flags == composerHolder) {
                        // The flags object lives in the slot for the link's lifetime in
                        // composition.
                        flags = new LinkFlags();
                        composer.updateRememberedValue(flags);
                    }
                    LinkFlags linkFlags = (LinkFlags) flags;

                    Object after = composer.rememberedValue();
                    if (after == composerHolder) {
                        // The effect body is created once and started with the requester passed as
                        // its key.
                        after = new SuspendActionCoroutine(linkFlags, requester, null);
                        composer.updateRememberedValue(after);
                    }
                    ComposerHelpers.LaunchedEffect(requester, (Function2) after, composer, 6);

                    // Bit 1 means pressed, 2 hovered and 4 focused. For example, a flags value of
                    // 5 reads as pressed and focused but not hovered.
                    boolean hoveredFlag = (linkFlags.flags.getIntValue() & 2) != 0;
                    Boolean hovered = hoveredFlag;

                    boolean pressed = (linkFlags.flags.getIntValue() & 1) != 0;
                    Boolean pressedFlag = pressed;

                    boolean focused = (linkFlags.flags.getIntValue() & 4) != 0;
                    Boolean focusedFlag = focused;

                    // The styles are re-read for each state, and a null styles object yields null
                    // for all four.
                    LinkStyles styles2 = link.getStyles();
                    SpanStyleConfig normalStyle = styles2 != null ? styles2.normalStyle : null;

                    styles2 = link.getStyles();
                    SpanStyleConfig focusedStyle = styles2 != null ? styles2.focusedStyle : null;

                    styles2 = link.getStyles();
                    SpanStyleConfig pressedStyle = styles2 != null ? styles2.pressedStyle : null;

                    styles2 = link.getStyles();
                    LinkStyles styles3 = styles2;
                    SpanStyleConfig hoveredStyle = styles3 != null ? styles3.hoveredStyle : null;

                    // The order of these seven values is fixed: three flags, then the normal,
                    // focused, pressed and hovered styles. A change in any of them marks
                    // StyleAnnotation's arguments dirty.
                    Object[] lambdaArgs = new Object[]{hovered, pressedFlag, focusedFlag, normalStyle, focusedStyle, pressedStyle, hoveredStyle};

                    boolean extra = composer.changed(this) | composer.changedInstance(linkRange);
                    Object lambdaValue = composer.rememberedValue();
                    if (extra || lambdaValue == composerHolder) {
                        // The style callback is rebuilt when this or the link range changes.
                        lambdaValue = new BookStoreCallback(this, linkRange, linkFlags, 26);
                        composer.updateRememberedValue(lambdaValue);
                    }

                    // Shifting by 6 and masking with 0x380 moves this's bits into
                    // StyleAnnotation's slot for this. For example, 4 (changed) becomes 256, and 2
                    // (same) becomes 128.
                    StyleAnnotation(lambdaArgs, (Function1) lambdaValue, composer, (dirtyFlags << 6) & 0x380);
                    composer.endReplaceableGroup(false);
                }
            }
            if (ComposerHelpers.isTraceInProgress()) {
                ComposerHelpers.traceEventEnd();
            }
        }
        // When the composer gives a restart scope, the block re-enters with the original changed
        // value.
        RecomposeScope endRestartGroup = composer.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.block = new UpdateBlock(changed, 11, this);
        }
    }

    /**
     * Remembers a combined observer over the action and every argument, so it is rebuilt when any
     * of them changes. Change bits use the slots 16/32 for action, 128/256 for this, and bits 1 to
     * 3 for the argument array.
     */
    public final void StyleAnnotation(Object[] args, Function1 action, Composer2 composer, int changed) {
        composer.startReplaceableGroup(-2083052099);
        int dirtyFlags = changed;
        // If the caller gave no bits for the action, it is compared: 32 if changed, 16 if the
        // same.
        if ((changed & 48) == 0) {
            dirtyFlags = (composer.changed(action) ? 32 : 16) | changed;
        }
        // The same rule applies to this: 256 if changed, 128 if the same, unless the caller
        // already supplied bits.
        if ((changed & 384) == 0) {
            dirtyFlags |= composer.changed(this) ? 256 : 128;
        }
        // Each argument is compared inside a movable group keyed by the count, and any changed
        // argument sets bit 4.
        composer.startMovableGroup(-416702999, args.length);
        for (Object arg : args) {
            dirtyFlags |= composer.changed(arg) ? 4 : 0;
        }
        composer.endReplaceableGroup(false);
        // With no argument bits set, 2 is added to mean the arguments are unchanged.
        if ((dirtyFlags & 14) == 0) {
            dirtyFlags |= 2;
        }
        // 147 covers bit 0 and the same-bits 2, 16 and 128. Equality with 146 means the arguments,
        // the action and this are all unchanged and bit 0 is clear, and only then, with skipping
        // allowed, is the body skipped.
        if ((dirtyFlags & 147) == 146 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerHelpers.isTraceInProgress()) {
                ComposerHelpers.traceEventStart("androidx.compose.foundation.text.TextLinkScope.StyleAnnotation (TextLinkScope.kt:247)");
            }

            // The spread is the action followed by every argument, so seven arguments give eight
            // keys.
            SpreadBuilder builder = new SpreadBuilder(2);
            builder.add((Object) action);
            builder.addSpread(args);
            ArrayList list = builder.list;
            Object[] spread = list.toArray(new Object[list.size()]);

            boolean dirty = composer.changed(this);
            // The action counts as changed only when its two bits read exactly 32.
            boolean actionChanged = (dirtyFlags & 112) == 32;
            dirty |= actionChanged;
            Object observer = composer.rememberedValue();
            if (dirty || observer == ComposerDefaults.EMPTY) {
                observer = new StyleComposable(this, action, 1);
                composer.updateRememberedValue(observer);
            }

            // The observer is remembered against the whole spread, so a change in any key re-runs
            // it.
            ComposerHelpers.rememberCombined(spread, (Function1) observer, composer);
            if (ComposerHelpers.isTraceInProgress()) {
                ComposerHelpers.traceEventEnd();
            }
        }
        RecomposeScope endRestartGroup = composer.endRestartGroup();
        if (endRestartGroup != null) {
            // The restart block replays the same arguments, action and original change bits.
            endRestartGroup.block = new ComposableBlock(this, args, action, changed, 6);
        }
    }
}
