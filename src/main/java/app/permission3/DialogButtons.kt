package app.permission3

import android.content.DialogInterface
import android.os.SystemClock
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlin.jvm.internal.Ref

fun applyDefaultPositiveButton(builder: MaterialAlertDialogBuilder, listener: DialogInterface.OnClickListener) {
    // Each call makes its own last-click time and gives it only to this listener.
    val lastClickTime = Ref.LongRef()
    val wrapped = DebouncedDialogClickListener(lastClickTime, listener, 0)
    // The default text is read from a string resource.
    builder.setPositiveButton(2132017431, wrapped)
}

fun applyPositiveButton(builder: MaterialAlertDialogBuilder, text: CharSequence, listener: DialogInterface.OnClickListener) {
    val lastClickTime = Ref.LongRef()
    val wrapped = DebouncedDialogClickListener(lastClickTime, listener, 2)
    builder.setPositiveButton(text, wrapped)
}

fun applyNegativeButton(builder: MaterialAlertDialogBuilder, text: CharSequence, listener: DialogInterface.OnClickListener) {
    val lastClickTime = Ref.LongRef()
    val wrapped = DebouncedDialogClickListener(lastClickTime, listener, 1)
    builder.setNegativeButton(text, wrapped)
}

/**
 * Passes a dialog button click on, unless the same button was clicked less than a second before.
 * [kind] tells the buttons apart (0 default positive, 1 negative, 2 positive).
 */
class DebouncedDialogClickListener(
    private val lastClickTime: Ref.LongRef,
    private val listener: DialogInterface.OnClickListener,
    val kind: Int
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        val now = SystemClock.elapsedRealtime()
        if (lastClickTime.element != 0L && now - lastClickTime.element < 1000L) return
        lastClickTime.element = now
        listener.onClick(dialog, which)
    }
}
