/*
 * Defers delivering a JSON object to an Eval. Kind 0 goes to its exception handler, kind 1 goes to
 * its error handler, and any other kind goes to its evaluation result handler.
 */
package com.lanvatia.aiengine4;

import org.json.JSONObject;

// Delivers a JSON message to an Eval, selected by kind.
public final class EvalJsonRunnable implements Runnable {

  public final int kind;
  public final JSONObject json;
  public final Eval eval;

  public EvalJsonRunnable(Eval eval, JSONObject json, int kind) {
    this.kind = kind;
    this.eval = eval;
    this.json = json;
  }

  @Override
  public final void run() {
    switch (this.kind) {
      case 0:
        Eval.invokeException(this.eval, this.json);
        break;

      case 1:
        Eval.invokeErrorJson(this.eval, this.json);
        break;

      default:
        Eval.invokeEvalResult(this.eval, this.json);
        break;
    }
  }
}
