/*
 * Defers handing a byte array to an Eval so it can run on another thread. Kind 0 passes it as
 * recorder data, and any other kind passes it as a binary result.
 */
package com.lanvatia.aiengine4;

// Delivers binary data to an Eval, selected by kind.
public final class EvalBytesRunnable implements Runnable {

  public final int kind;
  public final byte[] data;
  public final Eval eval;

  public EvalBytesRunnable(Eval eval, byte[] data, int kind) {
    this.kind = kind;
    this.eval = eval;
    this.data = data;
  }

  @Override
  public final void run() {
    switch (this.kind) {
      case 0:
        Eval.invokeRecorderData(this.eval, this.data);
        break;

      default:
        Eval.invokeBinResult(this.eval, this.data);
        break;
    }
  }
}
