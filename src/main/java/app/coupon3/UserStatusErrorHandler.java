package app.coupon3;

import androidx.lifecycle.V;

import timber.log.Timber;

/**
 * Exception handler that logs the failure, then launches a coroutine to hand the throwable to the
 * view model.
 */
public final class UserStatusErrorHandler extends dd.a_2
        implements Ce.y_2 {
    public final int kind;
    public final CouponViewModel viewModel;

    public UserStatusErrorHandler(CouponViewModel viewModel, int kind) {
        super(Ce.x_2.a);
        this.kind = kind;
        this.viewModel = viewModel;
    }

    @Override
    public final void handleException(dd.i_2 context, Throwable throwable) {
        switch (kind) {
            case 0:
                Timber.a.q("onChangeUserStatus");
                Timber.a.e(throwable);
                // Kind 0 passes the error to ErrorStateUpdater. Any other kind passes it to
                // EmitLoadFailure.
                Ce.D_2.v(V.j(this.viewModel),
                        context,
                        null,
                        new ErrorStateUpdater(this.viewModel, throwable, null),
                        2);

                break;
            default:
                Timber.a.q("lanbelixUserAPI");
                Timber.a.e(throwable);
                Ce.D_2.v(V.j(this.viewModel),
                        context,
                        null,
                        new EmitLoadFailure(this.viewModel, throwable, null),
                        2);
        }
    }
}
