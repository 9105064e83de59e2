/*
 * Coroutine body that applies a FeedbackState to the ShadowingFragment's playback and feedback
 * controls, without suspending. It first stores the state on the fragment. It then uses the
 * state's ordinal to decide which of eight views are enabled. Finally it sets every disabled view
 * to half opacity and every enabled one to full opacity. create() copies the captured state into
 * each new instance, so every launch applies the state it was built with.
 */
package app.quiz3;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ButtonStateCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final ShadowingFragment this$0;
    /**
     * State captured when the coroutine was built; it is written to the fragment and drives the
     * branch below.
     */
    public final FeedbackState $it;

    public ButtonStateCoroutine(ShadowingFragment shadowingFragment, FeedbackState feedbackState, Continuation continuation) {
        super(2, continuation);
        this.this$0 = shadowingFragment;
        this.$it = feedbackState;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return new ButtonStateCoroutine(this.this$0, this.$it, continuation);
    }

    @Override
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        return ((ButtonStateCoroutine) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        ShadowingFragment shadowingFragment = this.this$0;
        // Stored before any view changes, so the fragment's field already holds the new state
        // while the buttons are updated.
        this.this$0.feedbackState = this.$it;
        // Branches on declaration order, so reordering the FeedbackState constants changes which
        // buttons each state enables. Ordinals other than 0, 1 and 2 leave every enabled flag as
        // it was, and only the alpha pass below runs.
        int i = this.$it.ordinal();
        // Ordinal 0 enables all eight views and resets both play-button pairs to their fixed image
        // resources.
        if (i == 0) {
            shadowingFragment.getPlayExampleBtn().setEnabled(true);
            shadowingFragment.getPlayExampleBtnOpen().setEnabled(true);
            shadowingFragment.getPlayUserVoiceBtn().setEnabled(true);
            shadowingFragment.getPlayUserVoiceBtnOpen().setEnabled(true);
            shadowingFragment.getRetryBtn().setEnabled(true);
            shadowingFragment.getRetryBtnOpen().setEnabled(true);
            shadowingFragment.getFeedbackMainView().setEnabled(true);
            shadowingFragment.getNextBtnOpen().setEnabled(true);
            shadowingFragment.getPlayExampleBtn().setImageResource(2131230936);
            shadowingFragment.getPlayExampleBtnOpen().setImageResource(2131230936);
            shadowingFragment.getPlayUserVoiceBtn().setImageResource(2131230938);
            shadowingFragment.getPlayUserVoiceBtnOpen().setImageResource(2131230938);
        } else if (i == 1) {
            shadowingFragment.getPlayExampleBtn().setEnabled(true);
            shadowingFragment.getPlayExampleBtnOpen().setEnabled(true);
            shadowingFragment.getPlayUserVoiceBtn().setEnabled(false);
            shadowingFragment.getPlayUserVoiceBtnOpen().setEnabled(false);
            shadowingFragment.getRetryBtn().setEnabled(false);
            shadowingFragment.getRetryBtnOpen().setEnabled(false);
            shadowingFragment.getFeedbackMainView().setEnabled(false);
            shadowingFragment.getNextBtnOpen().setEnabled(false);
        } else if (i == 2) {
            shadowingFragment.getPlayExampleBtn().setEnabled(false);
            shadowingFragment.getPlayExampleBtnOpen().setEnabled(false);
            shadowingFragment.getPlayUserVoiceBtn().setEnabled(true);
            shadowingFragment.getPlayUserVoiceBtnOpen().setEnabled(true);
            shadowingFragment.getRetryBtn().setEnabled(false);
            shadowingFragment.getRetryBtnOpen().setEnabled(false);
            shadowingFragment.getFeedbackMainView().setEnabled(false);
            shadowingFragment.getNextBtnOpen().setEnabled(false);
        }
        // Alpha is derived from the enabled flag just set, not from the state, so each view shows
        // 1.0 when usable and 0.5 when not. For ordinal 1, for example, the two example-play
        // buttons end at 1.0 and the other six at 0.5.
        if (shadowingFragment.getPlayExampleBtn().isEnabled()) {
            shadowingFragment.getPlayExampleBtn().setAlpha(1.0f);
        } else {
            shadowingFragment.getPlayExampleBtn().setAlpha(0.5f);
        }
        if (shadowingFragment.getPlayExampleBtnOpen().isEnabled()) {
            shadowingFragment.getPlayExampleBtnOpen().setAlpha(1.0f);
        } else {
            shadowingFragment.getPlayExampleBtnOpen().setAlpha(0.5f);
        }
        if (shadowingFragment.getPlayUserVoiceBtn().isEnabled()) {
            shadowingFragment.getPlayUserVoiceBtn().setAlpha(1.0f);
        } else {
            shadowingFragment.getPlayUserVoiceBtn().setAlpha(0.5f);
        }
        if (shadowingFragment.getPlayUserVoiceBtnOpen().isEnabled()) {
            shadowingFragment.getPlayUserVoiceBtnOpen().setAlpha(1.0f);
        } else {
            shadowingFragment.getPlayUserVoiceBtnOpen().setAlpha(0.5f);
        }
        if (shadowingFragment.getRetryBtn().isEnabled()) {
            shadowingFragment.getRetryBtn().setAlpha(1.0f);
        } else {
            shadowingFragment.getRetryBtn().setAlpha(0.5f);
        }
        if (shadowingFragment.getRetryBtnOpen().isEnabled()) {
            shadowingFragment.getRetryBtnOpen().setAlpha(1.0f);
        } else {
            shadowingFragment.getRetryBtnOpen().setAlpha(0.5f);
        }
        if (shadowingFragment.getFeedbackMainView().isEnabled()) {
            shadowingFragment.getFeedbackMainView().setAlpha(1.0f);
        } else {
            shadowingFragment.getFeedbackMainView().setAlpha(0.5f);
        }
        if (shadowingFragment.getNextBtnOpen().isEnabled()) {
            shadowingFragment.getNextBtnOpen().setAlpha(1.0f);
        } else {
            shadowingFragment.getNextBtnOpen().setAlpha(0.5f);
        }
        return Unit.INSTANCE;
    }
}
