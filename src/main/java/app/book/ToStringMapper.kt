/*
 * Maps any value to its toString text, giving "null" for null.
 */
package app.book

val ToStringMapper = { it: Any? -> it.toString() }
