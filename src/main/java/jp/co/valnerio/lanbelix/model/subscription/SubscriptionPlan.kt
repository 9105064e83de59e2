/*
 * Defines the catalogue of subscription plans, each holding a raw product id that serves both as
 * its toString and as the key for lookup. The companion invoke turns a raw id back into a constant
 * by a linear search over entries and throws, naming the caller's file and line, when nothing
 * matches. Two computed properties map each constant to a fixed token string and to a dotted plan
 * name through exhaustive when expressions, so every new constant needs a branch in both.
 */
package jp.co.valnerio.lanbelix.model.subscription

/**
 * invoke returns the first constant whose rawValue matches, so a duplicated rawValue would make
 * any later constant unreachable by lookup.
 */
enum class SubscriptionPlan(val rawValue: String) {
    ONE_MONTH_FULL_PRICE("plus-1month"),
    ONE_MONTH_35_PERCENT_OFF("lanbelix-1month-35peroff"),
    ONE_MONTH_50_PERCENT_OFF("lanbelix-1month-50peroff"),
    ONE_MONTH_69_PERCENT_OFF("lanbelix-1month-69peroff"),

    THREE_MONTHS_FULL_PRICE("lanbelix-3months-setprice"),
    /**
     * Raw ids do not share one prefix: this 6% off plan uses "plus-3months", so the discount lives
     * only in the constant name, not in the id.
     */
    THREE_MONTHS_6_PERCENT_OFF("plus-3months"),
    THREE_MONTHS_15_PERCENT_OFF("lanbelix-3months-15peroff"),
    THREE_MONTHS_35_PERCENT_OFF("lanbelix-3months-35peroff"),
    THREE_MONTHS_40_PERCENT_OFF("lanbelix-3months-40peroff"),
    THREE_MONTHS_50_PERCENT_OFF("lanbelix-3months-50peroff"),

    ONE_YEAR_FULL_PRICE("lanbelix-1year-setprice"),
    ONE_YEAR_50_PERCENT_OFF("lanbelix-1year-50peroff"),
    ONE_YEAR_55_PERCENT_OFF("lanbelix-1year-55peroff"),
    ONE_YEAR_69_PERCENT_OFF("lanbelix-1year-69peroff"),
    ONE_YEAR_71_PERCENT_OFF("plus-1year");// 71% Off

    /**
     * With toString returning rawValue, invoke(plan.toString()) gives back the same constant,
     * while name and valueOf still work on constant names.
     */
    override fun toString() = this.rawValue

    companion object {
        /**
         * Lets callers write SubscriptionPlan("plus-1month") like a constructor; matching is exact
         * and case-sensitive, so "Plus-1month" throws.
         */
        operator fun invoke(rawValue: String): SubscriptionPlan {
            return SubscriptionPlan.entries.find { it.rawValue == rawValue }
                ?: run {
                    // Report the caller's source location in the error message
                    val caller = Exception().stackTrace[1]
                    // Index 0 is invoke itself because run is inlined, so index 1 is its caller,
                    // giving a message such as "...SubscriptionPlan(Caller.kt:42) for name xyz".
                    throw IllegalArgumentException(
                        "No enum constant %s%s for name %s".format(
                            SubscriptionPlan::class.java.name,
                            "(%s:%d)".format(caller.fileName, caller.lineNumber),
                            rawValue
                        )
                    )
                }
        }
    }

    val subscriptionAdjustToken: String
        get() {
            // Each constant maps to a fixed six-character string; because this when is an
            // expression over the enum, adding a constant fails to compile until a branch is added
            // here.
            return when (this) {
                ONE_MONTH_FULL_PRICE -> "i3p75e"
                ONE_MONTH_35_PERCENT_OFF -> "qbpvo0"
                ONE_MONTH_50_PERCENT_OFF -> "7cpm4v"
                ONE_MONTH_69_PERCENT_OFF -> "4a3lnw"
                THREE_MONTHS_FULL_PRICE -> "tmwwo4"
                THREE_MONTHS_6_PERCENT_OFF -> "hx9vhx"
                THREE_MONTHS_15_PERCENT_OFF -> "ujmmk2"
                THREE_MONTHS_35_PERCENT_OFF -> "8mna69"
                THREE_MONTHS_40_PERCENT_OFF -> "rx1ez3"
                THREE_MONTHS_50_PERCENT_OFF -> "86kb0y"
                ONE_YEAR_FULL_PRICE -> "m5jffj"
                ONE_YEAR_50_PERCENT_OFF -> "2arukl"
                ONE_YEAR_55_PERCENT_OFF -> "5bl8bx"
                ONE_YEAR_69_PERCENT_OFF -> "9z3glu"
                ONE_YEAR_71_PERCENT_OFF -> "uv5bsu"
            }
        }

    /**
     * The value is usually "jp.co.valnerio.lanbelix.plus_" plus an id suffix, e.g. "lanbelix-1month-35peroff"
     * becomes "plus_1month_35peroff". This when also has no else branch.
     */
    val subscriptionBrazePlan: String
        get() {
            // These strings are written by hand rather than derived from rawValue, so changing an
            // id means updating its branch here as well.
            return when (this) {
                ONE_MONTH_FULL_PRICE -> "jp.co.valnerio.lanbelix.plus_1month"
                ONE_MONTH_35_PERCENT_OFF -> "jp.co.valnerio.lanbelix.plus_1month_35peroff"
                ONE_MONTH_50_PERCENT_OFF -> "jp.co.valnerio.lanbelix.plus_1month_50peroff"
                ONE_MONTH_69_PERCENT_OFF -> "jp.co.valnerio.lanbelix.plus_1month_69peroff"
                THREE_MONTHS_FULL_PRICE -> "jp.co.valnerio.lanbelix.plus_3months_setprice"
                THREE_MONTHS_6_PERCENT_OFF -> "jp.co.valnerio.lanbelix.plus_3months"
                THREE_MONTHS_15_PERCENT_OFF -> "jp.co.valnerio.lanbelix.plus_3months_15peroff"
                THREE_MONTHS_35_PERCENT_OFF -> "jp.co.valnerio.lanbelix.plus_3months_35peroff"
                THREE_MONTHS_40_PERCENT_OFF -> "jp.co.valnerio.lanbelix.plus_3months_40peroff"
                THREE_MONTHS_50_PERCENT_OFF -> "jp.co.valnerio.lanbelix.plus_3months_50peroff"
                ONE_YEAR_FULL_PRICE -> "jp.co.valnerio.lanbelix.plus_1year_setprice"
                ONE_YEAR_50_PERCENT_OFF -> "jp.co.valnerio.lanbelix.plus_1year_50peroff"
                ONE_YEAR_55_PERCENT_OFF -> "jp.co.valnerio.lanbelix.plus_1year_55peroff"
                ONE_YEAR_69_PERCENT_OFF -> "jp.co.valnerio.lanbelix.plus_1year_69peroff"
                ONE_YEAR_71_PERCENT_OFF -> "jp.co.valnerio.lanbelix.plus_1year"
            }
        }
}
