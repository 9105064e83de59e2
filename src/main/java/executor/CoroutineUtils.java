package executor;

/**
 * Helpers the hand-written coroutine and factory bodies call.
 */
public final class CoroutineUtils {
    private CoroutineUtils() {}

    /** Rethrows when a resumed coroutine was handed a failure instead of a value. */
    public static void throwOnFailure(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
    }

    /** A provider must never hand out null. */
    public static <T> T checkNotNull(T value) {
        if (value == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return value;
    }

    public static app.obmevio.ObmeVioSyncUseCase createObmeVioService(jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore kvStore, app.data.QuizRealmStore db) {
        return app.obmevio.ObmeVioSyncUseCase.create(kvStore, db);
    }
}
