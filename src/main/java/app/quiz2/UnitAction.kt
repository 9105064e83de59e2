/*
 * NULL_ACTION returns null; every other entry returns Unit, so callers can tell that one apart.
 */
package app.quiz2

enum class UnitAction : () -> Any? {
    NO_OP,
    NULL_ACTION,
    EMPTY,
    IGNORE
    ;
    override fun invoke(): Any? {
        return when (this) {
            NO_OP,
            EMPTY,
            IGNORE
            -> Unit
            else -> null
        }

    }
}
