/*
 * Holds shared do-nothing callbacks that take no arguments.
 */
package subscriptionoffer

object UnitNoArgLambda {
    val NO_OP_FIRST: () -> Unit = {}
    val NO_OP_SECOND: () -> Unit = {}
    val NO_OP_THIRD: () -> Unit = {}
}
