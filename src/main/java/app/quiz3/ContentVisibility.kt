package app.quiz3

/** Where the rapid-reading text stands: not loaded, scrolling, hidden for the question, or read to its end. */
enum class ContentVisibility { unload, loaded, hide, finished }
