// Cut from app/ui/clicks/ClickDispatcher.kt onClick(): kinds 15 (quizdialog.QuizClosableFragment, which no
// file holds), 24 (PlayerFragment.refreshPlayer, missing) and 25 (QuizQuestionFragment.selectAnswer(Int),
// missing). Nothing constructs ClickDispatcher with these kinds. Out of the build.

            15 -> {
                val fragment = target as QuizClosableFragment
                // Closing is signalled to the parent through the fragment result API under
                // requestKey. The bundle carries only the close key, with an empty value.
                val result = bundleOf("BUNDLE_CLOSE_KEY" to "")
                fragment.getParentFragmentManager().setFragmentResult(fragment.requestKey, result)
            }
            24 -> {
                val fragment = target as PlayerFragment
                try {
                    // A failed refresh is only logged, and the player stays as it was.
                    fragment.refreshPlayer()
                } catch (t: Throwable) {
                    Timber.e(t)
                }
            }
            25 -> {
                val fragment = target as QuizQuestionFragment
                // The tapped view gets white text on the selected colour. Every other answer goes
                // back to unselected text on a transparent background.
                fragment.answerViews.forEach { answerView ->
                    if (v != answerView) {
                        answerView.setTextColor(ContextCompat.getColor(fragment.requireContext(), R.color.answerUnselectedText))
                        answerView.setBackgroundColor(ContextCompat.getColor(fragment.requireContext(), android.R.color.transparent))
                    } else {
                        answerView.setTextColor(ContextCompat.getColor(fragment.requireContext(), android.R.color.white))
                        answerView.setBackgroundColor(ContextCompat.getColor(fragment.requireContext(), R.color.answerSelected))
                    }
                }

                // If the clicked view is not one of the answer views, the index falls back to 0,
                // so the first answer is chosen.
                var selectedIndex = fragment.answerViews.indexOfFirst { it == v }
                selectedIndex = if (selectedIndex != -1) selectedIndex else 0

                // selectAnswer runs on the main thread after this click handler returns. The
                // coroutine lives in GlobalScope, so it is not tied to the fragment's lifecycle.
                GlobalScope.launch(Dispatchers.Main) {
                    fragment.selectAnswer(selectedIndex)
                }
            }
