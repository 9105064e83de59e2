/*
 * Checked exception carrying a recorder failure message.
 */
package com.lanvatia.aiengine4.media;

public class RecorderException extends Exception {
  public RecorderException(String message) {
    super(message);
  }
}
