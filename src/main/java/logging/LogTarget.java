package logging;

import okhttp3.logging.HttpLoggingInterceptor;

import timber.log.Timber;

/**
 * The HTTP logger ApiClientConfig hands its HttpLoggingInterceptor, one kind per environment
 * (9 DEVELOP, 10 STAGING, 11 the others); each writes the line to Timber.
 */
public final class LogTarget implements HttpLoggingInterceptor.Logger {
    public final int kind;

    public LogTarget(int kind) {
        this.kind = kind;
    }

    @Override
    public void log(String message) {
        Timber.Forest.d(message);
    }
}
