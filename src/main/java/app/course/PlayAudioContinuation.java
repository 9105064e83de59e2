/*
 * Coroutine body that starts playback of all audio entities on a page through the activity's audio
 * player. The player receives the activity, its playbackSource, the page's entity list, a null
 * argument and a PlayAudioListener carrying the autoPlay flag and the activity. create copies
 * activity, page and flag into a new instance, and invoke runs that copy at once.
 */
package app.course;

import audio.PlayAudioListener;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import executor.CoroutineUtils;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import java.util.List;
import jp.co.valnerio.lanbelix.domain.entity.BookAudioEntity;
import jp.co.valnerio.lanbelix.domain.entity.BookReadPageEntity;
import jp.co.valnerio.lanbelix.viewcontroller.course.CourseUnitListActivity;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class PlayAudioContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final CourseUnitListActivity activity;
    public final BookReadPageEntity page;
    public final boolean autoPlay;

    public PlayAudioContinuation(CourseUnitListActivity activity, BookReadPageEntity page, boolean autoPlay, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
        this.page = page;
        this.autoPlay = autoPlay;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new PlayAudioContinuation(this.activity, this.page, this.autoPlay, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        PlayAudioContinuation lambda = (PlayAudioContinuation) create((CoroutineScope) obj, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        CoroutineUtils.throwOnFailure(obj);
        // The entity list is fetched when the body runs, not when the continuation is built.
        List<BookAudioEntity> allEntity = this.page.getAllEntity();
        int marker = CourseUnitListActivity.COMPANION_MARKER;
        CourseUnitListActivity activity = this.activity;
        // play is called without suspending, so the body completes in one step and always returns
        // Unit.
        activity.getAudioComponent().getPlayer().play(activity, activity.playbackSource, allEntity, null, new PlayAudioListener(this.autoPlay, activity));
        return Unit.INSTANCE;
    }
}
