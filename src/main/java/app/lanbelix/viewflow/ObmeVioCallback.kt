/*
 * Provides 24 shared one-argument callbacks with ids 0 to 23. Id 1 wraps a String argument in
 * 書籍のみ( and ), and every other id returns Unit. Only ids 1 and 5 touch the argument, so the rest
 * act as do-nothing callbacks, such as the success handlers StudyTimeObserver passes to
 * sendObmeVio.
 */
package app.lanbelix.viewflow

/**
 * Because the constructor is private, the only instances are the companion's ACTION_ constants, so
 * invoke never sees an id outside 0 to 23.
 */
class ObmeVioCallback private constructor(
    private val id: Int,
) : (Any?) -> Any? {

    companion object {
        @JvmField val ACTION_0 = ObmeVioCallback(0)
        @JvmField val ACTION_1 = ObmeVioCallback(1)
        @JvmField val ACTION_2 = ObmeVioCallback(2)
        @JvmField val ACTION_3 = ObmeVioCallback(3)
        @JvmField val ACTION_4 = ObmeVioCallback(4)
        @JvmField val ACTION_5 = ObmeVioCallback(5)
        @JvmField val ACTION_6 = ObmeVioCallback(6)
        @JvmField val ACTION_7 = ObmeVioCallback(7)
        @JvmField val ACTION_8 = ObmeVioCallback(8)
        @JvmField val ACTION_9 = ObmeVioCallback(9)
        @JvmField val ACTION_10 = ObmeVioCallback(10)
        @JvmField val ACTION_11 = ObmeVioCallback(11)
        @JvmField val ACTION_12 = ObmeVioCallback(12)
        @JvmField val ACTION_13 = ObmeVioCallback(13)
        @JvmField val ACTION_14 = ObmeVioCallback(14)
        @JvmField val ACTION_15 = ObmeVioCallback(15)
        @JvmField val ACTION_16 = ObmeVioCallback(16)
        @JvmField val ACTION_17 = ObmeVioCallback(17)
        @JvmField val ACTION_18 = ObmeVioCallback(18)
        @JvmField val ACTION_19 = ObmeVioCallback(19)
        @JvmField val ACTION_20 = ObmeVioCallback(20)
        @JvmField val ACTION_21 = ObmeVioCallback(21)
        @JvmField val ACTION_22 = ObmeVioCallback(22)
        @JvmField val ACTION_23 = ObmeVioCallback(23)
    }

    override fun invoke(p: Any?): Any? {
        when (id) {
            // In Kotlin, as binds tighter than +, so p itself must be a non-null String. For p =
            // "abc" the result is 書籍のみ(abc).
            1 -> return "書籍のみ(" + p as String + ")"
        }
        return when (id) {
            0 -> Unit
            2 -> Unit
            4 -> Unit
            6 -> Unit
            8 -> Unit
            10 -> Unit
            12 -> Unit
            14 -> Unit
            16 -> Unit
            18 -> Unit
            20 -> Unit
            22 -> Unit
            else -> when (id) {
                // The cast only checks the type. A null or non-Boolean argument throws, while a
                // Boolean is discarded and Unit is returned.
                5 -> { p as Boolean; Unit }
                3 -> {}
                7 -> {}
                9 -> {}
                11 -> {}
                13 -> {}
                15 -> {}
                17 -> {}
                19 -> {}
                21 -> {}
                else -> {}
            }
        }
    }
}
