/*
 * Adapts service task JSON, binary and exception callbacks to static EvalByFeed handlers, passing
 * the held feed and forwarding the call's arguments, including finalMessage, unchanged.
 */
package com.lanvatia.aiengine4;

import org.json.JSONObject;

// Forwards service task results to an EvalByFeed.
public final class EvalByFeedCallback implements ServiceTaskCallback.OnJson,
    ServiceTaskCallback.OnBinary, ServiceTaskCallback.OnException {

  /**
   * Target for every callback, fixed at construction.
   */
  public final EvalByFeed feed;

  public EvalByFeedCallback(EvalByFeed feed) {
    this.feed = feed;
  }

  @Override
  public void run(boolean finalMessage, JSONObject json) {
    EvalByFeed.invokeTaskJson(this.feed, finalMessage, json);
  }

  @Override
  public void run(boolean finalMessage, byte[] result) {
    EvalByFeed.invokeTaskBinary(this.feed, finalMessage, result);
  }

  @Override
  public void run(AgnException e) {
    EvalByFeed.invokeTaskException(this.feed, e);
  }
}
