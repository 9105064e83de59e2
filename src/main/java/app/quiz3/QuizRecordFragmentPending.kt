// Cut from app/quiz3/QuizRecordFragment.kt setRecordState(): two statements reading members no file
// holds for this screen (the other renderer, QuizStateUpdatePending.kt, has neither). Out of the build.
// (The IN_RECORD branch's dimView/recordFrameLayout were pointed at resultLayout/recordEffect, the
// result and recording-effect views this version binds.)

                    // QuizViewState.ANSWERED, after lblRecordHint's text is set:
                        // The colour changes only when a score was passed.
                        if (score != null) {
                            setBackgroundColorBasedOnScore(score)
                        }

                    // QuizViewState.WAIT_RECORD, after btnPlayUserVoice is hidden:
                        // Remaining attempts are MAX_ATTEMPTS minus attempts. For example, 3 and 1
                        // would show 2.
                        lblRecordHint.text = String.format(getString(R.string.attemptRemaining), MAX_ATTEMPTS - attempts)
