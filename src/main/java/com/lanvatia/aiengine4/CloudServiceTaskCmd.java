/*
 * Wraps a deferred feed or start call on a CloudServiceTask as a Cmd, holding the argument as
 * Object until run.
 */
package com.lanvatia.aiengine4;

// Feed or start command for a cloud service task, selected by kind.
public final class CloudServiceTaskCmd implements CloudServiceTask.Cmd {

  public final int kind;
  public final CloudServiceTask task;
  public final Object arg;

  public CloudServiceTaskCmd(CloudServiceTask task, Object arg, int kind) {
    this.kind = kind;
    this.task = task;
    this.arg = arg;
  }

  @Override
  public final void run() throws AgnException {
    // Kind 0 casts arg to byte[] and feeds. Every other kind casts arg to EvalStartParam and
    // starts, so arg must match the kind.
    switch (this.kind) {
      case 0:
        CloudServiceTask.invokeDoFeed(this.task, (byte[])this.arg);
        break;

      default:
        CloudServiceTask.invokeDoStart(this.task, (EvalStartParam)this.arg);
        break;
    }
  }
}
