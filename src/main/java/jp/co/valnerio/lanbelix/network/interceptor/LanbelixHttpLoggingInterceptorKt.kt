/*
 * Checks whether text begins with an opening brace or bracket; leading spaces give false.
 */
package jp.co.valnerio.lanbelix.network.interceptor

internal fun String.isJsonOrArray(): Boolean = startsWith("{") || startsWith("[")
