package app.lanbelix.viewflow;

import java.util.Date;

import jp.co.valnerio.lanbelix.domain.entity.BookUsageEntity;
import jp.co.valnerio.lanbelix.domain.entity.TimeEntity;
import jp.co.valnerio.lanbelix.viewcontroller.PDFActivity;

import app.audio.playback.AudioPlayerState;
import app.audio.playback.AudioProgressState;
import app.common.AppHelpers;
import app.model.AppConfig;
import app.model.Logger;
import app.quiz3.ErrorLogHandler;
import app.util4.DialogUtils;

/**
 * Records the current page, audio track index and audio position for the open book. It saves the
 * record, syncs it, and launches reader notifications.
 */
public final class SaveReadingProgressCoroutine extends fd.i_2 implements md.n_2 {
    public final PDFActivity activity;

    public SaveReadingProgressCoroutine(PDFActivity pDFActivity, dd.d_2 continuation) {
        super(2, continuation);
        this.activity = pDFActivity;
    }

    @Override
    public final dd.d_2 create(Object obj, dd.d_2 continuation) {
        return new SaveReadingProgressCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        SaveReadingProgressCoroutine coroutine = (SaveReadingProgressCoroutine) create((Ce.A_2) obj, (dd.d_2) obj2);
        Zc.y_2 unit = Zc.y_2.a;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ed.a_2 coroutineSingletons = ed.a_2.COROUTINE_SUSPENDED;
        T7.b_2.d0(obj);
        BookUsageEntity bookUsageEntity = (BookUsageEntity) this.activity.getDataRepository().getUsageRepository().findUsage(this.activity.fileMD5).b;
        // With no stored record for this file MD5, a new entity is built so the progress still has
        // a record to go into.
        if (bookUsageEntity == null) {
            bookUsageEntity = new BookUsageEntity(this.activity.fileMD5, null, null, null, null, 30, null);
        }
        BookUsageEntity.ReadEntity read = bookUsageEntity.getRead();
        read.setCurrentPageNumber(this.activity.currentPage);
        read.setAudioNumber(((AudioPlayerState) ((Fe.Y_2) this.activity.getAudioViewModel().playerState.a).getValue()).index);
        read.setAudioTime(new TimeEntity(((AudioProgressState) ((Fe.Y_2) this.activity.getAudioViewModel().progressState.a).getValue()).currentPositionMs));
        // The last-use time is the device clock at the moment of saving.
        read.setLastUse(new Date());
        bookUsageEntity.setRead(read);
        // saveUsage reports failure by returning an exception instead of throwing. A non-null
        // result is shown in an error dialog below.
        Exception excJ = this.activity.getDataRepository().getUsageRepository().saveUsage(bookUsageEntity);
        ReaderViewModel pdfViewModel = this.activity.getPdfViewModel();
        Ce.x_2 handlerKey = Ce.x_2.a;
        ErrorLogHandler errorLogHandler = new ErrorLogHandler(handlerKey, 8);
        Logger logger = AppConfig.logger;
        // The saved notification is launched only outside course or library mode. It is launched
        // before any error dialog is shown.
        if (!AppHelpers.isCourseOrLibraryMode()) {
            l2.a_2 scope = androidx.lifecycle.V.j(pdfViewModel);
            Je.e_2 dispatcher = Ce.L_2.a;
            Ce.D_2.v(scope, Je.d_2.b.plus(errorLogHandler), null, new ReaderUsageSavedCoroutine(pdfViewModel, null), 2);
        }
        if (excJ != null) {
            DialogUtils.showError(this.activity, excJ, UnitLambda.ACTION_11);
        }
        // The sync runs even when the local save returned an exception.
        this.activity.getDataRepository().getUsageRepository().syncUsage(bookUsageEntity, true, false, new PdfActivityCallback(this.activity, 3));
        ReaderViewModel pdfViewModel2 = this.activity.getPdfViewModel();
        // Each launch gets its own error handler instance.
        ErrorLogHandler errorLogHandler2 = new ErrorLogHandler(handlerKey, 9);
        if (!AppHelpers.isCourseOrLibraryMode()) {
            l2.a_2 scope2 = androidx.lifecycle.V.j(pdfViewModel2);
            Je.e_2 dispatcher2 = Ce.L_2.a;
            Ce.D_2.v(scope2, Je.d_2.b.plus(errorLogHandler2), null, new ReaderUsageSyncedCoroutine(pdfViewModel2, null), 2);
        }
        return Zc.y_2.a;
    }
}
