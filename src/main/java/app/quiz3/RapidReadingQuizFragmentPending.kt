// Cut from app/quiz3/RapidReadingQuizFragment.kt (the WebView setup, before its webViewClient is set):
// the passage WebView's touch listener, touch.DispatchingTouchListener(this, 3) (import
// touch.DispatchingTouchListener), a class no file holds (touch.ClickListenerHolder has only the course
// quiz's kind 4) whose kind 3 nothing in the tree shows. Out of the build.

            longSentenceWebView.setOnTouchListener(DispatchingTouchListener(this, 3))
