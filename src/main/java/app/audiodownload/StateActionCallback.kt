/*
 * Case 0 resets the listen state, runs syncAudio(force = false) and returns Unit. Any other case
 * does nothing but return the fragment.
 */
package app.audiodownload

class StateActionCallback(
    private val owner: ListenFragment,
    private val caseId: Int
) : () -> Any {
    override fun invoke(): Any {
        return when (caseId) {
            0 -> {
                owner.resetListenState()
                owner.syncAudio(force = false)
                Unit
            }

            else -> {
                owner
            }
        }
    }
}
