/*
 * Makes Locale a value compared by its BCP 47 language tag, so locales with the same tag are
 * equal, hash alike and print the same.
 */
package app.locale

import java.util.Locale

class LocaleWrapper(val locale: Locale) {
    override fun equals(other: Any?): Boolean {
        if (other == null) {
            return false
        }
        if (other !is LocaleWrapper) {
            return false
        }
        if (this === other) {
            return true
        }
        // Two separate Locale objects for en-US compare as equal here.
        return locale.toLanguageTag() == other.locale.toLanguageTag()
    }

    override fun hashCode(): Int {
        return locale.toLanguageTag().hashCode()
    }

    override fun toString(): String {
        return locale.toLanguageTag()
    }
}
