/*
 * Sets the reader activity's title to the book's short name. invoke builds a fresh instance
 * through create, which copies the activity and entity, and runs its body once, returning Unit
 * without suspending.
 */
package app.lanbelix.viewflow;

import jp.co.valnerio.lanbelix.domain.entity.BookEntity;
import jp.co.valnerio.lanbelix.domain.entity.BookInfo;
import jp.co.valnerio.lanbelix.viewcontroller.PDFActivity;

public final class ShowBookNameCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final PDFActivity activity;
    public final BookEntity entity;

    public ShowBookNameCoroutine(PDFActivity activity, BookEntity entity, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
        this.entity = entity;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        // The first argument is ignored; only the captured activity and entity carry over.
        return new ShowBookNameCoroutine(this.activity, this.entity, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        ShowBookNameCoroutine coroutine = (ShowBookNameCoroutine) create(coroutineScope, (kotlin.coroutines.Continuation) continuation);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        BookInfo info;
        // Rethrows a failed result before the title changes.
        kotlin.ResultKt.throwOnFailure(result);
        BookEntity bookEntity = this.entity;
        // A null entity or null info gives a null title; otherwise the value from getNameShort is
        // passed as it is, even if null.
        this.activity.setTitle((bookEntity == null || (info = bookEntity.getInfo()) == null) ? null : info.getNameShort());
        return kotlin.Unit.INSTANCE;
    }
}
