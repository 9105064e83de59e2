/*
 * A two-step suspend lambda: invoke builds a fresh instance through create, and invokeSuspend then
 * starts B0_2.a with owner and payload and reports suspension.
 */
package app.support

import Q0.B0_2

class SuspendingInvoker(
    val owner: v_2,
    val payload: e_2,
    completion: dd.d_2?
) : fd.i_2(2, completion), md.n_2 {
    /**
     * 0 before the first step and 1 once the call is started; any other value ends in
     * IllegalStateException.
     */
    var updateState = 0

    override fun invokeSuspend(result: Any?): Any? {
        val suspended = ed.a_2.COROUTINE_SUSPENDED
        when (this.updateState) {
            0 -> {
                T7.b_2.d0(result)
                this.updateState = 1
                B0_2.a(owner, payload, this)
                return suspended
            }
            // On resumption the result is passed to P0.C_2.g, and whatever that returns is thrown.
            1 -> throw P0.C_2.g(result)
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
    }

    override fun create(o: Any?, completion: dd.d_2): dd.d_2 {
        return SuspendingInvoker(this.owner, this.payload, completion)
    }

    override fun invoke(o: Any?, o1: Any?): Any? {
        (create(o as Ce.A_2, o1 as dd.d_2) as SuspendingInvoker)
            .invokeSuspend(Zc.y_2.a)
        // Returns COROUTINE_SUSPENDED whatever invokeSuspend returned.
        return ed.a_2.COROUTINE_SUSPENDED
    }
}
