package app.quiz

import gb.LanbelixUserIdProvider

class ProviderInvoker(val receiver: StudyTimeManager, val tag: Int) : Function0<String?> {
    override fun invoke(): String? {
        // Every tag resolves through the same provider.
        return when (tag) {
            // The cast throws ClassCastException unless userIdSource is a LanbelixUserIdProvider, and
            // the result may be null.
            0 -> (receiver.userIdSource as LanbelixUserIdProvider).provide()
            1 -> (receiver.userIdSource as LanbelixUserIdProvider).provide()
            else -> (receiver.userIdSource as LanbelixUserIdProvider).provide()
        }
    }
}
