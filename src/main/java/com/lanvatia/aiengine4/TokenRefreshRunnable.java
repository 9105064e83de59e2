/*
 * Wraps TokenUtil.initHostName in a Runnable so it can be passed to a thread or executor.
 */
package com.lanvatia.aiengine4;

public final class TokenRefreshRunnable implements Runnable {

  @Override
  public final void run() {
    TokenUtil.initHostName();
  }
}
