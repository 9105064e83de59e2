/*
 * Runs a single text query against four targets in one coroutine step: the SkuListViewModel, the
 * SyncingBookStore, the PdfLibraryViewModel and the AudioLibraryViewModel, in that order. The
 * query text comes from the shared MutableState given at construction. invoke builds a fresh
 * instance through create, which copies all five references, and then runs invokeSuspend, which
 * returns Unit without suspending.
 */
package app.coroutines;

import app.bookshelf.AudioLibraryViewModel;
import app.bookshelf.PdfLibraryViewModel;
import app.bookshelf.SkuListViewModel;
import app.bookshelf.SyncingBookStore;

import executor.CoroutineUtils;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

public final class SubmitFieldsTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SkuListViewModel nameState;
    public final SyncingBookStore emailState;
    public final PdfLibraryViewModel phoneState;
    public final AudioLibraryViewModel addressState;
    /**
     * Compose state holding the text to search, and it is read at run time rather than at
     * construction.
     */
    public final MutableState textState;

    public SubmitFieldsTask(SkuListViewModel nameState, SyncingBookStore emailState, PdfLibraryViewModel phoneState, AudioLibraryViewModel addressState, MutableState textState, Continuation continuation) {
        super(2, continuation);
        this.nameState = nameState;
        this.emailState = emailState;
        this.phoneState = phoneState;
        this.addressState = addressState;
        this.textState = textState;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // All five references pass unchanged to the new instance, and the scope value is not kept.
        return new SubmitFieldsTask(this.nameState, this.emailState, this.phoneState, this.addressState, this.textState, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((SubmitFieldsTask) this.create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        CoroutineUtils.throwOnFailure(object);
        // The state is read once for each search call instead of once up front, so each target
        // gets the value current at its own call. The cast to String throws ClassCastException if
        // the state holds another type.
        State mutableStateState = this.textState;
        // The order is fixed: the list view model is searched first and the audio view model last.
        this.nameState.search((String) mutableStateState.getValue());
        this.emailState.search((String) mutableStateState.getValue());
        this.phoneState.search((String) mutableStateState.getValue());
        this.addressState.search((String) mutableStateState.getValue());
        return Unit.INSTANCE;
    }
}
