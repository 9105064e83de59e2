/*
 * Loads a PDF into the reader activity, moves its page slider to the same start page, then records
 * a page-read event. The start page is the activity's initialPage if set. Otherwise it is the
 * saved read entity's current page, or page 1 when neither exists. create and invoke build a fresh
 * instance per run whose body completes without suspending.
 */
package app.lanbelix.viewflow;

import android.net.Uri;

import jp.co.valnerio.lanbelix.domain.entity.BookUsageEntity;
import jp.co.valnerio.lanbelix.viewcontroller.PDFActivity;

import app.quiz2.ReaderEvent;

public final class OpenBookCoroutine extends fd.i_2 implements md.n_2 {
    public final PDFActivity activity;
    public final Uri uri;

    public OpenBookCoroutine(PDFActivity pDFActivity, Uri uri, dd.d_2 continuation) {
        super(2, continuation);
        this.activity = pDFActivity;
        this.uri = uri;
    }

    @Override
    public final dd.d_2 create(Object obj, dd.d_2 continuation) {
        return new OpenBookCoroutine(this.activity, this.uri, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        OpenBookCoroutine coroutine = (OpenBookCoroutine) create((Ce.A_2) obj, (dd.d_2) obj2);
        Zc.y_2 unit = Zc.y_2.a;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ed.a_2 coroutineSingletons = ed.a_2.COROUTINE_SUSPENDED;
        T7.b_2.d0(obj);
        Integer num = this.activity.initialPage;
        // An explicit initialPage wins even when a read entity also exists.
        if (num != null) {
            PDFActivity.loadPdf(this.activity, this.uri, num.intValue());
            this.activity.getBookSlider().setPage(num.intValue());
        } else if (this.activity.readEntity != null) {
            BookUsageEntity.ReadEntity readEntity = this.activity.readEntity;
            // A null readEntity at this point falls back to page 1, as in the last branch.
            int page = readEntity != null ? readEntity.getCurrentPageNumber() : 1;
            // Example: initialPage null and a read entity at page 12 send 12 to both loadPdf and
            // the slider.
            PDFActivity.loadPdf(this.activity, this.uri, page);
            this.activity.getBookSlider().setPage(page);
        } else {
            PDFActivity.loadPdf(this.activity, this.uri, 1);
            this.activity.getBookSlider().setPage(1);
        }
        // Recorded after loading, whichever branch chose the page.
        this.activity.trackEvent(ReaderEvent.READ_PAGE, new PdfAction(this.activity, 2));
        return Zc.y_2.a;
    }
}
