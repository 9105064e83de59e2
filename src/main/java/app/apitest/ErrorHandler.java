/*
 * Coroutine exception handler tied to ApiTestViewModel. Each exception it receives is logged
 * through Timber and then handed to a newly launched coroutine that carries the view model and the
 * throwable. It keeps no state beyond its two final fields, so one instance can serve any number
 * of failures.
 */
package app.apitest;

import androidx.lifecycle.V;

import timber.log.Timber;

import coroutine.CoroutineExceptionHandler;
import coroutine.CoroutineLauncher;
import coroutine.DefaultDispatchers;

import coroutinecontext.CoroutineContext;
import coroutinecontext.CoroutineContextType;

public final class ErrorHandler extends CoroutineContextType implements CoroutineExceptionHandler {
    /**
     * Fixed at construction: 0 routes exceptions to EmitErrorCoroutine, and any other value routes
     * them to EmitFailureCoroutine.
     */
    public final int kind;
    public final ApiTestViewModel viewModel;

    public ErrorHandler(ApiTestViewModel apiTestViewModel, int kind) {
        super(DefaultDispatchers.KEY);
        this.kind = kind;
        this.viewModel = apiTestViewModel;
    }

    @Override
    public final void handleException(CoroutineContext context, Throwable exception) {
        switch (this.kind) {
            case 0:
                Timber.a.e(exception);
                // Reporting runs in the view model's scope with its default context.
                CoroutineLauncher.launch(V.j(this.viewModel), null, null, new EmitErrorCoroutine(this.viewModel, exception, null), 3);
                return;
            default:
                Timber.a.e(exception);
                CoroutineLauncher.launch(V.j(this.viewModel), null, null, new EmitFailureCoroutine(this.viewModel, exception, null), 3);
                return;
        }
    }
}
