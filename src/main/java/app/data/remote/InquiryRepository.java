package app.data.remote;

import Ce.D_2;
import Ce.L_2;

import app.inquiry.ui.UploadFileCoroutine;
import app.util2.ConfigValueProvider;

import java.io.File;

import jp.co.valnerio.lanbelix.network.request.InquiryRemote;

public final class InquiryRepository {
    public static InquiryRepository instance;
    public static final ConfigValueProvider limiter = new ConfigValueProvider(18);
    public final InquiryRemote remote;

    public InquiryRepository(InquiryRemote remote) {
        this.remote = remote;
    }

    public final Object uploadFile(File file, UploadFileCoroutine continuation) {
        Je.e_2 dispatcher = L_2.a;
        return D_2.G(Je.d_2.b, new UploadFileTask(file, this, null), continuation);
    }
}
