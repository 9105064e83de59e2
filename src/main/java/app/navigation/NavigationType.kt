package app.navigation

// How a bridge message asks to move: the "nav" and "raw" schemes, or nothing.
enum class NavigationType {
    NONE,
    NAVIGATE,
    RAW,
}
