/*
 * Plays one audio source at a time through a single shared MediaPlayer and reports error, start
 * and stop to a caller-supplied Listener. play() resets the player, installs listeners bound to
 * the given Listener, checks local paths and begins asynchronous preparation. The prepared and
 * completion paths end in _doStart and _doStop. A cancel flag guarded by the instance lock lets
 * cancel() suppress events still in flight, and Listener calls run on one background thread in
 * submission order.
 */
package com.lanvatia.aiengine4.media;



import android.media.MediaPlayer;
import android.net.Uri;


import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AudioPlayer {

  private static AudioPlayer _instance;
  /**
   * Single thread, so Listener callbacks never run concurrently and arrive in the order they were
   * queued.
   */
  private final ExecutorService _callbackExecutor;
  private final MediaPlayer _player;
  /**
   * Set by cancel and cleared by play, and only touched while holding the instance lock.
   */
  private boolean _cancelFlag;

  private AudioPlayer() {
    _player = new MediaPlayer();
    _cancelFlag = false;
    _callbackExecutor = Executors.newSingleThreadExecutor();
  }

  private void _checkPath(String path) throws IOException {
    final Uri uri = Uri.parse(path);
    final String scheme = uri.getScheme();
    boolean checkPath = true;
    if (scheme == null) {
      path = path.trim();
      if (!path.isEmpty() && !path.startsWith(File.separator)) {
        checkPath = false;
      }
    } else if ("file".equals(scheme)) {
      path = uri.getPath();
    } else {
      checkPath = false;
    }
    if (!checkPath) {
      return;
    }
    final File file = new File(path);
    if (!file.exists()) {
      throw new IOException("path not exists: " + path);
    }
  }

  private void _doError(Listener listener, String error) {
    synchronized (this) {
      if (_cancelFlag) {
        return;
      }
    }
    if (listener != null) {
      _callbackExecutor.submit(
          () -> notifyError(listener, this, error)
      );
    }
  }

  /**
   * Calling start under the same lock as cancel means a player that cancel has already reset is
   * never started.
   */
  private void _doStart(Listener listener) {
    synchronized (this) {
      if (_cancelFlag) {
        return;
      }
      _player.start();
    }
    if (listener != null) {
      _callbackExecutor.submit(
          new AudioPlayerRunnable(listener, this, 0)
      );
    }
  }

  private void _doStop(Listener listener) {
    synchronized (this) {
      if (_cancelFlag) {
        return;
      }
      _player.stop();
    }
    if (listener != null) {
      _callbackExecutor.submit(
          new AudioPlayerRunnable(listener, this, 1)
      );
    }
  }

  // 错误回调
  static public void notifyError(Listener listener, AudioPlayer player, String error) {
    fireError(listener, player, error);
  }

  static public boolean handleMediaError(AudioPlayer player, Listener listener, MediaPlayer t, int what, int extra) {
    return player.reportMediaError(listener, t, what, extra);
  }

  // 播放回调
  static public void notifyStart(Listener listener, AudioPlayer player) {
    fireStart(listener, player);
  }

  static public void handlePrepared(AudioPlayer player, Listener listener, MediaPlayer t) {
    player.onPrepared(listener, t);
  }

  static public void handleCompletion(AudioPlayer player, Listener listener, MediaPlayer t) {
    player.onCompletion(listener, t);
  }

  // 停止回调
  static public void notifyStop(Listener listener, AudioPlayer player) {
    fireStop(listener, player);
  }

  // 错误回调
  private static void fireError(Listener listener, AudioPlayer player, String message) {
    listener.onError(player, message);
  }

  /**
   * Returning true tells MediaPlayer the error is handled, so it does not go on to call the
   * completion listener. what 100 and extra 0 become "what: 100, extra:0".
   */
  private boolean reportMediaError(Listener listener, MediaPlayer t, int what, int extra) {
    _doError(listener, "what: " + what + ", extra:" + extra);
    return true;
  }

  // 播放回调
  private static void fireStart(Listener listener, AudioPlayer player) {
    listener.onStart(player);
  }

  private void onPrepared(Listener listener, MediaPlayer t) {
    _doStart(listener);
  }

  // 停止回调
  private static void fireStop(Listener listener, AudioPlayer player) {
    listener.onStop(player);
  }

  private void onCompletion(Listener listener, MediaPlayer t) {
    _doStop(listener);
  }

  public static AudioPlayer sharedInstance() {
    synchronized (AudioPlayer.class) {
      if (_instance == null) {
        _instance = new AudioPlayer();
      }
    }
    return _instance;
  }

  /**
   * The flag is set under the lock before reset, so any start, stop or error callback racing with
   * this call is dropped.
   */
  public void cancel() {
    synchronized (this) {
      _cancelFlag = true;
      _player.reset();
    }
  }

  @Override
  public void finalize() throws Throwable {
    _player.release();
    _callbackExecutor.shutdown();
    super.finalize();
  }

  /**
   * Setup runs under the lock so it cannot interleave with cancel, _doStart or _doStop. The
   * listeners are replaced on each call, so only the latest Listener hears about playback. Path or
   * data-source failures are reported through _doError and skip preparation.
   */
  public void play(final String path, final Listener listener) {
    synchronized (this) {
      _cancelFlag = false;
      _player.reset();
      _player.setOnErrorListener(new AudioPlayerErrorListener(listener, this));
      _player.setOnPreparedListener(new AudioPlayerPreparedListener(listener, this));
      _player.setOnCompletionListener(new AudioPlayerCompletionListener(listener, this));
      try {
        _checkPath(path);
      } catch (IOException e) {
        _doError(listener, e.getMessage());
        return;
      }
      try {
        _player.setDataSource(path);
      } catch (IOException e) {
        _doError(listener, e.getMessage());
        return;
      }
      _player.prepareAsync();
    }
  }

  public interface Listener {
    void onError(AudioPlayer player, String message);

    void onStart(AudioPlayer player);

    void onStop(AudioPlayer player);
  }
}
