package mathutil

/**
 * A rate in percent rounded to one decimal place (60.04 gives 60.0, 66.666 gives 66.7). NaN, from
 * a section with no items, stays NaN.
 */
fun Double.roundRate(): Double = if (isNaN()) this else Math.round(this * 10) / 10.0
