// Cut from app/quiz3/AnswerQuizFragment.kt onCreateView() (before `return inflate`): the titleView's
// global layout listener, app.render.GlobalLayoutListener(this, 1) (import app.render.GlobalLayoutListener),
// a class no file holds and whose behaviour nothing in the tree shows. Out of the build.

		// The global layout listener is attached only when the layout has a titleView.
		val w = this.titleView
		if (w != null) {
			val viewTreeObserver = w.getViewTreeObserver()
			if (viewTreeObserver != null) {
				viewTreeObserver.addOnGlobalLayoutListener(
					GlobalLayoutListener(this, 1)
				)
			}
		}
