/*
 * Lets one Runnable class launch several no-argument routines, such as the worker routines of
 * CallbackQueue, CloudService and NativeService, so each can be handed to a thread or executor.
 */
package com.lanvatia.aiengine4;

// Runs a worker step of the target object, selected by index.
public final class ObjectSwitchRunnable implements Runnable {

  public final Object target;
  public final int index;

  public ObjectSwitchRunnable(Object target, int index) {
    this.index = index;
    this.target = target;
  }

  @Override
  public final void run() {
    // The index picks both the routine and the cast. Any index above 4, not just 5, treats target
    // as an Eval.
    switch (this.index) {
      case 0:
        CallbackQueue.runWorker((CallbackQueue)this.target);
        break;

      case 1:
        CloudService.runWorker((CloudService)this.target);
        break;

      case 2:
        EvalByFeed.invokeStop((EvalByFeed)this.target);
        break;

      case 3:
        NativeService.runWorkThread((NativeService)this.target);
        break;

      case 4:
        Engine.runEngine((Engine)this.target);
        break;

      default:
        Eval.invokeRecorderStart((Eval)this.target);
        break;
    }
  }
}
