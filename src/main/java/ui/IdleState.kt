package ui

/** No action of the screen is in progress. */
object IdleState
