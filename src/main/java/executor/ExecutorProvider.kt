/*
 * Maps an integer kind to one of four qualifier classes in Z7, asks the helper passed to m for the
 * Executor keyed by that qualifier and the Executor type, and returns it wrapped in Y_2. The
 * companion holds one shared instance for each kind from 0 to 3.
 */
package executor

import Ce.Y_2
import a8.d_2
import a8.p_2
import app.download2.h_2
import java.util.concurrent.Executor

class ExecutorProvider(
    @JvmField val kind: Int
) : d_2 {

    // Each kind wraps the executor registered under a different qualifier annotation.
    override fun m(helper: h_2): Any? {
        return when (this.kind) {
            0 -> {
                val executor: Executor = helper.e(p_2(Z7.a_2::class.java, Executor::class.java))
                Y_2(executor)
            }
            1 -> {
                val executor: Executor = helper.e(p_2(Z7.c_2::class.java, Executor::class.java))
                Y_2(executor)
            }
            2 -> {
                val executor: Executor = helper.e(p_2(Z7.b_2::class.java, Executor::class.java))
                Y_2(executor)
            }
            else -> {
                val executor: Executor = helper.e(p_2(Z7.d_2::class.java, Executor::class.java))
                Y_2(executor)
            }
        }
    }

    companion object {

        @JvmField
        val ioExecutor = ExecutorProvider(0)

        @JvmField
        val uiExecutor = ExecutorProvider(1)

        @JvmField
        val backgroundExecutor = ExecutorProvider(2)

        @JvmField
        val defaultExecutor = ExecutorProvider(3)
    }
}
