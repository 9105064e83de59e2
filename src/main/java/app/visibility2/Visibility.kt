/*
 * Base for visibility values holding a kind, an optional payload and an enabled flag. The
 * rule-array constructor keeps kind KIND_ALWAYS and stores the rules, while the string constructor
 * sets KIND_STRING, whose toString shows that string. Two values are ordered by their ranks in
 * VisibilityOrder, and the same instance compares as 0.
 */
package app.visibility2

import app.bindings.VisibilityBinding
import app.descriptors.VisibilityOrder
import app.rules.VisibilityRule
import app.targets.ViewTarget
import java.io.Serializable

internal const val KIND_ALWAYS = 0
internal const val KIND_STRING = 1

abstract class Visibility {
    val kind: Int
    val value: Serializable?
    val enabled: Boolean

    constructor() {
        kind = KIND_ALWAYS
        value = null
        enabled = false
    }

    constructor(bindings: Array<VisibilityRule>?, enabled: Boolean) {
        kind = KIND_ALWAYS
        value = bindings
        // A null rules array forces enabled to false whatever is passed.
        this.enabled = bindings != null && enabled
    }

    constructor(source: String, enabled: Boolean) {
        kind = KIND_STRING
        value = source
        this.enabled = enabled
    }

    // Difference of the two ranks; null when either rank is unknown or both ranks are equal.
    open fun compareVisibility(visibility: Visibility): Int? {
        if (this === visibility) return 0

        val ranks = VisibilityOrder.ranks
        val a = ranks[this]
        val b = ranks[visibility]

        // For example, ranks 3 and 1 give 2, while 1 and 3 give -2.
        return if (a != null && b != null && a != b) a - b else null
    }

    abstract fun bindTo(owner: ViewTarget, binding: VisibilityBinding)

    open fun displayName(): String? = value as String?

    open fun resolve(): Visibility = this

    override fun toString(): String {
        return when (kind) {
            KIND_STRING -> displayName().toString()
            else -> super.toString()
        }
    }
}
