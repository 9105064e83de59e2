package app.player.ui

import jp.co.valnerio.lanbelix.domain.entity.BookIndexDetailEntity

/** Told when the tag of a book-index row is tapped, with that row's entry (the book index screen). */
interface IndexListener {
    fun onIndexClicked(entry: BookIndexDetailEntity)
}
