/*
 * Computes a view of a PermissionGroup's statuses, chosen by kind: a Boolean for kind 0 and for
 * kinds 2 and up, and the ungranted items for kind 1.
 */
package app.permission

// kind 0: every permission is granted, 1: permissions not granted yet, other: a rationale should be shown
class PermissionStateLambda(private val owner: PermissionGroup, private val kind: Int) : Function0<Any?> {
    override operator fun invoke(): Any? {
        return when (kind) {
            0 -> {
                // True with no items, with every item Granted, or with labels empty; one pending
                // item and a nonempty labels give false.
                owner.items.isEmpty() || (owner.items.none { it.status != PermissionStatus.Granted } || owner.labels.value.isEmpty())
            }
            1 -> {
                owner.items.filter { it.status != PermissionStatus.Granted }
            }
            else -> {
                if (owner.items.isEmpty()) {
                    false
                } else {
                    for (item in owner.items) {
                        val status = item.status
                        if (status == PermissionStatus.Granted) {
                            continue
                        }
                        // A status that is neither Granted nor PendingStatus throws; the loop
                        // returns true at the first pending item that needs a rationale.
                        val pending = status as? PendingStatus ?: throw NoWhenBranchMatchedException()
                        if (pending.required) {
                            return true
                        }
                    }
                    false
                }
            }
        }
    }
}
