/*
 * Builds Material alert dialogs for errors. Callers set string ids, listeners, the cancel flag or
 * an error, then call build(), show() or showWithNegative(). When an Exception is set,
 * resolveErrorMessages maps it to a title and message and replaces anything set by hand. Otherwise
 * the hand-set title, or a default one, is used. build() adds only a positive button;
 * showWithNegative() also adds a negative button and the cancel listener.
 */
package dialog

import android.content.Context
import android.content.DialogInterface
import androidx.annotation.StringRes
import app.permission3.ErrorCode
import app.permission3.LogLevel2
import app.permission3.applyDefaultPositiveButton
import app.permission3.applyNegativeButton
import app.permission3.applyPositiveButton
import app.error.ErrorReporter.errorCodeOf
import app.error.ErrorReporter.logLevelOf as errorLevelOf
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import jp.co.valnerio.lanbelix.R
import androidx.appcompat.app.AlertDialog

/**
 * Error dialog builder
 */
internal data class ErrorDialogBuilder(private val context: Context) {
    /**
     * Holds any error passed to setError; exception holds the same object only when it is an
     * Exception.
     */
    private var throwable: Throwable? = null
    private var exception: Exception? = null
    private var titleText: String? = null
    private var messageText: String? = null
    private var positiveText: String? = null
    private var positiveListener: DialogInterface.OnClickListener? = null
    private var negativeText: String? = null
    /**
     * Read only by showWithNegative; build() adds no negative button.
     */
    var negativeListener: DialogInterface.OnClickListener? = null
    private var cancellationListener: DialogInterface.OnCancelListener? = null
    /**
     * Passed to the builder; false keeps the back press from closing the dialog.
     */
    var cancelable: Boolean = true
    /** Told when the dialog goes away, whichever way it is closed. */
    var dismissListener: DialogInterface.OnDismissListener? = null

    /**
     * Creates the dialog without showing it, so the caller can keep a reference or show it later.
     */
    fun build(): AlertDialog {
        val builder = MaterialAlertDialogBuilder(context)
        builder.setCancelable(cancelable)
        // Title
        if (exception == null) {
            // Without an Exception the title falls back to the default string, and a null message
            // leaves the dialog with no message line.
            val title = titleText
            if (title == null) {
                builder.setTitle(context.resources.getString(R.string.error_title_default))
            } else {
                builder.setTitle(title)
            }

            val message = messageText
            if (message != null) {
                builder.setMessage(message)
            }
        } else {
            // Writes its result into titleText and messageText, replacing values from setTitle and
            // setMessage.
            resolveErrorMessages()
            builder.setTitle(this.titleText)
            val message = messageText
            if (message != null) {
                builder.setMessage(message)
            }
        }

        // Positive button
        val text = this.positiveText
        // Four cases, from whether text and listener are set. Neither set gives the default label
        // and a no-op click. setPositiveButton sets both. setPositiveListener alone keeps the
        // default label with that listener. The last two branches are reached only with a non-null
        // listener.
        if (text == null && this.positiveListener == null) {
            applyDefaultPositiveButton(builder) { _, _ -> }
        } else if (text != null && this.positiveListener == null) {
            applyPositiveButton(builder, text) { _, _ -> }
        } else if (text == null) {
            applyDefaultPositiveButton(builder, this.positiveListener!!)
        } else {
            applyPositiveButton(builder, text, this.positiveListener!!)
        }
        builder.setCancelable(cancelable)
        // Set only when provided; otherwise the builder keeps no dismiss listener.
        dismissListener?.let { builder.setOnDismissListener(it) }
        return builder.create()
    }

    fun show() {
        build().show()
    }

    fun show2() = show()

    fun setTitle(@StringRes resId: Int){
        titleText = context.resources.getString(resId)
    }

    fun setMessage(@StringRes resId: Int){
        messageText = context.resources.getString(resId)
    }

    fun setPositiveButton(@StringRes resId: Int, listener: DialogInterface.OnClickListener){
        positiveText = context.resources.getString(resId)
        positiveListener = listener
    }

    fun setPositiveListener(listener: DialogInterface.OnClickListener){
        positiveListener = listener
    }

    fun setNegativeText(@StringRes resId: Int){
        negativeText = context.resources.getString(resId)
    }

    fun setCancellationListener(listener: DialogInterface.OnCancelListener){
        this.cancellationListener = listener
    }

    fun setCancel(boolean: Boolean) {
        this.cancelable = boolean
    }

    /**
     * A Throwable that is not an Exception fills only throwable. build() then takes the hand-set
     * title path instead of resolving messages.
     */
    fun setError(error: Throwable){
        this.throwable = error
        if (error is Exception) {
            this.exception = error
        }
    }

    /**
     * Picks the title and message that match the stored error.
     */
    fun resolveErrorMessages(){
        // With no error stored, titleText and messageText are left as they are.
        if (exception == null && throwable == null) {
            return
        }
        if (exception == null) {
            // A non-Exception Throwable gets the default title and the same message id as the
            // DANGER-level branch below.
            titleText = context.resources.getString(R.string.error_title_default)
            messageText = context.resources.getString(2132017461)
            return
        }
        val resources = context.resources
        // errorCodeOf classifies the exception; any code not listed falls to the else branch.
        when (exception?.let { errorCodeOf(it) }) {
            // NO_CONNECTION, UNAUTHORIZED and NOT_FOUND set messageText to null, so those dialogs
            // show only a title.
            ErrorCode.NO_CONNECTION -> {
                titleText = resources.getString(2132017453)
                messageText = null
            }
            ErrorCode.TIMEOUT -> {
                titleText = resources.getString(2132017465)
                messageText = resources.getString(2132017464)
            }
            ErrorCode.SERVER_ERROR -> {
                titleText = resources.getString(2132017455)
                messageText = resources.getString(2132017454)
            }
            ErrorCode.MAINTENANCE -> {
                titleText = resources.getString(2132017459)
                messageText = resources.getString(2132017458)
            }
            ErrorCode.UNAUTHORIZED -> {
                titleText = resources.getString(2132017487)
                messageText = null
            }
            ErrorCode.NOT_FOUND -> {
                titleText = resources.getString(2132017460)
                messageText = null
            }
            ErrorCode.UPDATE_REQUIRED -> {
                titleText = resources.getString(2132017492)
                messageText = resources.getString(2132017489)
            }
            else -> {
                titleText = resources.getString(R.string.error_title_default)
                // The log level picks the message. DANGER gets the same id used for non-Exception
                // errors, and every other level gets the second id.
                messageText = if (exception?.let { errorLevelOf(it) } == LogLevel2.DANGER) {
                    resources.getString(2132017461)
                } else {
                    resources.getString(2132017462)
                }
            }
        }
    }

    /**
     * Shows the dialog with both positive and negative buttons.
     */
    fun showWithNegative(){

        val builder = MaterialAlertDialogBuilder(context)
        // Title
        if(exception == null){
            val title = titleText
            if (title == null) {
                builder.setTitle(context.resources.getString(R.string.error_title_default))
            } else {
                builder.setTitle(title)
            }

            val message = messageText
            if(message != null){
                builder.setMessage(message)
            }
        } else {
            // Same title and message resolution as build(), repeated here because this method
            // builds its own dialog.
            resolveErrorMessages()
            builder.setTitle(this.titleText)
            val message = messageText
            if(message != null){
                builder.setMessage(message)
            }
        }

        // Positive button
        val text = this.positiveText
        if (text == null && this.positiveListener == null) {
            applyDefaultPositiveButton(builder) { _, _ -> }
        } else if (text != null && this.positiveListener == null) {
            applyPositiveButton(builder, text) { _, _ -> }
        } else if (text == null) {
            applyDefaultPositiveButton(builder, this.positiveListener!!)
        } else {
            applyPositiveButton(builder, text, this.positiveListener!!)
        }

        // Negative button
        val negative = this.negativeText
        // With neither text nor listener, the negative button uses a fixed string id and a no-op
        // click wrapped in a one-shot guard.
        if (negative == null && negativeListener == null) {
            val listener = DialogInterface.OnClickListener { _, _ -> }
            // The flag lives in this closure, so each call gets its own; after the first click on
            // that dialog, later clicks are dropped.
            var handled = false
            // Forwards only the first click
            builder.setNegativeButton(2132017428) { dialog, which ->
                if (!handled) {
                    handled = true
                    listener.onClick(dialog, which)
                }
            }
        } else if (negative != null && this.negativeListener == null) {
            applyNegativeButton(builder, negative) { _, _ -> }
        } else if (negative == null) {
            // A listener without text gets a different fixed string id than the case above, with
            // the same one-shot guard.
            val listener = this.negativeListener!!
            var handled = false
            // Forwards only the first click
            builder.setNegativeButton(2132017431) { dialog, which ->
                if (!handled) {
                    handled = true
                    listener.onClick(dialog, which)
                }
            }
        } else {
            // With both text and listener set, the shared helper applies them unchanged.
            applyNegativeButton(
                builder,
                negative,
                this.negativeListener!!
            )
        }
        // The cancel listener is applied only here, never in build(); it can be null.
        builder.setOnCancelListener(cancellationListener)
        builder.setCancelable(cancelable)
        dismissListener?.let { builder.setOnDismissListener(it) }
        // Shows at once and keeps no reference, unlike build(), which returns the dialog.
        builder.create().show()
    }

}
