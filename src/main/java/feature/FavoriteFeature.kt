package feature

/**
 * The switch for the favorites feature on the book top. Nothing in the app turns it off, so
 * favorites stay enabled.
 */
object FavoriteFeature {
    fun isDisabled(): Boolean = false
}
