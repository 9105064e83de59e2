/*
 * Each callback method passes its arguments to a static method of a different class and casts the
 * stored owner to that class: NativeServiceTask for run(int, byte[]), CloudServiceTask for
 * run(byte[], byte[]) and ResTool.ExtractHint for progress. An owner of the wrong class throws
 * ClassCastException.
 */
package com.lanvatia.aiengine4;

import com.lanvatia.aiengine4.nativewrap.AudioEnc;
import com.lanvatia.aiengine4.nativewrap.NativeKernel;

// Forwards native and unzip callbacks to the owning object.
public final class CallbackAdapter implements AudioEnc.Callback,
    NativeKernel.Callback, Util.UnzipHint {

  public final Object owner;

  public CallbackAdapter(Object owner) {
    this.owner = owner;
  }

  @Override
  public void run(int originLen, byte[] encodedData) {
    NativeServiceTask.callKernelCallback((NativeServiceTask)this.owner, originLen, encodedData);
  }

  @Override
  public void run(byte[] result, byte[] userTag) {
    CloudServiceTask.sendPendingAudio((CloudServiceTask)this.owner, result, userTag);
  }

  @Override
  public void onProgress(float progressRatio) {
    ResTool.reportProgressFraction((ResTool.ExtractHint)this.owner, progressRatio);
  }
}
