package app.sort

import K7.f_2
import M7.I_2
import M7.d0_2
import ui.sort.BillingRepository
import io.realm.u_2
import io.realm.v_2
import jp.co.valnerio.lanbelix.realm.models.DBBookFavorite
import java.util.Date
import p2.g0_2
import timber.log.Timber

/**
 * Holds one set of fields whose meaning depends on the constructor used:
 * a product-details callback, a [TaskFactory] or a Realm transaction that saves a favorite.
 */
class FavoriteHandler : TaskFactory, u_2 {
    /**
     * Each method casts these fields to the types of one constructor. Calling a method on an
     * instance built by another constructor throws ClassCastException.
     */
    val source: Any
    val target: Any
    val payload: Any
    val flag: Boolean

    constructor(
        repository: BillingRepository,
        onError: (Int) -> Unit,
        onSuccess: (ArrayList<*>) -> Unit,
        flag: Boolean,
    ) {
        source = repository
        target = onError
        payload = onSuccess
        this.flag = flag
    }

    constructor(
        params: StudyParams,
        holder: FocusChangeListenerHolder,
        flag: Boolean,
        values: IntArray,
    ) {
        source = params
        target = holder
        this.flag = flag
        payload = values
    }

    constructor(
        alcSkuId: String,
        isDeleted: Boolean,
        updateDate: Date,
        lanbelixUserId: String,
    ) {
        source = alcSkuId
        flag = isDeleted
        target = updateDate
        payload = lanbelixUserId
    }

    fun onProductDetails(
        billingResult: f_2,
        productDetailsList: ArrayList<*>,
    ) {
        val repository = source as BillingRepository
        val onError = target as (Int) -> Unit
        val onSuccess = payload as (ArrayList<*>) -> Unit
        val log = Timber.a
        log.c(
            "billingResult : %s, productDetailsList : %s",
            billingResult.toString(),
            productDetailsList.size
        )

        // Only code 0 counts as success. An empty list with code 0 still reaches onError, with 0.
        when (billingResult.b) {
            0 -> {
                if (productDetailsList.isEmpty()) {
                    log.d(
                        "ProductDetailsList is Empty. billingResult : %s",
                        billingResult.toString()
                    )
                    // refresh() always runs before onError.
                    repository.refresh()
                    onError(billingResult.b)
                } else {
                    onSuccess(productDetailsList)
                    // After success, refresh() runs only when flag is false.
                    if (!flag) {
                        repository.refresh()
                    }
                }
            }

            else -> {
                log.d("billingResult : %s", billingResult.toString())
                repository.refresh()
                onError(billingResult.b)
            }
        }
    }

    override fun createTasks(
        index: Int,
        parent: g0_2,
        indices: IntArray
    ): d0_2 {
        // All tasks built here share this one callback.
        val callback =
            StudyCallback(source as StudyParams)
        // index must be within payload's bounds.
        val task2 =
            (payload as IntArray)[index]
        val prev =
            I_2.B()
        // One task is built for each i in 0 until parent.a, so indices needs at least parent.a
        // entries.
        repeat(parent.a) { i ->
            val v =
                indices[i]
            val parentView =
                target as FocusChangeListenerHolder
            prev.a(
                EvalJsonTask(
                    parent = index,
                    item = parent,
                    targetIndex = i,
                    parentView = parentView,
                    targetView = v,
                    prev = flag,
                    listener = callback,
                    actionState = task2
                )
            )
        }
        return prev.h()
    }

    override fun n(realm: v_2) {
        val alcSkuId = source as String
        val updateDate = target as Date
        val lanbelixUserId = payload as String
        val query = realm.t0(DBBookFavorite::class.java)
        query.f("alcSkuId", alcSkuId)

        // A stored favorite with this alcSkuId is reused. Otherwise a new one is created for that
        // id.
        val item = query.h()?.let { dbBookFavorite ->
            realm.d0(dbBookFavorite)
        } ?: run {
            DBBookFavorite(alcSkuId)
        }

        item.deleted = flag
        item.updateDate = updateDate
        item.lanbelixUserId = lanbelixUserId
        // sendApiFlag is reset to false on every save, whether the record is new or existing.
        item.sendApiFlag = false
        realm.s0(item)
    }
}
