package analytics.events;

import Zc.LazyValue2;
import Zc.y_2;

import util.EnumEntriesFactory;

import app.viewmodel3.LambdaDispatcher;

import dd.d_2;

import ed.a_2;

import fd.i_2;

import Fe.Callback;
import Fe.ErrorCollector;
import Fe.G_2;
import Fe.HomeViewModel;

public abstract class BaseViewModel extends androidx.lifecycle.a0_2 {
    /**
     * Both values are created on the first getValue(), not at construction.
     */
    public final LazyValue2 lazyFlow = EnumEntriesFactory.createLazy(new LambdaDispatcher(this, 13));
    public final LazyValue2 lazyState = EnumEntriesFactory.createLazy(EvalStateCommand.INSTANCE);

    public abstract Object getInitialState();

    public final Callback getStateFlow() {
        return new Callback(((HomeViewModel) lazyState.getValue()));
    }

    public final Object dispatch(d_2 continuation, Object obj) {
        Object result = ((HomeViewModel) lazyState.getValue()).send(obj, continuation);
        a_2 coroutineSingletons = a_2.COROUTINE_SUSPENDED;
        // Passes the suspension marker through when send suspends. Otherwise it returns y_2.a.
        return (result == coroutineSingletons) ? result : y_2.a;
    }

    /**
     * Posts through lazyFlow, creating it on first use.
     */
    public final void emit(Object obj, i_2 suspendLambda) {
        ((ErrorCollector) (G_2) lazyFlow.getValue()).post(obj, suspendLambda);
        a_2 coroutineSingletons = a_2.COROUTINE_SUSPENDED;
    }
}
