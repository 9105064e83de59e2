/*
 * Holds no members; the private constructor keeps it from being instantiated.
 */
package com.lanvatia.aiengine4;

public final class Constants {

    private Constants() {
    }
}
