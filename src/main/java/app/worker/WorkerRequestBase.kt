/*
 * Serves as a base whose three untyped slots change meaning by kind. Kind 0 holds a work database
 * with a reusable statement, kind 1 a work request builder with an id and specification, and kind
 * 4 a layout config, inflater and message. The list methods treat isStatementInUse as an OsList,
 * so they need an object whose creator stored one there through the general constructor. Two
 * static helpers color views and buttons from color strings.
 */
package app.worker

import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.ImageView
import androidx.work.d_2
import androidx.work.h_2
import androidx.work.impl.WorkDatabase
import androidx.work.z_2
import binding.BindingListener
import callbacks.CallbackLambda
import collections.CollectionFactory
import display.LayoutConfig
import display.Logging
import graphics.DrawableTint
import io.realm.internal.OsList
import message.ButtonSpec
import message.DisplayMessage
import meta.Descriptor
import spec.WorkSpecification
import sqlite.Statement
import support.LazyFactory
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean

// What database, isStatementInUse and stmt hold depends on kind.
abstract class WorkerRequestBase {
    /**
     * Set once by a constructor; toString checks for 3, and the fixed constructors use 0, 1 and 4.
     */
    @JvmField
    val kind: Int

    @JvmField
    var database: Any?

    @JvmField
    var isStatementInUse: Any?

    @JvmField
    val stmt: Any?

    constructor(database: Any?, isStatementInUse: Any?, stmt: Any?, kind: Int) {
        this.kind = kind
        this.database = database
        this.stmt = stmt
        this.isStatementInUse = isStatementInUse
    }

    /**
     * The statement starts out free; the statement itself is read later through the Lazy that
     * LazyFactory returns.
     */
    constructor(database: WorkDatabase) {
        kind = 0
        this.database = database
        this.isStatementInUse = AtomicBoolean(false)
        this.stmt = LazyFactory.create(CallbackLambda(this, 22))
    }

    constructor(config: LayoutConfig, inflater: LayoutInflater, message: DisplayMessage) {
        kind = 4
        this.isStatementInUse = config
        this.stmt = inflater
        this.database = message
    }

    /**
     * The new random id is stored in database and its string form keys the specification; the
     * class name also becomes the only entry of the collection in stmt.
     */
    constructor(workerClass: Class<*>) {
        kind = 1
        val id = UUID.randomUUID()
        database = id
        val idString = (database as UUID).toString()
        val name = workerClass.name
        isStatementInUse = WorkSpecification(idString, workerClassName = name)
        stmt = CollectionFactory.of(arrayOf(workerClass.name))
    }

    open fun acquire(): Statement {
        (database as WorkDatabase).a()
        // Only one caller at a time can flip false to true and get the shared statement; any other
        // caller, concurrent or while it is held, gets a new one from createStatement.
        if ((isStatementInUse as AtomicBoolean).compareAndSet(false, true)) {
            return (stmt as Lazy<*>).value as Statement
        } else {
            return createStatement()
        }
    }

    abstract fun put(value: Any?)

    open fun build(): z_2 {
        val request = buildInternal()
        val constraints = (isStatementInUse as WorkSpecification).constraints
        // True if the h collection is non-empty or any of d, b and c is true; an empty h with all
        // three false gives false.
        val hasConstraints = !(constraints.h.isEmpty() && !constraints.d && !constraints.b && !constraints.c)
        val spec = isStatementInUse as WorkSpecification
        // These checks run after buildInternal but before the builder's id and spec are replaced,
        // so a rejected spec leaves the builder unchanged.
        if (spec.expedited) {
            if (hasConstraints) {
                throw IllegalArgumentException("Expedited jobs only support network and storage constraints")
            }
            // Any initialDelay above 0 is rejected, so 0 passes and 1 throws.
            if (spec.initialDelay > 0L) {
                throw IllegalArgumentException("Expedited jobs cannot be delayed")
            }
        }
        // Gives the builder a new id and a copy of the spec.
        val id = UUID.randomUUID()
        database = id
        val idString = id.toString()
        val other = isStatementInUse as WorkSpecification
        val otherConstraints = other.constraints
        // New h_2 and d_2 objects are built for input, output and constraints rather than reusing
        // the old ones.
        isStatementInUse = WorkSpecification(
            idString,
            other.state,
            other.workerClassName,
            other.inputMergerClassName,
            h_2(other.input),
            h_2(other.output),
            other.initialDelay,
            other.intervalDuration,
            other.flexDuration,
            d_2(
                otherConstraints.a,
                otherConstraints.b,
                otherConstraints.c,
                otherConstraints.d,
                otherConstraints.e,
                otherConstraints.f,
                otherConstraints.g,
                otherConstraints.h
            ),
            other.runAttemptCount,
            other.backoffPolicy,
            other.backoffDelayDuration,
            other.lastEnqueueTime,
            other.minimumRetentionDuration,
            other.scheduleRequestedAt,
            other.expedited,
            other.outOfQuotaPolicy,
            other.periodCount
        )
        return request
    }

    abstract fun buildInternal(): z_2

    // An index equal to the size is accepted.
    open fun checkIndex(index: Int) {
        val list = isStatementInUse as OsList
        val size = list.X()
        // A Long size of 2147483647 or more is clamped to Int.MAX_VALUE. With size 3, indexes 0
        // through 3 pass, while -1 and 4 throw.
        if (index < 0 || (if (size < 2147483647L) size.toInt() else Int.MAX_VALUE) < index) {
            throw IndexOutOfBoundsException("Invalid index " + index + ", size is " + list.X())
        }
    }

    abstract fun add(value: Any?)

    /**
     * Builds a statement for createQuery's text on every call, calling a() and then b() on the
     * database first.
     */
    open fun createStatement(): Statement {
        val key = createQuery()
        val database = database as WorkDatabase
        database.a()
        database.b()
        return database.h().L().p(key)
    }

    abstract fun createQuery(): String

    abstract fun details(): Descriptor

    abstract fun get(index: Int): Any?

    open fun getLayoutConfig(): LayoutConfig {
        return isStatementInUse as LayoutConfig
    }

    abstract fun getView(): View

    open fun getClickListener(): View.OnClickListener? {
        return null
    }

    abstract fun getImageView(): ImageView

    abstract fun getRootViewGroup(): ViewGroup

    abstract fun createLayoutListener(
        actions: HashMap<*, *>?,
        listener: BindingListener?
    ): ViewTreeObserver.OnGlobalLayoutListener

    open fun removeAt(index: Int) {
        (isStatementInUse as OsList).A(index.toLong())
    }

    abstract fun insert(index: Int, value: Any?)

    open fun releaseStatement(statement: Statement) {
        // Because the check is by identity, a statement from createStatement leaves the flag set;
        // only the shared one frees it.
        if (statement === (stmt as Lazy<*>).value) {
            (isStatementInUse as AtomicBoolean).set(false)
        }
    }

    open fun setNullAt(index: Int) {
        (isStatementInUse as OsList).R(index.toLong())
    }

    override fun toString(): String {
        return when (kind) {
            // Only kind 3 includes details(); every other kind uses the default Object form.
            3 -> javaClass.simpleName + ": " + details()
            else -> super.toString()
        }
    }

    abstract fun set(index: Int, value: Any?)

    companion object {
        @JvmStatic
        fun setBackgroundColor(view: View?, color: String?) {
            // A null view or a null or empty color does nothing; an unparsable color is logged
            // instead of thrown.
            if (view != null && !TextUtils.isEmpty(color)) {
                try {
                    view.setBackgroundColor(Color.parseColor(color))
                } catch (e: IllegalArgumentException) {
                    Logging.logError("Error parsing background color: " + e.toString() + " color: " + color)
                }
            }
        }

        @JvmStatic
        fun styleButton(button: Button, spec: ButtonSpec) {
            val textColor = spec.label.hexColor
            val backgroundColor = spec.backgroundHexColor
            try {
                val background = button.background
                // The tint goes onto the button's current background drawable, which is then set
                // back on the button.
                DrawableTint.setTint(background, Color.parseColor(backgroundColor))
                button.background = background
            } catch (e: IllegalArgumentException) {
                Logging.logError("Error parsing background color: " + e.toString())
            }
            button.text = spec.label.text
            // This parse is outside the try, so an invalid text color throws after the text has
            // already been set.
            button.setTextColor(Color.parseColor(textColor))
        }
    }
}
