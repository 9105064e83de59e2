/*
 * On invoke, passes the stored values to com.bumptech.glide.c_2.g. It ignores changed and sends
 * flags with bit 1 set through c0.d_2.b0, so 4 becomes 5.
 */
package app.coroutines

class ImageCompose(
    private val url: String,
    private val size: Long,
    private val onClick: () -> Unit,
    private val flags: Int,
    private val modifier: Int
) : (c0.p_2, Int) -> Unit {
    override fun invoke(composer: c0.p_2, changed: Int) {
        com.bumptech.glide.c_2.g(
            url,
            size,
            onClick,
            composer,
            c0.d_2.b0(this.flags or 1),
            modifier
        )
    }
}
