package app.theme;

import colors.ColorDefaultsHolder;

/**
 * Color constants built once when the class loads. Only white and primary are kept in fields; the
 * other calls run only for their side effects, if any.
 */
public abstract class Palette {
    public static final long primary;
    public static final long white;

    static {
        // Both static finals must be assigned exactly once in this block, on every path, or the
        // class will not compile.
        white = ColorDefaultsHolder.fromArgb(4294967295L);
        // Held in a local so the same value reaches both primary and the later call.
        long primaryArgb = 4282076492L;
        primary = ColorDefaultsHolder.fromArgb(primaryArgb);
        ColorDefaultsHolder.fromArgb(4294309622L);
        ColorDefaultsHolder.fromArgb(4293651949L);
        ColorDefaultsHolder.fromArgb(4292402139L);
        ColorDefaultsHolder.fromArgb(4288521893L);
        ColorDefaultsHolder.fromArgb(primaryArgb);
        ColorDefaultsHolder.fromArgb(3862646092L);
        ColorDefaultsHolder.fromArgb(3426438476L);
        ColorDefaultsHolder.fromArgb(3007008076L);
        ColorDefaultsHolder.fromArgb(2570800460L);
        ColorDefaultsHolder.fromArgb(2151370060L);
        // Values up to Integer.MAX_VALUE (2147483647) fit an int and go through fromArgbInt.
        // Larger ones, such as 2151370060 just above, need a long literal and the long overload.
        ColorDefaultsHolder.fromArgbInt(1715162444);
        ColorDefaultsHolder.fromArgbInt(1295732044);
        ColorDefaultsHolder.fromArgbInt(859524428);
        ColorDefaultsHolder.fromArgbInt(440094028);
        ColorDefaultsHolder.fromArgbInt(221990220);
        ColorDefaultsHolder.fromArgb(4293326839L);
        ColorDefaultsHolder.fromArgb(4291620846L);
        ColorDefaultsHolder.fromArgb(4289980390L);
        ColorDefaultsHolder.fromArgb(4286633940L);
        ColorDefaultsHolder.fromArgb(4281581499L);
        ColorDefaultsHolder.fromArgb(4278235050L);
        ColorDefaultsHolder.fromArgb(4278235050L);
        ColorDefaultsHolder.fromArgb(3858804650L);
        ColorDefaultsHolder.fromArgb(3422597034L);
        ColorDefaultsHolder.fromArgb(3003166634L);
        ColorDefaultsHolder.fromArgb(2566959018L);
        ColorDefaultsHolder.fromArgb(2147528618L);
        ColorDefaultsHolder.fromArgbInt(1711321002);
        ColorDefaultsHolder.fromArgbInt(1291890602);
        ColorDefaultsHolder.fromArgbInt(855682986);
        ColorDefaultsHolder.fromArgbInt(436252586);
        ColorDefaultsHolder.fromArgbInt(218148778);
        ColorDefaultsHolder.fromArgb(4294960880L);
        long accentArgb = 4294901867L;
        ColorDefaultsHolder.fromArgb(accentArgb);
        ColorDefaultsHolder.fromArgb(accentArgb);
        ColorDefaultsHolder.fromArgb(3875471467L);
        ColorDefaultsHolder.fromArgb(3439263851L);
        ColorDefaultsHolder.fromArgb(3019833451L);
        ColorDefaultsHolder.fromArgb(2583625835L);
        ColorDefaultsHolder.fromArgb(2164195435L);
        ColorDefaultsHolder.fromArgbInt(1727987819);
        ColorDefaultsHolder.fromArgbInt(1308557419);
        ColorDefaultsHolder.fromArgbInt(872349803);
        ColorDefaultsHolder.fromArgbInt(452919403);
        ColorDefaultsHolder.fromArgbInt(234815595);
        ColorDefaultsHolder.fromArgb(4294833142L);
        ColorDefaultsHolder.fromArgb(4294764781L);
        ColorDefaultsHolder.fromArgb(4292941640L);
        ColorDefaultsHolder.fromArgb(4292941640L);
        ColorDefaultsHolder.fromArgb(3873511240L);
        ColorDefaultsHolder.fromArgb(3437303624L);
        ColorDefaultsHolder.fromArgb(3017873224L);
        ColorDefaultsHolder.fromArgb(2581665608L);
        ColorDefaultsHolder.fromArgb(2162235208L);
        ColorDefaultsHolder.fromArgbInt(1726027592);
        ColorDefaultsHolder.fromArgbInt(1306597192);
        ColorDefaultsHolder.fromArgbInt(870389576);
        ColorDefaultsHolder.fromArgbInt(450959176);
        ColorDefaultsHolder.fromArgbInt(232855368);
        ColorDefaultsHolder.fromArgb(4293421861L);
        ColorDefaultsHolder.fromArgb(4282484133L);
        ColorDefaultsHolder.fromArgb(4290164406L);
    }
}
