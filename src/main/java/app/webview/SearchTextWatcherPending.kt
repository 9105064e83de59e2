// Out of the build: SearchTextWatcher.onTextChanged's mode 1, cut unchanged. PlaybackController is in
// no file of the tree, and no caller constructs a SearchTextWatcher with mode 1.
package app.webview

import playback.PlaybackController

// in SearchTextWatcher.onTextChanged, when (mode):
//            1 -> {
//                (target as PlaybackController?)?.stop()
//            }
