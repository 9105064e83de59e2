/*
 * Gives one class many unrelated behaviours, chosen by which constructor built the instance. Each
 * constructor records a kind number and fills the two untyped slots, first and second. Each method
 * casts those slots to the types it expects, so a method only works on an instance whose
 * constructor stored matching types; any other pairing throws ClassCastException. The behaviours
 * include gated diagnostic logging, mapping of annotation lists through the converter in the
 * second slot, merging of window insets across pager children, pruning of reusable slots by key,
 * and a builder that merges pending entries into a base map.
 */
package app.support

import K1.K0_2
import K1.b0_2

import K2.H_2

import N0.e0_2
import N0.f0_2

import Sd.Q_2
import Sd.W_2
import Sd.Z_2

import android.content.Context
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.util.SparseIntArray
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.webkit.WebView
import android.widget.Button
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager

import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.internal.measurement.H1_2

import io.sentry.ILogger
import io.sentry.SentryLevel
import io.sentry.SentryOptions
import io.sentry.x1_2

import java.security.InvalidKeyException
import java.security.PublicKey
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.IdentityHashMap
import java.util.LinkedHashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.atomic.AtomicInteger

import jp.co.valnerio.lanbelix.domain.repository.Repository

/*
 * ComponentHolder's other kinds, kept unchanged and out of the build. R8 merged into it the internals of
 * libraries (kotlin-reflect's annotation loader and type registry, Sentry's diagnostic logger and scope
 * stack, RxJava single observers, a ViewPager insets listener, emoji2's span builder, gRPC attributes, a
 * Media3 TS PAT reader, Compose's slot reuse policy and input-method manager, Google Play services and
 * measurement helpers), which the app takes from the published libraries; and kind 8 (a Repository-backed
 * source choice) that no file of the tree constructs or calls and whose Ma/T7/B6/ua classes no file holds.
 * The app's own view-binding kinds (3 and 4) stay in ComponentHolder.kt.
 */
class ComponentHolderLibraryKinds : W3.a_2, f0_2, M9.o_2, K1.x_2, Y1.n_2, com.google.android.gms.internal.measurement.B_2,
    c5.a_2, ILogger, ke.b_2, q3.A_2 {

    /**
     * Set exactly once by each constructor. Only c, onError and onSuccess branch on it; every
     * other method relies on the slot types instead.
     */
    val kind: Int

    /**
     * Holds whatever the chosen constructor stored here; p and build also replace it later, and in
     * kind 26 both slots start null.
     */
    var first: Any? = null
    var second: Any? = null

    constructor(view: View) {
        kind = 0
        // LazyThreadSafetyMode.NONE does no locking, so the InputMethodManager lookup is deferred
        // until first use and should stay on one thread.
        val func = { view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager }
        this.first = view
        this.second = lazy(LazyThreadSafetyMode.NONE, func)
    }

    constructor(pager: ViewPager) {
        kind = 11
        this.second = pager
        // One Rect is allocated here and then reused by every insets pass in j, so no Rect is
        // created per pass.
        this.first = Rect()
    }

    constructor(b: C9.b_2) {
        kind = 1
        this.first = b
    }

    constructor(b: J.z_2) {
        kind = 6
        this.first = b
        this.second = LinkedHashMap<Any?, Int>()
    }

    constructor(b: A8.b_2) {
        kind = 7
        this.second = Collections.synchronizedMap(HashMap<Any?, Any?>())
        this.first = b
    }

    constructor(repository: Repository) {
        kind = 8
        this.first = Ma.d_2()
        this.second = Ma.h_2(repository)
    }

    constructor(b: Z9.b_2, b1: M9.o_2) {
        kind = 13
        this.second = b
        this.first = b1
    }

    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            // Kind 26 leaves both slots null, while every other number passed here gets the
            // name-to-id map and counter that idFor uses.
            26 -> {}
            else -> {
                this.first = ConcurrentHashMap<String, Int>()
                this.second = AtomicInteger(0)
            }
        }
    }

    constructor(api: GoogleApiAvailability) {
        kind = 24
        this.first = SparseIntArray()
        v6.y_2.h(api)
        this.second = api
    }

    constructor(options: SentryOptions, logger: ILogger) {
        kind = 16
        // Checks that options is not null, with the given message; logger is kept as passed and
        // may be null, in which case the log overloads do nothing.
        od.a_2.X(options, "SentryOptions is required.")
        this.first = options
        this.second = logger
    }

    constructor(logger: ILogger, x: x1_2) {
        kind = 17
        this.first = LinkedBlockingDeque<x1_2>()
        od.a_2.X(logger, "logger is required")
        this.second = logger
        val linkedBlockingDeque = this.first as LinkedBlockingDeque<x1_2>
        // The deque starts with x pushed, so peek returns x until something else is pushed on top
        // of it.
        linkedBlockingDeque.push(x)
    }

    constructor(
        module: zd.w_2,
        resolver: ic.e_2,
        protocol: le.a_2
    ) {
        kind = 19
        this.first = protocol
        // The second slot is the converter that e, f, g, h, i, m, q, v and x pass each entry
        // through, together with the container's resolver.
        this.second = H1_2(module, resolver)
    }

    constructor(c: t3.H_2, looper: Looper) {
        kind = 22
        this.second = c
        this.first = Handler(looper, s2.h_2(this, 1))
    }

    constructor(recoverAuthenticatedDeviceData: q3.C_2) {
        kind = 21
        second = recoverAuthenticatedDeviceData
        // A four-byte buffer that method a refills for each entry it reads.
        first = H_2(4, ByteArray(4))
    }

    companion object {
        @JvmStatic
        fun fromList(list: List<*>): app.types.G_2 {
            // An empty list always maps to the shared G_2.c, and any other list is wrapped in a
            // new G_2.
            return if (list.isEmpty()) app.types.G_2.c else app.types.G_2(list)
        }
    }

    fun handleBackKey(event: KeyEvent?): Boolean? {
        // Returns null for anything but a back key being released, such as a key press going down,
        // so the caller can tell unhandled events from handled ones.
        if (event == null || (event.keyCode != KeyEvent.KEYCODE_BACK) || (event.action != KeyEvent.ACTION_UP)) return null
        val c = this.second as View.OnClickListener?
        if (c != null) {
            c.onClick(this.first as ViewGroup)
            return true
        }
        return false
    }

    fun selectSource(): T7.b_2 {
        ua.v_2.a
        // Which slot is returned depends only on B6.a_2.V() at the moment of the call; nothing is
        // cached between calls.
        return if (B6.a_2.V()) this.second as Ma.h_2 else this.first as Ma.d_2
    }

    /**
     * Hands out ids in first-come order per class name: with a fresh counter, names "A", "B", "A"
     * get 0, 1 and 0. A class whose m() returns null throws NullPointerException.
     */
    fun idFor(kClass: td.d_2): Int {
        val ids = this.first as ConcurrentHashMap<String, Int>
        val name = kClass.m()!!
        val nextId = { _: String -> (this.second as AtomicInteger).getAndIncrement() }
        var id = ids[name]
        // The first lookup takes no lock; only a miss takes the lock and checks again, so two
        // threads asking for a new name still get the same id and the counter advances once.
        if (id == null) {
            synchronized(ids) {
                id = ids[name]
                if (id == null) {
                    val created = nextId(name)
                    ids.putIfAbsent(name, created)
                    id = created
                }
            }
        }
        return id!!
    }

    fun inputMethodManager(): InputMethodManager {
        // The first call runs the getSystemService lookup set up by the View constructor; later
        // calls return the same manager.
        return (this.second as Lazy<*>).value as InputMethodManager
    }

    fun deliverResult(result: H1.e_2) {
        val i = result.b
        val c = this.second as Handler
        val b = this.first as S4.b_2
        // A result code of zero posts a runnable that carries result.a; any other code posts one
        // that carries the code instead.
        if (i == 0) {
            c.post(B5.d_2(3, b, result.a, false))
        } else {
            c.post(H1.a_2(i, 0, b))
        }
    }

    /**
     * Returns the most recently pushed entry without removing it, or null once the deque is empty.
     */
    fun peek(): x1_2? {
        return (this.first as LinkedBlockingDeque<*>).peek() as x1_2?
    }

    fun put(key: C9.a_2, value: Any?) {
        // The map is created only on the first put, with capacity 1; it compares keys by identity,
        // not by equals.
        if (this.second == null) {
            this.second = IdentityHashMap<Any, Any?>(1)
        }
        (this.second as IdentityHashMap<Any, Any?>)[key] = value
    }

    override fun a(data: s2.o_2) {
        if (data.u() != 0) {
            return
        }
        if ((data.u() and 0x80) == 0) return
        data.H(6)
        // The entry count is the readable length divided by 4, rounded down: 14 readable bytes
        // give 3 entries and the last 2 bytes are ignored.
        val i = data.a() / 4
        var v = 0
        val c = this.second as q3.C_2
        // Each 4-byte entry: 16-bit number, 3 reserved bits, 13-bit PID
        while (v < i) {
            val b = this.first as H_2
            data.e(b.d, 0, 4)
            // Rewinds the buffer to bit 0 before reading, because each entry is copied into the
            // same four bytes.
            b.q(0)
            val i2 = b.i(16)
            b.t(3)
            // A zero first field only skips the next 13 bits and registers nothing.
            if (i2 == 0) {
                b.t(13)
            } else {
                val i3 = b.i(13)
                // A value already registered is kept; only a new one gets an entry, and only then
                // is the counter m incremented, so m counts the distinct values added.
                if (c.g.get(i3) == null) {
                    c.g.put(i3, q3.B_2(I.u_2(c, i3)))
                    c.m++
                }
            }
            v += 1
        }

        // Key 0 is removed after the loop, so it never stays registered, whatever the entries
        // held.
        c.g.remove(0)
    }

    override fun b(adjuster: s2.t_2, output: K2.p_2, generator: G9.d_2) {
    }

    /**
     * Kind 10 hands the disposable to R9.a_2.d along with the first slot; every other kind
     * forwards it to the observer held in the first slot.
     */
    override fun c(disposable: O9.b_2) {
        when (this.kind) {
            10 -> R9.a_2.d(this.first as V9.a_2, disposable)
            else -> (this.first as M9.o_2).c(disposable)
        }
    }

    override fun d(): View {
        return (this.first as ConstraintLayout)
    }

    override fun e(container: F3.n_2, proto: Yd.k_2, i: Int): List<Any?> {
        val protocol = this.first as le.a_2
        val l = if (proto is Sd.l) {
            (proto.k(protocol.b) as List<Sd.g_2>?)
        } else {
            if (proto is Sd.y_2) {
                (proto.k(protocol.d) as List<Sd.g_2>?)
            } else {
                if (proto !is Sd.G_2) {
                    error("Unknown message: $proto")
                }
                // For this proto type, only results 1, 2 and 3 of A.k_2.d(i) pick a field (e, f or
                // g); any other result throws IllegalStateException.
                when (A.k_2.d(i)) {
                    1 -> (proto.k(protocol.e) as List<Sd.g_2>?)
                    2 -> (proto.k(protocol.f) as List<Sd.g_2>?)
                    3 -> (proto.k(protocol.g) as List<Sd.g_2>?)
                    else -> error("Unsupported callable kind with property proto")
                }
            }
        } ?: emptyList()
        // Each entry becomes one converted element, in order; a proto with no list under that
        // field yields an empty list.
        return l.map { invoke ->
            (this.second as H1_2).C0(invoke, container.b as Ud.f_2)
        }
    }

    override fun f(container: F3.n_2, proto: Sd.G_2): List<Any?> {
        return emptyList<Sd.g_2>().map { invoke ->
            (this.second as H1_2).C0(invoke, container.b as Ud.f_2)
        }
    }

    override fun g(
        container: F3.n_2,
        callableProto: Yd.k_2,
        i: Int,
        i1: Int,
        parameter: Z_2
    ): List<Any?> {
        return (parameter.k((this.first as le.a_2).j) as List<Sd.g_2>?
            ?: emptyList()).map { invoke ->
            (this.second as H1_2).C0(invoke, container.b as Ud.f_2)
        }
    }

    override fun h(proto: Q_2, nameResolver: Ud.f_2): ArrayList<Any?> {
        return (proto.k((this.first as le.a_2).k) as List<Sd.g_2>? ?: emptyList())
            .mapTo(ArrayList()) {
                (this.second as H1_2).C0(
                    it,
                    nameResolver
                )
            }
    }

    /**
     * Only checks the proto type and callable kind, throwing for anything it cannot handle; valid
     * input always yields an empty list.
     */
    override fun i(container: F3.n_2, proto: Yd.k_2, i: Int): List<Any?> {
        when (proto) {
            is Sd.y_2 -> {}

            is Sd.G_2 -> {
                when (A.k_2.d(i)) {
                    1, 2, 3 -> {}

                    else -> {
                        error(
                            "Unsupported callable kind with property proto for receiver annotations: ${
                                when (i) {
                                    1 -> "FUNCTION"
                                    2 -> "PROPERTY"
                                    3 -> "PROPERTY_GETTER"
                                    4 -> "PROPERTY_SETTER"
                                    else -> "null"
                                }
                            }"
                        )
                    }
                }
            }

            else -> {
                error("Unknown message: $proto")
            }
        }
        return emptyList<Sd.g_2>().map { invoke ->
            (this.second as H1_2).C0(invoke, container.b as Ud.f_2)
        }
    }

    override fun j(insets: K0_2, view: View): K0_2 {
        val k02 = b0_2.g(insets, view)
        // When b0_2.g returns insets whose a.o() is true, they go back unchanged and the children
        // are never visited.
        if (k02.a.o()) {
            return k02
        }

        val b = k02.b()

        // The rect starts from the pager's own insets, and each side is then lowered to the
        // smallest value any child returns.
        val rect = this.first as Rect
        rect.left = b
        rect.top = k02.d()
        rect.right = k02.c()
        rect.bottom = k02.a()

        val viewPager: ViewGroup = this.second as ViewPager

        // Keep only the insets that every child leaves unconsumed
        val childCount = viewPager.childCount
        // Example: pager left inset 24, with two children returning 0 and 24, leaves rect.left at
        // 0.
        for (i in 0 until childCount) {
            val b2 = b0_2.b(k02, viewPager.getChildAt(i))
            rect.left = Math.min(b2.b(), rect.left)
            rect.top = Math.min(b2.d(), rect.top)
            rect.right = Math.min(b2.c(), rect.right)
            rect.bottom = Math.min(b2.a(), rect.bottom)
        }

        // The result is built from the merged rect, so no side can be larger than what the pager
        // itself received.
        return k02.f(rect.left, rect.top, rect.right, rect.bottom)
    }

    /**
     * This overload and the two below all forward to the logger in the second slot only when
     * isEnabled allows the level; with a null logger they do nothing.
     */
    override fun log(level: SentryLevel?, e: Throwable?, message: String?, vararg args: Any?) {
        val c = this.second as ILogger?
        if (c != null && this.isEnabled(level)) {
            c.log(level, e, message, *args)
        }
    }

    override fun l(container: F3.n_2, proto: Sd.G_2, expectedType: oe.v_2): Any? {
        // A missing value gives null, and N0 is never called in that case.
        val value = com.google.android.gms.internal.play_billing.F_2.w(proto, (this.first as le.a_2).i) as Sd.d_2?
        return if (value == null) null else (this.second as H1_2).N0(
            expectedType,
            value,
            container.b as Ud.f_2
        )
    }

    override fun m(container: ke.s): ArrayList<Any?> {
        return (container.e.k((this.first as le.a_2).c) as List<Sd.g_2>? ?: emptyList())
            .mapTo(ArrayList()) {
                (this.second as H1_2).C0(
                    it,
                    container.b as Ud.f_2
                )
            }
    }

    override fun log(level: SentryLevel?, message: String?, e: Throwable?) {
        val c = this.second as ILogger?
        if (c != null && this.isEnabled(level)) {
            c.log(level, message, e)
        }
    }

    /**
     * Two objects match when J.z_2.b gives equal keys for both, even if the objects themselves
     * differ.
     */
    override fun o(o: Any?, o1: Any?): Boolean {
        val b = this.first as J.z_2
        return b.b(o) == b.b(o1)
    }

    override fun onError(e: Throwable) {
        when (this.kind) {
            10 -> (this.second as M9.o_2).onError(e)
            else -> (this.first as M9.o_2).onError(e)
        }
    }

    override fun onFailure(error: a5.b_2?) {
        // Any error that is not a b5.b_2 throws ClassCastException here, before the failure is
        // forwarded.
        error as b5.b_2
        val c = this.second as Za.d_2
        c.onFailure(app.config.B_2(this.first as String))
    }

    override fun onSuccess(o: Any?) {
        when (this.kind) {
            10 -> (this.second as M9.o_2).onSuccess(o)
            13 -> {
                val b = this.first as M9.o_2
                // The consumer in the second slot runs before success is passed on; if it throws,
                // the error goes to g_2.V and then to onError, and onSuccess is never called.
                try {
                    ((this.second as Z9.b_2).c as Q9.b_2).accept(o)
                } catch (e: Throwable) {
                    android.support.v4.media.session.g_2.V(e)
                    b.onError(e)
                    return
                }
                b.onSuccess(o)
            }
            else -> {
                val map = o as Map<*, *>
                val c = this.second as Za.d_2
                val b1 = this.first as String
                // The key is looked up under the string in the first slot; a key rejected with
                // InvalidKeyException turns into onFailure carrying that same string.
                val key = map[b1] as PublicKey?
                try {
                    c.onSuccess(d5.a_2(key))
                } catch (e: InvalidKeyException) {
                    c.onFailure(app.config.B_2(b1))
                }
            }
        }
    }

    override fun p(
        sequence: CharSequence,
        i: Int, i1: Int, metadata: Y1.v_2
    ): Boolean {
        // When bit value 4 of metadata.c is set, no span is added, and the method still returns
        // true so the caller carries on.
        if ((metadata.c and 4) > 0) return true
        // The wrapper is made only once per instance: a Spannable is wrapped as given, any other
        // text is first copied into a SpannableString.
        if (this.first == null) {
            val spannableString =
                if (sequence is Spannable) sequence else SpannableString(sequence)
            this.first = Y1.x_2(spannableString)
        }
        val w_ = Y1.w_2(metadata)
        (first as Y1.x_2).setSpan(w_, i, i1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return true
    }

    override fun q(proto: W_2, nameResolver: Ud.f_2): ArrayList<Any?> {
        return (proto.k((this.first as le.a_2).l) as List<Sd.g_2>? ?: emptyList())
            .mapTo(ArrayList()) {
                (this.second as H1_2).C0(
                    it,
                    nameResolver
                )
            }
    }

    /**
     * Stays null until p has added at least one span.
     */
    override fun r(): Any? {
        return this.first as Y1.x_2?
    }

    override fun log(level: SentryLevel?, message: String?, vararg args: Any?) {
        val c = this.second as ILogger?
        if (c != null && this.isEnabled(level)) {
            c.log(level, message, *args)
        }
    }

    // Allows at most 7 reusable slots per key; extra slots are dropped
    override fun t(slotIds: e0_2) {
        val c = this.second as LinkedHashMap<Any?, Int>
        // Counts restart on every call, so each pass enforces the cap from zero.
        c.clear()
        val iterator = slotIds.a.iterator()
        while (iterator.hasNext()) {
            val o = iterator.next()
            val o1 = (this.first as J.z_2).b(o)
            var v = c[o1] ?: 0
            // Example: nine slots with the same key keep the first seven in iteration order; the
            // eighth and ninth are removed from slotIds.a.
            if (v == 7) {
                iterator.remove()
            } else {
                ++v
                c[o1] = v
            }
        }
    }

    override fun isEnabled(level: SentryLevel?): Boolean {
        val b = this.first as SentryOptions
        val diagnosticLevel = b.getDiagnosticLevel()
        // A null level is never logged. Otherwise the options must have debug on and the level
        // must be at least the diagnostic level, so with WARNING as the diagnostic level, ERROR
        // passes and INFO does not.
        if (level == null) {
            return false
        } else {
            return b.isDebug() && level.ordinal >= diagnosticLevel.ordinal
        }
    }

    override fun v(container: F3.n_2, proto: Sd.G_2): List<Any?> {
        return emptyList<Sd.g_2>().map { invoke ->
            (this.second as H1_2).C0(invoke, container.b as Ud.f_2)
        }
    }

    /**
     * Always returns null, whatever the container, proto or expected type.
     */
    override fun w(container: F3.n_2, proto: Sd.G_2, expectedType: oe.v_2): Any? {
        return null
    }

    override fun x(container: F3.n_2, entry: Sd.t_2): List<Any?> {
        return (entry.k((this.first as le.a_2).h) as List<Sd.g_2>? ?: emptyList())
            .mapTo(ArrayList()) {
                (this.second as H1_2).C0(
                    it,
                    container.b as Ud.f_2
                )
            }
    }

    /**
     * Does nothing when put was never called; otherwise entries from put win over base entries
     * with the same key, so base {A:1, B:2} with put(A, 5) builds {A:5, B:2}.
     */
    fun build(): C9.b_2 {
        if (this.second != null) {
            val other = this.second as IdentityHashMap<C9.a_2, Any?>
            for ((key, value) in ((this.first as C9.b_2).a as Map<*, *>)) {
                if (!other.containsKey(key)) {
                    other[key as C9.a_2] = value
                }
            }
            this.first = C9.b_2(other)
            // The pending map is cleared after merging, so a later build without new puts returns
            // the same instance.
            this.second = null
        }
        return this.first as C9.b_2
    }

    /**
     * Works on the object returned by i() on the first slot; it stores the value under the name in
     * the second slot and marks that name true in its d map.
     */
    override fun z(value: com.google.android.gms.internal.measurement.n_2): ic.e_2 {
        val e_ = (this.first as ic.e_2).i()
        val c = this.second as String
        e_.l(c, value)
        (e_.d as HashMap<String, Boolean>)[c] = true
        return e_
    }
}
