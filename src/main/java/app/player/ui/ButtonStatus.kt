package app.player.ui

/**
 * Where a draggable word button is: in its home row, dropped in the answer area, or a greyed
 * placeholder (shadow) left behind while it is elsewhere.
 */
enum class ButtonStatus {
    HOME,
    SHADOW,
    DROP,
}
