/*
 * Supplies default handlers for many callback interfaces in one class, each method forwarding to a
 * static default in ServiceTaskCallback or EvalCallback. Overloading tells most interfaces apart
 * by parameter types. Two pairs share a signature: run(Eval, JSONObject) serves both error and
 * eval result, and run(Eval, byte[]) serves both recorder data and binary result. For these, the
 * kind given to the constructor picks the default, so an instance must be built with the kind that
 * matches the interface it is used as.
 */
package com.lanvatia.aiengine4;

import java.io.File;

import org.json.JSONObject;

// Default callbacks; kind selects the handler where two share a signature.
public final class EvalCallbackAdapter implements ServiceTaskCallback.OnJson,
    ServiceTaskCallback.OnBinary, ServiceTaskCallback.OnException, EvalCallback.Error,
    EvalCallback.EvalResult, EvalCallback.BinResult, EvalCallback.VadStatus,
    EvalCallback.SoundIntensity, EvalCallback.RecorderStart, EvalCallback.RecorderData,
    EvalCallback.RecorderStop, EvalCallback.RecorderError {

  public final int kind;

  public EvalCallbackAdapter(int kind) {
    this.kind = kind;
  }

  @Override
  public void run(boolean finalMessage, JSONObject json) {
    ServiceTaskCallback.notifyJson(finalMessage, json);
  }

  @Override
  public void run(boolean finalMessage, byte[] result) {
    ServiceTaskCallback.notifyBinary(finalMessage, result);
  }

  @Override
  public void run(AgnException e) {
    ServiceTaskCallback.notifyException(e);
  }

  @Override
  public void run(Eval eval, JSONObject errorJson) {
    // Kind 3 selects the error default. Every other kind, including kinds meant for unrelated
    // interfaces, runs the eval result default.
    switch (this.kind) {
      case 3:
        EvalCallback.runDefaultError(eval, errorJson);
        break;

      default:
        EvalCallback.runDefaultEvalResult(eval, errorJson);
        break;
    }
  }

  @Override
  public void run(Eval eval, byte[] data) {
    // Kind 5 selects the recorder data default, and any other kind runs the binary result default.
    switch (this.kind) {
      case 5:
        EvalCallback.runDefaultRecorderData(eval, data);
        break;

      default:
        EvalCallback.runDefaultBinResult(eval, data);
        break;
    }
  }

  @Override
  public void run(Eval eval, int status) {
    EvalCallback.runDefaultVadStatus(eval, status);
  }

  @Override
  public void run(Eval eval, float intensity) {
    EvalCallback.runDefaultSoundIntensity(eval, intensity);
  }

  @Override
  public void run(Eval eval) {
    EvalCallback.runDefaultRecorderStart(eval);
  }

  @Override
  public void run(Eval eval, File file, double durationMs) {
    EvalCallback.runDefaultRecorderStop(eval, file, durationMs);
  }

  @Override
  public void run(Eval eval, String errorMsg) {
    EvalCallback.runDefaultRecorderError(eval, errorMsg);
  }
}
