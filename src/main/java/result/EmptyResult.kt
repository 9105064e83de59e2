package result

/** The value a result holder starts with, before its step has answered. */
object EmptyResult
