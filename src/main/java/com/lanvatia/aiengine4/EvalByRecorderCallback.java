/*
 * Gives one listener object for both the media recorder and the service task, so a single instance
 * can be registered for all six interfaces. Recorder exceptions go to an instance method on
 * EvalByRecorder. Frames, stops, and task JSON, binary and exceptions go to static forward methods
 * that take the EvalByRecorder first.
 */
package com.lanvatia.aiengine4;

import com.lanvatia.aiengine4.media.Recorder;
import com.lanvatia.aiengine4.media.RecorderException;
import com.lanvatia.aiengine4.media.RecorderListener;

import java.io.File;

import org.json.JSONObject;

// Forwards recorder and service task events to an EvalByRecorder.
public final class EvalByRecorderCallback implements RecorderListener.OnException,
    ServiceTaskCallback.OnJson, ServiceTaskCallback.OnBinary, ServiceTaskCallback.OnException,
    RecorderListener.OnFrame, RecorderListener.OnStop {

  /**
   * Holds the EvalByRecorder. The Recorder parameter of several run methods shadows this name and
   * is the media recorder that raised the event, so this.recorder and recorder differ inside those
   * methods.
   */
  public final EvalByRecorder recorder;

  public EvalByRecorderCallback(EvalByRecorder recorder) {
    this.recorder = recorder;
  }

  @Override
  public void run(Recorder recorder, RecorderException e) {
    this.recorder.onRecorderException(recorder, e);
  }

  @Override
  public void run(boolean finalMessage, JSONObject json) {
    EvalByRecorder.forwardTaskJson(this.recorder, finalMessage, json);
  }

  @Override
  public void run(boolean finalMessage, byte[] result) {
    EvalByRecorder.forwardTaskBinary(this.recorder, finalMessage, result);
  }

  @Override
  public void run(AgnException e) {
    EvalByRecorder.forwardTaskException(this.recorder, e);
  }

  @Override
  public void run(Recorder recorder, byte[] binaryData) {
    EvalByRecorder.forwardRecorderFrame(this.recorder, recorder, binaryData);
  }

  @Override
  public void run(Recorder recorder, File file, double durationMs) {
    EvalByRecorder.forwardRecorderStop(this.recorder, recorder, file, durationMs);
  }
}
