package com.lanvatia.aiengine4;

// Runs a close or stop step of an EvalByRecorder, selected by kind.
public final class EvalByRecorderRunnable implements Runnable {

  public final int kind;
  public final EvalByRecorder recorder;

  public EvalByRecorderRunnable(EvalByRecorder recorder, int kind) {
    this.kind = kind;
    this.recorder = recorder;
  }

  @Override
  public final void run() {
    // Kind 0 closes the recorder eval. Every other kind sends the stop command.
    switch (this.kind) {
      case 0:
        EvalByRecorder.forwardClose(this.recorder);
        break;

      default:
        EvalByRecorder.forwardStopCmd(this.recorder);
        break;
    }
  }
}
