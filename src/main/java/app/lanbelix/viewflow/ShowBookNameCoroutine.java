package app.lanbelix.viewflow;

import jp.co.valnerio.lanbelix.domain.entity.BookEntity;
import jp.co.valnerio.lanbelix.domain.entity.BookInfo;
import jp.co.valnerio.lanbelix.viewcontroller.PDFActivity;

/**
 * Sets the PDF activity's toolbar title to the short name of the book.
 */
public final class ShowBookNameCoroutine extends fd.i_2 implements md.n_2 {
    public final PDFActivity activity;
    public final BookEntity entity;

    public ShowBookNameCoroutine(PDFActivity pDFActivity, BookEntity bookEntity, dd.d_2 continuation) {
        super(2, continuation);
        this.activity = pDFActivity;
        this.entity = bookEntity;
    }

    @Override
    public final dd.d_2 create(Object obj, dd.d_2 continuation) {
        return new ShowBookNameCoroutine(this.activity, this.entity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ShowBookNameCoroutine coroutine = (ShowBookNameCoroutine) create((Ce.A_2) obj, (dd.d_2) obj2);
        Zc.y_2 unit = Zc.y_2.a;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        BookInfo info;
        ed.a_2 coroutineSingletons = ed.a_2.COROUTINE_SUSPENDED;
        T7.b_2.d0(obj);
        BookEntity bookEntity = this.entity;
        // A null entity, or an entity whose info is null, passes null as the title instead of
        // throwing.
        this.activity.setToolbarTitle((bookEntity == null || (info = bookEntity.getInfo()) == null) ? null : info.getNameShort());
        return Zc.y_2.a;
    }
}
