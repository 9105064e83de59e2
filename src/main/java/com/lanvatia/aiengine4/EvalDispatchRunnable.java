/*
 * Defers one of six single-argument calls, chosen by index, holding the target and argument as
 * Object and casting both when run.
 */
package com.lanvatia.aiengine4;

import com.lanvatia.aiengine4.media.RecorderException;

// Runs a step of the target with one argument, selected by index.
public final class EvalDispatchRunnable implements Runnable {

  public final Object target;
  public final Object arg;
  public final int index;

  public EvalDispatchRunnable(Object target, int index, Object arg) {
    this.index = index;
    this.target = target;
    this.arg = arg;
  }

  @Override
  public final void run() {
    // Indexes 0 and 1 feed or start an EvalByFeed, and 2 and 3 do the same for an EvalByRecorder.
    // Index 4 treats target as a String for Engine.runCreate. Any other index reports a
    // RecorderException to an Eval.
    switch (this.index) {
      case 0:
        EvalByFeed.invokeFeed((EvalByFeed)this.target, (byte[])this.arg);
        break;

      case 1:
        EvalByFeed.invokeStart((EvalByFeed)this.target, (EvalStartParam)this.arg);
        break;

      case 2:
        EvalByRecorder.forwardFeedCmd((EvalByRecorder)this.target, (byte[])this.arg);
        break;

      case 3:
        EvalByRecorder.forwardStartCmd((EvalByRecorder)this.target, (EvalStartParam)this.arg);
        break;

      case 4:
        Engine.runCreate((String)this.target, (Engine.CreateCallback)this.arg);
        break;

      default:
        Eval.invokeRecorderError((Eval)this.target, (RecorderException)this.arg);
        break;
    }
  }
}
