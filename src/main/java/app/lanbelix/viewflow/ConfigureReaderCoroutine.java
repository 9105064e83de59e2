/*
 * Fills a reader settings object for opening a PDF at a chosen page, then calls its a(). The
 * coroutine body sets the settings' fields from the page number, the activity and fixed values.
 * create copies the captured settings, page and activity into a new instance tied to a fresh
 * continuation. invoke runs that copy's body once and returns unit; the body has no suspension
 * point, so it completes within that single call.
 */
package app.lanbelix.viewflow;

import jp.co.valnerio.lanbelix.viewcontroller.PDFActivity;

public final class ConfigureReaderCoroutine extends fd.i_2 implements md.n_2 {
    public final N5.e_2 settings;
    public final int pageNumber;
    public final PDFActivity activity;

    public ConfigureReaderCoroutine(N5.e_2 readerSettings, int i, PDFActivity pDFActivity, dd.d_2 continuation) {
        super(2, continuation);
        this.settings = readerSettings;
        this.pageNumber = i;
        this.activity = pDFActivity;
    }

    @Override
    public final dd.d_2 create(Object obj, dd.d_2 continuation) {
        return new ConfigureReaderCoroutine(this.settings, this.pageNumber, this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ConfigureReaderCoroutine coroutine = (ConfigureReaderCoroutine) create((Ce.A_2) obj, (dd.d_2) obj2);
        Zc.y_2 unit = Zc.y_2.a;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ed.a_2 coroutineSingletons = ed.a_2.COROUTINE_SUSPENDED;
        T7.b_2.d0(obj);
        // Page numbers start at 1, the viewer's default page index at 0.
        this.settings.h = this.pageNumber - 1;
        // The same activity object is also stored in c, e and f below.
        this.settings.d = this.activity;
        this.settings.j = true;
        this.settings.c = this.activity;
        this.settings.e = this.activity;
        this.settings.k = "PDF_PASSWORD_PLACEHOLDER";
        this.settings.o = U5.a_2.WIDTH;
        this.settings.i = true;
        this.settings.q = true;
        this.settings.n = true;
        this.settings.p = true;
        this.settings.m = 10;
        this.settings.f = this.activity;
        // Called only after every field above is set; with pageNumber 5, h already holds 4 when
        // a() runs.
        this.settings.a();
        return Zc.y_2.a;
    }
}
