package app.startup

import app.remoteconfig.RemoteDataCache
import app.plan.PlanScreenHandler

class AppInitJob(private val owner: MainViewModel) {
    /**
     * Launch this in its own cancellable coroutine. Nothing placed after the call in the same
     * coroutine would ever run.
     */
    suspend fun run() {
        // Collecting a shared flow never completes normally.
        RemoteDataCache.maintenanceMessageFlow.collect(PlanScreenHandler(owner, 12))
    }
}
