package app.browser;

import Ce.D_2;
import Ce.L_2;
import Ce.x_2;

import androidx.lifecycle.V;
import androidx.lifecycle.a0_2;

import app.coupon3.CoroutineErrorLogger;

import app.util.ValueChecks;

import booktop.ViewModelFactory;

import data.AuthRepository;
import data.MarkSheetReadingBinding;

import lesson.LessonRepository;

import notification.NotificationRepository;

import progress.ProgressRepository;

import quiz.QuizRepository;

import settings.SettingsRepository;

import java.util.Arrays;

import timber.log.Timber;

/**
 * Holds the seven repositories passed to the constructor; none of them is null-checked here.
 */
public final class MainViewModel extends a0_2 {
    public static final ViewModelFactory DEFAULT_CONFIG = new ViewModelFactory(22);
    public final AuthRepository authRepository;
    public final MarkSheetReadingBinding courseRepository;
    public final LessonRepository lessonRepository;
    public final NotificationRepository notificationRepository;
    public final ProgressRepository progressRepository;
    public final QuizRepository quizRepository;
    public final SettingsRepository settingsRepository;

    public MainViewModel(AuthRepository authRepository, MarkSheetReadingBinding courseRepository, LessonRepository lessonRepository, QuizRepository quizRepository, ProgressRepository progressRepository, SettingsRepository settingsRepository, NotificationRepository notificationRepository) {
        this.authRepository = authRepository;
        this.courseRepository = courseRepository;
        this.lessonRepository = lessonRepository;
        this.quizRepository = quizRepository;
        this.progressRepository = progressRepository;
        this.settingsRepository = settingsRepository;
        this.notificationRepository = notificationRepository;
        String uuid = ValueChecks.randomUuidFor("toString(...)");
        // Logs the thread id, the thread name and a UUID made for this instance, so separate view
        // model instances can be told apart in the log.
        Timber.a.c(String.format("Current Thread: %d, name: %s, ViewModel UUID: %s", Arrays.copyOf(new Object[]{ValueChecks.currentThreadId(), Thread.currentThread().getName(), uuid}, 3)));
    }

    public final void loadData() {
        // A new logger is made on each loadData call and shared by both tasks below.
        CoroutineErrorLogger coroutineErrorLogger = new CoroutineErrorLogger(x_2.a, 2);
        // Read only so that the dispatchers class is initialized.
        Je.e_2 dispatcher = L_2.a;
        // Both tasks get the same context, Je.d_2.b combined with that logger. LoadAllTasks is
        // handed over first, then RefreshTask.
        D_2.v(V.j(this), Je.d_2.b.plus(coroutineErrorLogger), null, new LoadAllTasks(this, null), 2);
        D_2.v(V.j(this), Je.d_2.b.plus(coroutineErrorLogger), null, new RefreshTask(this, null), 2);
    }
}
