/*
 * Extension helpers that attach click listeners to a View and map a boolean to its visibility.
 */
package app.permission3

import android.view.View

import booktop.quiz.ClickActionListener

import app.course.ActionClickListener

fun View.setCopyOnClick(text: CharSequence){
    setOnClickListener(ActionClickListener(text, 3))
}

fun View.setVisible(visible: Boolean){
    // 0 and 8 are View.VISIBLE and View.GONE, so hidden views take no layout space.
    var value = if (visible) 0 else 8

    setVisibility(value)
}

fun View.setDebouncedClick(listener: View.OnClickListener){
    val lastClickTime = kotlin.jvm.internal.Ref.LongRef()

    setOnClickListener(ClickActionListener(lastClickTime, listener, this, 5))
}
