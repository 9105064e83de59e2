/*
 * Implements a view binding whose root layout is kept in first and whose content view is kept in
 * second, with kind recording which constructor built it; getRoot and container read these fields
 * back by casting.
 */
package app.support

import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

class ComponentHolder : ViewBinding {

    val kind: Int

    var first: Any? = null
    var second: Any? = null

    constructor(first: Any?, kind: Int, second: Any?) {
        this.kind = kind
        this.first = first
        this.second = second
    }

    constructor(root: ConstraintLayout, view: WebView, content: ConstraintLayout) {
        kind = 3
        this.first = root
        this.second = content
    }

    /**
     * Kind 4 stores only root and content; the three buttons and the other TextView are not kept.
     */
    constructor(root: ConstraintLayout, button: Button, button1: Button, button2: Button, view: TextView, content: TextView) {
        kind = 4
        this.first = root
        this.second = content
    }

    /** Kind 3's content layout (the SelbeRo word screen reads it as its binding's container). */
    val container: ConstraintLayout
        get() = this.second as ConstraintLayout

    /**
     * Casts first, so a holder made by the generic constructor with a first that is not a
     * ConstraintLayout throws here.
     */
    override fun getRoot(): View {
        return (this.first as ConstraintLayout)
    }
}
