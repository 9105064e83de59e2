/*
 * Holds four replaceable callbacks for exception, frame, start and stop, each defaulting to a
 * TaggedAdapter instance. The public ignore methods match the callback signatures and do nothing,
 * so they can be assigned as method references, e.g. onFrame = RecorderListener::ignoreFrame.
 */
package com.lanvatia.aiengine4.media;

import java.io.File;

public class RecorderListener {
  public OnException onException =
      new TaggedAdapter(3);
  public OnFrame onFrame =
      new TaggedAdapter(1);
  public OnStart onStart =
          new TaggedAdapter(0);
  public OnStop onStop =
      new TaggedAdapter(2);

  private static void noopException(
      Recorder recorder,
      RecorderException exception) {
  }

  /**
   * Delegates to a private no-op, so assigning it silences the exception callback.
   */
  public static void ignoreException(
      Recorder recorder,
      RecorderException exception) {
        noopException(recorder, exception);
  }


  private static void noopFrame(
      Recorder recorder,
      byte[] data) {
  }

  public static void ignoreFrame(
      Recorder recorder,
      byte[] data) {
    noopFrame(recorder, data);
  }

  private static void noopStop(
      Recorder recorder,
      File file,
      double durationSeconds) {
  }

  public static void ignoreStop(
      Recorder recorder,
      File file,
      double durationSeconds) {

    noopStop(recorder, file, durationSeconds);
  }

  private static void noopStart(
      Recorder recorder
  ) {
  }

  public static void ignoreStart(
          Recorder recorder) {
      noopStart(recorder);
    }

  public interface OnException {
    void run(
        Recorder recorder,
        RecorderException exception);
  }

  public interface OnFrame {
    void run(
        Recorder recorder,
        byte[] data);
  }

  public interface OnStart {
    void run(
            Recorder recorder);
  }

  public interface OnStop {
    void run(
        Recorder recorder,
        File file,
        double durationSeconds);
  }
}
