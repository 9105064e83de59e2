package ui.sort

// Thrown where a `when` over an enum's ordinal meets one it has no branch for (kind 15 at every site).
class UnsupportedEnumError(val kind: Int) : NoWhenBranchMatchedException()
