package util

import android.view.View

/** Reads a settings card out as the value it shows: the card's content description is that text. */
fun setCardDescription(card: View, text: CharSequence?) {
    card.contentDescription = text
}
