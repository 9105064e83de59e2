/*
 * Lists the book languages, each paired with a lowercase string value.
 */
package jp.co.valnerio.lanbelix.model.book

enum class Language(val value: String) {
    En("en"),
    Ja("ja"),
    Other("other")
}
