// Cut from app/quiz3/QuizFragment.kt startQuizTimer() (after startTime is reset): the launch of
// quizTimerLoop(QuizFragment), a suspend function no file holds. What it does can't be read: the only
// neighbour measuring from a start time (io.sentry.android.core.c_2 kind 10) reads QuizFragment members
// no file holds either (thresholdReached, onThresholdReached, timeUpEnabled, onTimeUp). Out of the build.

        launch(ErrorLogHandler(CoroutineExceptionHandler.Key, 4)) {
            quizTimerLoop(this@QuizFragment)
        }
