package booksync

import java.util.Date

/** Records when a book's records were last synced with the server, per edition (business or consumer). */
interface EditLastSyncTimeUseCase {
    fun edit(alcSkuId: String, toB: Boolean, lastTime: Date)
}
