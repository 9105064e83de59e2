/*
 * Holds shared do-nothing callbacks that take a Boolean.
 */
package subscriptionoffer

object UnitBooleanLambda {
    val NO_OP_BOOLEAN: (Boolean) -> Unit = {}
    val NO_OP_BOOLEAN_ALT: (Boolean) -> Unit = {}
}
