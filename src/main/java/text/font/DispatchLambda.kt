/*
 * Runs one of eighteen bodies from a shared array, chosen by an integer kind fixed when the object
 * is built. Each call passes the call argument along with the receiver and extra values stored at
 * construction. Each body casts all three values to the types it needs, so the receiver and extra
 * given to a constructor must match the body that kind selects, or the call fails with a
 * ClassCastException. The bodies are unrelated to each other: they include a locked typeface
 * request, edit command descriptions, a billing flow launch, billing cleanup and quiz download
 * callbacks.
 */
package text.font

import A.D0_2
import A.I0_2
import N0.S_2
import N0.T_2
import P0.N_2
import P6.C_2
import Sd.t_2
import android.app.Activity
import billing.BillingManager
import c0.N0_2
import com.google.android.gms.internal.measurement.H1_2
import io.sentry.O_2
import io.sentry.V0_2
import jp.co.valnerio.lanbelix.viewcontroller.QuizActivity
import kotlin.jvm.internal.Lambda
import quiz.AnyFinishedCallback
import quiz.NetworkConditionGoodCallback
import quiz.NetworkMayBeBrokenCallback
import v3.D_2
import v3.u_2
import v3.z_2
import ui.motion.E_2
import app.descriptors.K_2

/**
 * Passing 1 to the Lambda superclass constructor declares a one-argument function, which matches
 * Function1 and the single invoke parameter.
 */
class DispatchLambda : Lambda<Any?>, Function1<Any?, Any?> {
    /**
     * The index into implementations: kind 3 runs entry 03, and kind 40 or any negative kind falls
     * through to entry 17.
     */
    @JvmField
    val kind: Int

    /**
     * Handed to the chosen body as its second argument, and extra as its third, on every invoke.
     */
    @JvmField
    val receiver: Any?

    @JvmField
    val extra: Any?

    constructor(receiver: Any?, kind: Int, extra: Any?) : super(1) {
        this.kind = kind
        this.receiver = receiver
        this.extra = extra
    }

    /**
     * Fixes kind 11, whose body casts the receiver to QuizActivity and the extra to () -> Unit for
     * NetworkConditionGoodCallback.
     */
    constructor(activity: QuizActivity, action: () -> Unit) : super(1) {
        kind = 11
        receiver = activity
        extra = action
    }

    // Kinds without an entry of their own run the last entry.
    override operator fun invoke(p0: Any?): Any? =
        (implementations.getOrNull(kind) ?: implementations.last())(p0, receiver, extra)
}

/**
 * Each position in this array is a kind, so inserting or reordering entries changes which body
 * every existing kind runs.
 */
@Suppress("UNCHECKED_CAST")
private val implementations: Array<(Any?, Any?, Any?) -> Any?> = arrayOf<(Any?, Any?, Any?) -> Any?>(
    /* 00 */ { it, r, e ->
        val cancellationSignal = it as s
        val holder = r as o4.e_2
        val lock = holder.b as C_2
        val request = e as TypefaceRequest
        // Both branches run while holding holder.b, and cancellationSignal.b picks between the
        // two-argument b call and the one-argument c call on holder.c.
        synchronized(lock) {
            if (cancellationSignal.b) {
                (holder.c as Y1.p_2).b(request, cancellationSignal)
            } else {
                (holder.c as Y1.p_2).c(request)
            }
        }
        Unit
    },
    /* 01 */ { it, r, _ ->
        val command = it as e1.i_2
        // CommitText and SetComposingText show only the text length, not the text; the result gets
        // " > " when the command is the same instance as the receiver and three spaces otherwise,
        // so lines stay aligned.
        val description = when (command) {
            is e1.a_2 -> "CommitTextCommand(text.length=${command.a.a.length}, newCursorPosition=${command.b})"
            is e1.w_2 -> "SetComposingTextCommand(text.length=${command.a.a.length}, newCursorPosition=${command.b})"
            is e1.g_2, is e1.h_2, is e1.v_2, is e1.x_2 -> command.toString()
            is e1.k_2 -> "FinishComposingTextCommand()"
            is e1.f_2 -> "DeleteAllCommand()"
            else -> "Unknown EditCommand: " + (command::class.simpleName ?: "{anonymous EditCommand}")
        }
        (if (r === command) " > " else "   ") + description
    },
    /* 02 */ { it, r, e ->
        val markdownBuilder = it as O_2
        val domainName = r as String
        val dnsAddresses = e as List<*>
        // The domain name is always written, while addresses are written only when present, joined
        // with the default ", " separator, so two addresses give "a, b".
        markdownBuilder.o(domainName, "domain_name")
        if (dnsAddresses.isNotEmpty()) {
            markdownBuilder.o(dnsAddresses.joinToString { address -> address.toString() }, "dns_addresses")
        }
        Unit
    },
    /* 03 */ { it, r, e ->
        val declaration = it as Xd.f_2
        val header = r as o4.i_2
        // If the declaration has no entry in header.b, the body returns null and never reads the
        // extra.
        when (val oldSchemaDeclaration = (header.b as LinkedHashMap<Any?, Any?>)[declaration] as t_2?) {
            null -> null
            else -> {
                val schemaMergingContext = e as me.h_2
                val target = (schemaMergingContext.l.b as ke.j_2).a
                // The value of this call is the body's result when a previous declaration exists.
                Cd.v_2.r(
                    target,
                    schemaMergingContext,
                    declaration,
                    header.d as ne.i_2,
                    me.a_2(target, N_2(schemaMergingContext, 22, oldSchemaDeclaration)),
                    K_2.r0
                )
            }
        }
    },
    /* 04 */ { _, r, e ->
        val container = r as o1.q_2
        val modifier = e as o1.t_2
        // Sets the provider and calls n() before returning a fresh o1.e_2 instance.
        container.setPositionProvider(modifier)
        container.n()
        o1.e_2()
    },
    /* 05 */ { it, r, e ->
        val positionCalculator = it as D_2
        val options = positionCalculator.a
        // Resets g and h to 0 and i and j to -1 before the walk.
        options.g = 0
        options.h = 0
        options.i = -1
        options.j = -1
        val layoutWithMaxIntrinsic = r as u_2
        // The loop runs only for v3.w_2 layouts. It stops early when a destination equals the b of
        // the current entry's destination. If the iterator runs out first, it sets d and sets f to
        // false and g to true.
        if (layoutWithMaxIntrinsic is v3.w_2) {
            val iterator = V3.a_2.J(layoutWithMaxIntrinsic).iterator()
            do {
                val hasNext = iterator.hasNext()
                val layerBlock = e as z_2
                if (!hasNext) {
                    positionCalculator.d =
                        (ye.k_2.l(ye.k_2.j(layerBlock.g(), v3.b_2.o)) as u_2).h
                    positionCalculator.f = false
                    positionCalculator.g = true
                    break
                }
                val destination = iterator.next() as u_2
                val currentEntry = layerBlock.g.p() as v3.j_2?
                val currentDestination = currentEntry?.b
            } while (destination != currentDestination?.b)
        }
        Unit
    },
    /* 06 */ { it, r, e ->
        val backStackEntry = it as v3.j_2
        // Returns null when the entry has no destination or navigator.c returns null. Returns the
        // same entry when the destination is unchanged, and otherwise builds a result from the new
        // destination and its arguments.
        val destination: u_2? = backStackEntry.b
        if (destination != null) {
            val bundle = backStackEntry.a()
            val navOptions = e as v3.C_2
            val navigator = r as v3.N_2
            val newDestination = navigator.c(destination, bundle, navOptions)
            if (newDestination != null) {
                if (newDestination == destination) {
                    backStackEntry
                } else {
                    val state = navigator.b()
                    val newArgs = newDestination.g(backStackEntry.a())
                    val controller = state.h
                    io.realm.y_2.l(controller.a, newDestination, newArgs, controller.h(), controller.p)
                }
            } else {
                null
            }
        } else {
            null
        }
    },
    /* 07 */ { it, r, e ->
        val list = it as List<*>
        // Only the first list element is used, and an empty list throws IndexOutOfBoundsException.
        val productDetails = list[0] as X4.f_2
        val paramsBuilder = V0_2(13, false)
        paramsBuilder.b = productDetails
        if (productDetails.a() != null) {
            val offerToken = productDetails.a().b
            if (offerToken != null) {
                paramsBuilder.c = offerToken
            }
        }
        val details = paramsBuilder.b as X4.f_2?
            ?: throw NullPointerException("ProductDetails is required for constructing ProductDetailsParams.")
        // Building fails when details.h is set and no offer token was copied from
        // productDetails.a().
        if (details.h != null && (paramsBuilder.c as String?) == null) {
            throw NullPointerException("offerToken is required for constructing ProductDetailsParams for subscriptions.")
        }
        val productDetailsParamsList = o4.f_2.N(X4.b_2(paramsBuilder))
        val flowParamsBuilder = H1_2('\u0000', 13)
        flowParamsBuilder.c = X4.o_2()
        flowParamsBuilder.b = ArrayList(productDetailsParamsList)
        val flowParams = flowParamsBuilder.x0()
        ((r as BillingManager).billingClient as X4.a_2).c(e as Activity, flowParams)
        Unit
    },
    /* 08 */ { _, r, e ->
        val closure = r as (Int) -> Unit
        // Reports code 99 to the closure, then clears the pending request and listener and calls
        // release.
        closure(99)
        val connectivityManager = e as BillingManager
        connectivityManager.apply {
            pendingRequest = null
            pendingListener = null
            release()
        }
        Unit
    },
    /* 09 */ { it, r, e ->
        val status: Int? = it as Int?
        val statusCode = r as (Int) -> Unit
        // A null status is reported as 99, the same code entry 08 always sends, before the same
        // cleanup.
        statusCode(status ?: 99)
        val cm = e as BillingManager
        cm.apply {
            pendingRequest = null
            pendingListener = null
            release()
        }
        Unit
    },
    /* 10 */ { it, r, e ->
        val request = it
        val networkRequest = r as (Any?, ArrayList<*>) -> Any?
        val networkCallback = e as ArrayList<*>
        // Forwards the argument and the extra list to the receiver function, and that function's
        // result is discarded.
        networkRequest(
            request,
            networkCallback
        )
        Unit
    },
    /* 11 */ { it, r, e ->
        val list = it as List<*>
        val activity = r as QuizActivity
        // Each callback wraps the activity with a fixed kind (4, 1 and 0), and only the last one
        // also takes the extra action.
        activity.downloadTargets(
            list,
            AnyFinishedCallback(activity, 4),
            NetworkMayBeBrokenCallback(activity, 1),
            NetworkConditionGoodCallback(activity, e as () -> Unit, 0)
        )
        Unit
    },
    /* 12 */ { it, r, e ->
        val store = it as S_2
        val owner = r as T_2
        // Entries 12 and 13 differ only in the class the creation extras are read from.
        val defaultCreationExtras = (e as x0.n_2).n
        S_2.i(store, owner, 0, 0, defaultCreationExtras, 4)
        Unit
    },
    /* 13 */ { it, r, e ->
        val store = it as S_2
        val owner = r as T_2
        val defaultCreationExtras = (e as x0.Q_2).D
        S_2.i(store, owner, 0, 0, defaultCreationExtras, 4)
        Unit
    },
    /* 14 */ { _, r, e ->
        with(r as z_2) { x(e as androidx.lifecycle.u_2) }
        // Returned after x has run on the receiver.
        I0_2(1)
    },
    /* 15 */ { _, r, e ->
        A.T_2(r as N0_2, 14, e as x3.i_2)
    },
    /* 16 */ { it, r, e ->
        val factory = it as S_2
        val zIndex = (e as z.p_2).c.d()
        val owner = r as T_2
        val position = V3.a_2.j(0, 0)
        S_2.a(factory, owner)
        owner.m0(l1.h_2.c(position, owner.e), zIndex, null)
        Unit
    },
    /* 17 */ { it, r, e ->
        val layer = it as D0_2
        val state = r as z.i_2
        // Sizes are looked up for both layer.a() and layer.c(), and a missing state counts as 0L.
        val initial = layer.a()
        val sizes = state.d
        val initialSizeState = sizes.e(initial) as N0_2?
        var targetSize = 0L
        val initialSize = if (initialSizeState != null) (initialSizeState.value as l1.j_2).a else 0L
        val targetSizeState = sizes.e(layer.c()) as N0_2?
        if (targetSizeState != null) {
            targetSize = (targetSizeState.value as l1.j_2).a
        }
        val dragging = (e as z.h_2).b.value as E_2?
        val spec = if (dragging != null) {
            dragging.b.invoke(l1.j_2(initialSize), l1.j_2(targetSize)) as A.E_2?
        } else {
            null
        }
        // Falls back to A.e_2.p(0.0f, 7, null) when nothing is dragging or the dragging function
        // returns null.
        spec ?: A.e_2.p(0.0f, 7, null)
    },
)
