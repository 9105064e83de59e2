/*
 * Pushes one audio setting snapshot into a media controller: playback speed first, then repeat
 * mode and shuffle flag, both derived from the repeat type, then a custom command carrying the
 * extra bundle. Each of the three settings takes the same path on the controller's inner object: a
 * connection check, a check with a fixed command number, a request handed to it, and a local state
 * update with a listener notice only when the value changed. The body never suspends, so invoke
 * runs the whole sequence in one call.
 */
package app.audio.playback;

import android.os.Bundle;

import jp.co.valnerio.lanbelix.domain.entity.AudioSettingEntity;
import jp.co.valnerio.lanbelix.service.AudioService2;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import p2.O_2;

import s2.l;

import app.analytics2.D_2;
import app.analytics2.E_2;
import app.analytics2.F_2;
import app.analytics2.H_2;
import app.analytics2.V0_2;
import app.analytics2.b1_2;
import app.analytics2.u_2;

public final class ApplyPlaybackSettingsContinuation extends SuspendLambda implements Function2 {
   public final Bundle $extra;
   public final AudioSettingEntity.RepeatType $repeatType;
   public final AudioSettingEntity.Speed $speed;
   public final u_2 this_sendSettingsWhenReady;

   public ApplyPlaybackSettingsContinuation(u_2 controller, AudioSettingEntity.Speed speed, AudioSettingEntity.RepeatType repeatType, Bundle extra, Continuation continuation) {
      super(2, continuation);
      this.$speed = speed;
      this.this_sendSettingsWhenReady = controller;
      this.$repeatType = repeatType;
      this.$extra = extra;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      return new ApplyPlaybackSettingsContinuation(this.this_sendSettingsWhenReady, this.$speed, this.$repeatType, this.$extra, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      // Each call works on a fresh instance from create that reuses the captured speed, repeat
      // type and bundle; the result of invokeSuspend is dropped and Unit returned.
      ApplyPlaybackSettingsContinuation continuation = (ApplyPlaybackSettingsContinuation) this.create((CoroutineScope) scope, (Continuation) completion);
      Unit unit = Unit.INSTANCE;
      continuation.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      // Rethrows if the coroutine was resumed with a failure, before any setting is touched.
      kotlin.ResultKt.throwOnFailure(result);
      float speed = this.$speed.getRawValue();
      u_2 controller = this.this_sendSettingsWhenReady;
      controller.k();
      H_2 impl = controller.c;
      // When i() is false only a log line is written and nothing changes; when j(13) is false the
      // speed is skipped with no log.
      if (impl.i()) {
         if (impl.j(13)) {
            impl.c(new D_2(speed, impl));
            O_2 parameters = impl.m.g;
            // The float comparison is exact, so re-applying the same speed still sends the request
            // but fires no listener notice; the rebuilt O_2 keeps the existing b value.
            if (parameters.a != speed) {
               parameters = new O_2(speed, parameters.b);
               impl.m = impl.m.c(parameters);
               E_2 parametersEvent = new E_2(parameters);
               l listeners = impl.h;
               listeners.c(12, parametersEvent);
               listeners.b();
            }
         }
      } else {
         s2.b_2.x("MediaController", "The controller is not connected. Ignoring setPlaybackSpeed().");
      }

      int repeatMode = this.$repeatType.getPlayerRepeatMode();
      controller.k();
      impl = controller.c;
      if (impl.i()) {
         if (impl.j(15)) {
            impl.c(new io.sentry.instrumentation.file.e_2(repeatMode, 1, impl));
            V0_2 info = impl.m;
            // Same change-only rule as for speed: info.f returns the updated state that replaces
            // impl.m, and listeners are told only on a real change.
            if (info.h != repeatMode) {
               impl.m = info.f(repeatMode);
               t3.y_2 repeatModeEvent = new t3.y_2(repeatMode, 0);
               l listeners = impl.h;
               listeners.c(8, repeatModeEvent);
               listeners.b();
            }
         }
      } else {
         s2.b_2.x("MediaController", "The controller is not connected. Ignoring setRepeatMode().");
      }

      // Shuffle has no setting of its own here; it is read from the repeat type, so the repeat
      // choice decides both modes.
      boolean shuffleMode = this.$repeatType.getPlayerShuffleMode();
      controller.k();
      impl = controller.c;
      if (impl.i()) {
         if (impl.j(14)) {
            impl.c(new com.google.firebase.messaging.s(impl, shuffleMode, 1));
            V0_2 info = impl.m;
            if (info.i != shuffleMode) {
               impl.m = info.h(shuffleMode);
               F_2 shuffleEvent = new F_2(0, shuffleMode);
               l listeners = impl.h;
               listeners.c(9, shuffleEvent);
               listeners.b();
            }
         }
      } else {
         s2.b_2.x("MediaController", "The controller is not connected. Ignoring setShuffleMode().");
      }

      b1_2 command = AudioService2.setA;
      // Sent after all three blocks whatever their outcome, with no connection check in this
      // method.
      controller.j(AudioService2.setABRepeatCmd, this.$extra);
      return Unit.INSTANCE;
   }
}
