// Cut from app/quiz3/QuizPagerFragment.kt onCreateView() (after the hint buttons are found, before
// `return view`): the hint buttons' click handlers. getHintOne(), getHintTwo() and
// showHintAnimation(String) are members no file holds, and QuizEntity (the quiz data) has no hint
// fields for them to read. Out of the build.

        hintOneButton.setOnClickListener {
            val hint = getHintOne()
            // Shown only for non-empty hints; the literal text "null" is skipped too.
            if (hint.isNullOrEmpty().not() && hint != "null") {
                showHintAnimation(hint)
            }

        }
        hintTwoButton.setOnClickListener {
            val hint = getHintTwo()
            if (hint.isNullOrEmpty().not() && hint != "null") {
                showHintAnimation(hint)
            }
        }
