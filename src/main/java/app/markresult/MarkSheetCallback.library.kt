/*
 * Runs one call picked by its kind number: each branch casts owner1 and p1 to the types that kind
 * needs, does one small step and returns its result, or Unit when the step only has effects. No
 * state is kept between calls, so the caller must pair each kind with its matching owner and
 * argument. A mismatched value ends in a ClassCastException from the cast, and any kind not from 4
 * to 28 falls into the last branch.
 */
package app.markresult
import android.os.CancellationSignal
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.callback.CompletionCallback
import jp.co.valnerio.lanbelix.realm.models.DBMarkSheetExam
import app.webview.RemoveLoading
import app.webview.WebBridge
import io.sentry.SpanStatus
import kotlin.jvm.internal.Lambda
import kotlin.reflect.jvm.internal.impl.builtins.PrimitiveType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.Response
import timber.log.Timber
import java.util.concurrent.CancellationException

/**
 * Kinds 4 and up of MarkSheetCallback: Compose runtime, kotlin-reflect, Sentry and WorkManager internals
 * that R8 merged into it. Kept unchanged and out of the build; the app uses the published libraries.
 */
internal fun markSheetCallbackLibraryKinds(owner1: Any?, kind: Int, p1: Any?): Any? {
        when (kind) {
            4 -> {
                W0.u_2.h(p1 as W0.k_2, (owner1 as W0.h_2).a)
                return Unit
            }

            // Returns true after adding the owner's result. The cast to Float throws if the
            // function returns null or a value of another type.
            5 -> {
                (p1 as MutableList<Any?>).add((owner1 as () -> Any?).invoke() as Float)
                return true
            }

            6 -> {
                W0.u_2.e(p1 as W0.k_2, (owner1 as Zc.j_2).a as String)
                return Unit
            }

            // Sets the layer scope to the ratio of two values computed from the same float, using
            // 1.0 when the denominator is zero. For example, 3 over 2 gives 1.5, and 3 over 0
            // gives 1.0.
            7 -> {
                val layerScope = p1 as x0.M_2
                val floatValue = ((owner1 as A.d_2).d() as Number).toFloat()
                val numerator = Y.U1_2.d(layerScope, floatValue)
                val denominator = Y.U1_2.e(layerScope, floatValue)
                layerScope.g(if (denominator == 0.0f) 1.0f else numerator / denominator)
                layerScope.k(Y.U1_2.c)
                return Unit
            }

            // p1 is only cast and its value is unused. The result comes from the owner's Y with
            // the fixed argument 56.
            8 -> {
                (p1 as Number).toFloat()
                return (owner1 as l1.b_2).Y(56)
            }

            // An element that is the collection itself prints as (this Collection). Calling its
            // toString would otherwise recurse into the same collection again.
            9 -> {
                val owner = owner1 as Zc.q_2
                val newData = p1
                return if (newData === owner) "(this Collection)" else newData.toString()
            }

            // The key and the value are checked separately, so an entry whose value is the map
            // itself prints as key=(this Map).
            10 -> {
                val newData = p1 as Map.Entry<*, *>
                val owner = owner1 as ad.e_2
                return "${if (newData.key === owner) "(this Map)" else newData.key.toString()}=${
                    if (newData.value === owner) "(this Map)" else newData.value.toString()
                }"
            }

            11 -> {
                val collection = owner1 as MutableCollection<Any?>
                collection.add(p1)
                return Unit
            }

            // A normal finish (null) requires the future to be done already; otherwise require
            // throws IllegalArgumentException. A cancellation cancels the future with
            // interruption. Any other error is passed to k as its cause, or as itself when it has
            // no cause.
            12 -> {
                val e = p1 as Throwable?
                val jobFuture = owner1 as androidx.work.k_2
                if (e == null) {
                    require(jobFuture.a.isDone)
                } else if (e is CancellationException) {
                    jobFuture.a.cancel(true)
                } else {
                    jobFuture.a.k(e.cause ?: e)
                }
                return Unit
            }

            // The throwable is only cast. Whatever the outcome, the owner is removed from b's
            // frame callbacks.
            13 -> {
                p1 as Throwable?
                c0.A_2.b.removeFrameCallback(owner1 as Q0.Y_2)
                return Unit
            }

            14 -> {
                // The lock on recomposer.b keeps the runner check and the state change together.
                // With a runner job, the state becomes ShuttingDown, the job gets the exception, o
                // is cleared and a kind 27 callback carrying the cause is registered. Without one,
                // the exception is stored in d and the state goes straight to ShutDown.
                val cause = p1 as Throwable?
                val exception = CancellationException("Recomposer effect job completed")
                exception.initCause(cause)
                val recomposer = owner1 as c0.p0
                synchronized(recomposer.b) {
                    val runnerJob = recomposer.c
                    if (runnerJob != null) {
                        recomposer.r.k(null, c0.k0_2.ShuttingDown)
                        runnerJob.h(exception)
                        recomposer.o = null
                        runnerJob.r(CompletionCallback(recomposer, 27, cause))
                    } else {
                        recomposer.d = exception
                        recomposer.r.k(null, c0.k0_2.ShutDown)
                    }
                }
                return Unit
            }

            15 -> {
                (owner1 as c0.t_2).w(p1)
                return Unit
            }

            16 -> {
                val module = p1 as zd.w_2
                return module.m().q(owner1 as PrimitiveType)
            }

            // p1 is only cast; the owner itself is the result.
            17 -> {
                p1 as zd.w_2
                return owner1 as oe.v_2
            }

            // The request is copied with its first field set to null and every other field kept.
            // The owner's result for that copy is returned as its a.
            18 -> {
                val request = p1 as d1.q_2
                val copy = d1.q_2(null, request.b, request.c, request.d, request.e)
                return (owner1 as d1.e_2).a(copy).a
            }

            // The status code is always recorded, but a status is derived from it only when the
            // span has none yet, so an earlier status is kept.
            19 -> {
                val span = p1 as io.sentry.O_2
                val response = owner1 as Response
                span.o(response.code(), "http.response.status_code")
                if (span.a() == null) {
                    span.b(SpanStatus.fromHttpStatusCode(response.code()))
                }
                return Unit
            }

            // Any Number is accepted and widened to Long before it is stored.
            20 -> {
                val nextValue = (p1 as Number).toLong()
                (owner1 as io.sentry.protocol.n_2).h = nextValue
                return Unit
            }

            21 -> {
                val nextValue = (p1 as Number).toLong()
                (owner1 as io.sentry.protocol.p_2).d = nextValue
                return Unit
            }

            // Only a found fragment gets N2 with the provider's c. A missing one is returned as
            // null.
            22 -> {
                val fqName = p1 as Xd.c_2
                val provider = owner1 as ke.a_2
                val fragment = provider.d(fqName)
                if (fragment != null) {
                    fragment.N2(provider.c)
                }
                return fragment
            }

            23 -> {
                val key = p1 as ke.g_2
                val deserializer = owner1 as ke.h_2
                val components = deserializer.a
                val classId = key.a
                // Every factory is asked first, and the first non-null descriptor wins.
                for (factory in components.k) {
                    val descriptor = (factory as Bd.c_2).b(classId)
                    if (descriptor != null) {
                        return descriptor
                    }
                }
                // Ids in this set are never built here and always give null.
                if (ke.h_2.c.contains(classId)) {
                    return null
                }
                // The class data comes from the key, or else from components.d. With neither, the
                // result is null.
                val classData = key.b ?: components.d.u(classId) ?: return null
                val outerClassId = classId.f()
                val nameResolver = classData.c
                val metadata = classData.a
                val classProto = classData.b
                val outerContext: Da.d_2
                // A top-level class gets a fresh context from the first matching package fragment.
                // A nested class reuses its outer class's context, and gives null when the outer
                // class does not list this name.
                if (outerClassId == null) {
                    val packageFqName = classId.g()
                    // First fragment that is not a deserialized package or that declares the class name.
                    val fragment = zd.u_2.i(components.f, packageFqName).firstOrNull {
                        val candidate = it as app.descriptors.B_2
                        candidate !is le.c_2 || (candidate.g0() as me.n_2).m().contains(classId.i())
                    } as app.descriptors.B_2? ?: return null
                    val typeTable = Cd.E_2(classProto.E)
                    val versionRequirementTable = io.sentry.config.a_2.u(classProto.G)
                    outerContext = deserializer.a.a(fragment, metadata, typeTable, versionRequirementTable, nameResolver, null)
                } else {
                    val outerClass = deserializer.a(outerClassId, null) as? me.h_2 ?: return null
                    if (!outerClass.r().m().contains(classId.i())) {
                        return null
                    }
                    outerContext = outerClass.l
                }
                return me.h_2(outerContext, classProto, metadata, nameResolver, classData.d)
            }

            24 -> {
                p1 as Xd.b_2
                owner1 as le.c_2
                return app.descriptors.K_2.r0
            }

            // require throws for any state that is not an n0.n_2. A null value is saved as null
            // without calling the saver; a non-null value goes through the owner's c. The saved
            // value is then paired with the state's policy.
            25 -> {
                val state = p1 as c0.V<*>
                require(state is n0.n_2<*>)
                var saved: Any? = null
                if (state.value != null) {
                    val value = state.value!!
                    saved = ((owner1 as io.sentry.internal.debugmeta.c_2).c as (Any) -> Any?).invoke(value)
                }
                val policy = state.a() as c0.C0_2<Any?>
                return c0.d_2.O(saved, policy)
            }

            // With no registry every value is accepted; otherwise the registry decides.
            26 -> {
                val registry = (owner1 as m0.g_2).c
                return if (registry != null) registry.b(p1) else true
            }

            // Under the lock of observer.f, this records a read of p1 against the current scope
            // and token, and !! throws if h or its b is unset. A scope's read set is created on
            // first use and registered in f, so later reads reuse it.
            27 -> {
                val observer = owner1 as n0.s
                synchronized(observer.f) {
                    val scopeMap = observer.h!!
                    val currentScope = scopeMap.b!!
                    val currentToken = scopeMap.d
                    var currentScopeReads = scopeMap.c
                    if (currentScopeReads == null) {
                        currentScopeReads = x.v_2()
                        scopeMap.c = currentScopeReads
                        scopeMap.f.i(currentScope, currentScopeReads)
                    }
                    scopeMap.c(p1, currentToken, currentScope, currentScopeReads)
                }
                return Unit
            }

            // An empty supertype list becomes the default type alone, or ad.x_2.a when there is no
            // default type. A non-list collection is copied into a list before g's result is
            // stored in supertypes.b.
            28 -> {
                val supertypes = p1 as oe.e_2
                val typeConstructor = owner1 as oe.g_2
                typeConstructor.d()
                var superTypes: Collection<*> = supertypes.a
                if (superTypes.isEmpty()) {
                    val defaultType = typeConstructor.c()
                    val defaultList = if (defaultType != null) o4.f_2.N(defaultType) else null
                    superTypes = (defaultList ?: ad.x_2.a) as Collection<*>
                }
                val list = if (superTypes is List<*>) superTypes else ad.p_2.k1(superTypes)
                supertypes.b = typeConstructor.g(list)
                return Unit
            }

            else -> {
                // anyRefined turns true once any type exists, so an empty intersection is returned
                // unchanged. Refined types that come out equal collapse in the LinkedHashSet,
                // which keeps first order: A and B refined to the same type give a one-member set.
                // The alternative is refined too and kept on the new value.
                val refiner = p1 as pe.g_2
                val intersection = owner1 as oe.u_2
                val types = intersection.b
                var anyRefined = false
                val refinedTypes = ArrayList<oe.v_2>(ad.r_2.n0(types, 10))
                for (type in types as Iterable<oe.v_2>) {
                    refinedTypes.add(type.A(refiner))
                    anyRefined = true
                }
                var refined: oe.u_2? = null
                if (anyRefined) {
                    val alternative = intersection.a
                    val refinedAlternative = alternative?.A(refiner)
                    refinedTypes.isEmpty()
                    val set = LinkedHashSet(refinedTypes)
                    set.hashCode()
                    refined = oe.u_2(set)
                    refined.a = refinedAlternative
                }
                return (refined ?: intersection).b()
            }
        }
}
