/*
 * Adapts a StudyTimeManager into a no-argument function that returns its loadLanbelixUserId
 * result, which may be null, whatever the tag.
 */
package app.quiz

class ProviderInvoker(val receiver: StudyTimeManager, val tag: Int) : Function0<String?> {
    override fun invoke(): String? {
        // Every tag resolves through the same provider.
        return when (tag) {
            0 -> receiver.loadLanbelixUserId()
            1 -> receiver.loadLanbelixUserId()
            else -> receiver.loadLanbelixUserId()
        }
    }
}
