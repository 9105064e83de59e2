/*
 * Exposes the version as parts, a dotted string and a packed int, where major fills the top byte
 * and minor the next, so 4.0.0 packs to 0x04000000.
 */
package com.lanvatia.aiengine4;

public class Version {

    public static final int MAJOR = 4;
    public static final int MINOR = 0;
    public static final int PATCH = 0;
    public static final int NUMBER = (MAJOR << 24) | (MINOR << 16) | PATCH;
    public static final String DOT_STRING = MAJOR + "." + MINOR + "." + PATCH;
    public static final int TWIST = 0;

}
