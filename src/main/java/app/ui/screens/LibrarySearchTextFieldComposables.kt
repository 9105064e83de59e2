/*
 * Provides two fixed pieces of search-field content, chosen by kind. Kind 0 draws a text label in
 * the theme text color and default text style. Any other kind draws a painter at size 16, tinted
 * with that same color. The companion keeps one shared instance of each, so callers reuse these
 * objects and never build new ones.
 */
package app.ui.screens

import app.typography.TypographyColors
import app.typography.TypographyDefaults
import Y.r3_2
import x0.K_2
import c0.p_2
import com.google.android.gms.internal.play_billing.F_2
import android.graphics.PorterDuffColorFilter
import android.os.Build

/**
 * kind is fixed at construction; only 0 selects the label, and every other value selects the icon.
 */
class LibrarySearchTextFieldComposables(private val kind: Int) : Function2<p_2, Int, Unit> {
    override fun invoke(composer: p_2, flags: Int) {
        when (kind) {
            0 -> {
                // Both branches open with this check: if flags and 0xb equal 0x2 and composer.x()
                // is true, only composer.L() runs and nothing is drawn.
                if ((flags and 0xb) == 0x2 && composer.x()) {
                    composer.L()
                } else {
                    // a0 runs here and Z runs after the content, and both run only while
                    // c0.d_2.K() is true, so they always come as a pair.
                    if (c0.d_2.K()) {
                        c0.d_2.a0(
                            "jp.co.valnerio.lanbelix.ui.toc.library.components.ComposableSingletons\$LibrarySearchTextFieldKt.lambda-1.<anonymous> (LibrarySearchTextField.kt:89)",
                        )
                    }
                    // cancelLabel is read through Y8.l.e0 with the composer, and it is the only
                    // text passed to r3_2.b.
                    val cancelLabel = Y8.l.e0(
                        2132018040,
                        composer,
                        0,
                    )
                    // Only the label, TypographyColors.textColor and the default text style are
                    // set; the other arguments stay null, zero or false.
                    r3_2.b(
                        cancelLabel,
                        null,
                        TypographyColors.textColor,
                        0L,
                        null,
                        null,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        TypographyDefaults.defaultSet.textStyle,
                        composer,
                        0,
                        0,
                        0xFFFA
                    )
                    if (c0.d_2.K()) {
                        c0.d_2.Z()
                    }
                }
            }

            else -> {
                if ((flags and 0xb) == 0x2 && composer.x()) {
                    composer.L()
                } else {
                    if (c0.d_2.K()) {
                        c0.d_2.a0(
                            "jp.co.valnerio.lanbelix.ui.toc.library.components.ComposableSingletons\$LibrarySearchTextFieldKt.lambda-2.<anonymous> (LibrarySearchTextField.kt:67)",
                        )
                    }
                    // The icon's modifier is built from q0.n_2.a with a size of 16.
                    val modifier = androidx.compose.foundation.layout.c_2.l(q0.n_2.a, 16)
                    // The painter is loaded through X4.q_2.C with the composer and then handed to
                    // F_2.b with an empty description.
                    val painter = X4.q_2.C(2131231232, composer, 0)
                    // The same text color as the label tints the icon, so both parts of the field
                    // match.
                    val tint = TypographyColors.textColor
                    // Tinted color filter; blend mode filters need API 29, older versions use PorterDuff
                    F_2.b(
                        painter,
                        "",
                        modifier,
                        null,
                        null,
                        0.0f,
                        x0.l(
                            tint,
                            5,
                            if (Build.VERSION.SDK_INT >= 29) x0.m.a.a(tint, 5)
                            else PorterDuffColorFilter(K_2.E(tint), K_2.I(5)),
                        ),
                        composer,
                        440,
                        56
                    )
                    // This closes the a0 call made above when tracing is on.
                    if (c0.d_2.K()) {
                        c0.d_2.Z()
                    }
                }
            }
        }
    }

    /**
     * Each value is built once, so every caller shares one instance per kind.
     */
    companion object {
        val cancelLabelContent = LibrarySearchTextFieldComposables(0)
        val iconContent = LibrarySearchTextFieldComposables(1)
    }
}
