/*
 * Exposes a function, typed as returning Any, that yields StateHolder.Factory on every call.
 */
package app.plan

val InitialStateFactory: () -> Any = { StateHolder.Factory }
