/*
 * Wraps a deferred call on a NativeServiceTask as a Cmd whose run may throw AgnException.
 */
package com.lanvatia.aiengine4;

// Feed or start command for a native service task, selected by kind.
public final class NativeServiceTaskCmd implements NativeServiceTask.Cmd {

  public final int kind;
  public final NativeServiceTask task;
  public final Object arg;

  public NativeServiceTaskCmd(NativeServiceTask task, Object arg, int kind) {
    this.kind = kind;
    this.task = task;
    this.arg = arg;
  }

  @Override
  public final void run() throws AgnException {
    // Kinds 0 and 1 both take byte[] data but call different task methods. Any other kind casts
    // arg to EvalStartParam and starts the task.
    switch (this.kind) {
      case 0:
        NativeServiceTask.feedTask(this.task, (byte[])this.arg);
        break;

      case 1:
        NativeServiceTask.feedTaskAgain(this.task, (byte[])this.arg);
        break;

      default:
        NativeServiceTask.startTask(this.task, (EvalStartParam)this.arg);
        break;
    }
  }
}
