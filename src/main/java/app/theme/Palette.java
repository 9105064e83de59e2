/*
 * Creates Compose color values from fixed packed-ARGB longs during class initialization and keeps
 * four of them in static fields for other code to read.
 */
package app.theme;

import androidx.compose.ui.graphics.ColorKt;

/**
 * Color constants built once when the class loads. White, primary, accent and red are kept in
 * fields; the other calls run only for their side effects, if any.
 */
public abstract class Palette {
    /**
     * Each field holds what ColorKt.Color returns for its input, a long-backed Compose color, not
     * the input number itself; all four are final and set exactly once in the static block.
     */
    public static final long primary;
    public static final long white;
    public static final long accent;
    public static final long red;

    static {
        white = ColorKt.Color(4294967295L);
        // The local is reused by a later call, so the stored primary and that call always get the
        // same input.
        long primaryArgb = 4282076492L;
        primary = ColorKt.Color(primaryArgb);
        ColorKt.Color(4294309622L);
        ColorKt.Color(4293651949L);
        ColorKt.Color(4292402139L);
        ColorKt.Color(4288521893L);
        ColorKt.Color(primaryArgb);
        ColorKt.Color(3862646092L);
        ColorKt.Color(3426438476L);
        ColorKt.Color(3007008076L);
        ColorKt.Color(2570800460L);
        ColorKt.Color(2151370060L);
        // Inputs under 2^31 are written as int literals; they widen to long with their value kept,
        // so they reach Color exactly as the L-suffixed ones do.
        ColorKt.Color(1715162444);
        ColorKt.Color(1295732044);
        ColorKt.Color(859524428);
        ColorKt.Color(440094028);
        ColorKt.Color(221990220);
        ColorKt.Color(4293326839L);
        ColorKt.Color(4291620846L);
        ColorKt.Color(4289980390L);
        ColorKt.Color(4286633940L);
        ColorKt.Color(4281581499L);
        ColorKt.Color(4278235050L);
        ColorKt.Color(4278235050L);
        ColorKt.Color(3858804650L);
        ColorKt.Color(3422597034L);
        ColorKt.Color(3003166634L);
        ColorKt.Color(2566959018L);
        ColorKt.Color(2147528618L);
        ColorKt.Color(1711321002);
        ColorKt.Color(1291890602);
        ColorKt.Color(855682986);
        ColorKt.Color(436252586);
        ColorKt.Color(218148778);
        ColorKt.Color(4294960880L);
        // As with primary, this local also feeds the call after the assignment, keeping both
        // inputs equal.
        long accentArgb = 4294901867L;
        accent = ColorKt.Color(accentArgb);
        ColorKt.Color(accentArgb);
        ColorKt.Color(3875471467L);
        ColorKt.Color(3439263851L);
        ColorKt.Color(3019833451L);
        ColorKt.Color(2583625835L);
        ColorKt.Color(2164195435L);
        ColorKt.Color(1727987819);
        ColorKt.Color(1308557419);
        ColorKt.Color(872349803);
        ColorKt.Color(452919403);
        ColorKt.Color(234815595);
        ColorKt.Color(4294833142L);
        ColorKt.Color(4294764781L);
        // The red input is repeated literally in the next call rather than through a local, so the
        // two must be edited together to stay equal.
        red = ColorKt.Color(4292941640L);
        ColorKt.Color(4292941640L);
        ColorKt.Color(3873511240L);
        ColorKt.Color(3437303624L);
        ColorKt.Color(3017873224L);
        ColorKt.Color(2581665608L);
        ColorKt.Color(2162235208L);
        ColorKt.Color(1726027592);
        ColorKt.Color(1306597192);
        ColorKt.Color(870389576);
        ColorKt.Color(450959176);
        ColorKt.Color(232855368);
        ColorKt.Color(4293421861L);
        ColorKt.Color(4282484133L);
        ColorKt.Color(4290164406L);
    }
}
