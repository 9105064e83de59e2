/*
 * Validates one product id and type, wraps them into a single-item product list, and queries the
 * repository's billing client for product details. Every outcome goes to a FavoriteHandler built
 * from the repository, both callbacks and skipCache. Only when client.p is true and client.h
 * returns non-null is the listener left to be called later. Each other path calls
 * onProductDetailsResponse at once with an empty list.
 */
package app.billing

import com.google.android.gms.internal.play_billing.e_2
import com.google.android.gms.internal.play_billing.o_2
import kotlin.jvm.internal.Lambda
import app.sort.FavoriteHandler
import ui.sort.BillingRepository
import timber.log.Timber

class ProductDetailsQuery(
    val productId: String,
    val productType: String,
    val repository: BillingRepository,
    val onSuccess: Function1<Any?, Any?>,
    val onError: Function1<Any?, Any?>,
    val skipCache: Boolean
) : Lambda<Any>(0), Function0<Any> {
    override fun invoke(): Any {
        val productBuilder = io.sentry.internal.debugmeta.c_2(13, false)
        productBuilder.b = productId
        productBuilder.c = productType
        // A productType of "first_party" always fails this check; the next two checks throw if the
        // builder's id or type is null.
        require(!"first_party".equals(productType)) { "Serialized doc id must be provided for first party products." }
        require(productBuilder.b as String? != null) { "Product id must be provided." }
        require(productBuilder.c as String? != null) { "Product type must be provided." }
        val productList = o4.f_2.N(X4.h_2(productBuilder))
        Timber.a.c("productId : %s, productType : %s", productId, productType)
        val paramsBuilder = S4.c_2(29)
        require(!productList.isEmpty()) { "Product list cannot be empty." }
        val productTypes = HashSet<Any?>()
        // Product types are collected into a set that skips "play_pass_subs"; with a single
        // product, the size check below always passes.
        for (product in productList as List<X4.h_2>) {
            if (!"play_pass_subs".equals(product.b)) {
                productTypes.add(product.b)
            }
        }
        require(productTypes.size <= 1) { "All products should be of the same product type." }
        paramsBuilder.b = e_2.A(productList)
        val client = repository.billingClient as X4.a_2
        val params = o4.l()
        params.a = paramsBuilder.b as e_2
        val listener = FavoriteHandler(repository, onSuccess, onError, skipCache)
        // When client.b() returns false, nothing is queried and the listener gets X4.n_2.j with no
        // products.
        if (!client.b()) {
            client.f.S(X4.l.b(2, 7, X4.n_2.j))
            listener.onProductDetailsResponse(X4.n_2.j, ArrayList<Any?>())
        } else if (client.p) {
            // The request is passed a 30000 ms value and a second callback built from the client
            // and the listener; a null return sends client.g()'s result to the listener right
            // away.
            if (client.h(
                    P6.v0_2(
                        client,
                        params,
                        listener,
                        1
                    ), 30000L, X4.i_2(client, 1, listener), client.e()
                ) == null
            ) {
                val result = client.g()
                client.f.S(X4.l.b(25, 7, result))
                listener.onProductDetailsResponse(result, ArrayList<Any?>())
            }
        } else {
            // Logs under the BillingClient tag, then reports X4.n_2.o with an empty product list.
            o_2.e("BillingClient", "Querying product details is not supported.")
            client.f.S(X4.l.b(20, 7, X4.n_2.o))
            listener.onProductDetailsResponse(X4.n_2.o, ArrayList<Any?>())
        }
        return Unit
    }
}
