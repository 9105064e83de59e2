/*
 * Packages an Engine, a JSON payload and a callback so that EngineAux can deliver them later, on
 * whatever thread runs this Runnable.
 */
package com.lanvatia.aiengine4;

import org.json.JSONObject;

// Delivers a serial number or provision result, selected by kind.
public final class EngineCallbackRunnable implements Runnable {

  public final Engine engine;
  public final JSONObject json;
  public final Object callback;
  public final int kind;

  public EngineCallbackRunnable(Engine engine, JSONObject json, Object callback, int kind) {
    this.kind = kind;
    this.engine = engine;
    this.json = json;
    this.callback = callback;
  }

  @Override
  public final void run() {
    // Kind 0 expects a SerialNumberCallback. Any other value treats callback as a
    // ProvisionCallback, so a mismatched pair throws ClassCastException.
    switch (this.kind) {
      case 0:
        EngineAux.runSerialNumber(this.engine, this.json, (Engine.SerialNumberCallback)this.callback);
        break;

      default:
        EngineAux.runProvision(this.engine, this.json, (Engine.ProvisionCallback)this.callback);
        break;
    }
  }
}
