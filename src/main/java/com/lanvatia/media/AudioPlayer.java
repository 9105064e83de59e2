/*
 * Plays a file path or URI through one shared Android MediaPlayer and reports start, completion
 * and errors to a Listener on SharedExecutor.callbackExecutor. play resets the player, installs
 * MediaPlayer listeners, checks that local paths exist and prepares asynchronously. The prepared
 * callback starts playback and the completion callback stops it. A cancel flag under the instance
 * lock makes start, stop and error handling do nothing once cancel runs, until the next play
 * clears it.
 */
package com.lanvatia.media;

import strings.ConstantHelper;

import android.media.MediaPlayer;
import android.net.Uri;

import com.lanvatia.aiengine.inner.AILog;
import com.lanvatia.aiengine.inner.SharedExecutor;

import java.io.File;
import java.io.IOException;

public class AudioPlayer {
    public interface Listener {
        void onError(final AudioPlayer player, final String msg);
        void onStarted(final AudioPlayer player);
        void onStopped(final AudioPlayer player);
    }

    private static final String LOG_TAG = "lanvatia_audio_player";

    /**
     * Created lazily by sharedInstance. The constructor is private, so that method is the only way
     * to obtain a player.
     */
    private static AudioPlayer instance = null;

    public static AudioPlayer sharedInstance() {
        if (instance == null) {
            synchronized (AudioPlayer.class) {
                if (instance == null)
                    instance = new AudioPlayer();
            }
        }
        return instance;
    }

    /**
     * One MediaPlayer reused for every play call. It is reset between uses and released only in
     * finalize.
     */
    private final MediaPlayer _player;
    /**
     * Set by cancel and cleared by play. It is read and written only under the instance lock.
     */
    private boolean _cancelFlag;

    private AudioPlayer() {
        _player = new MediaPlayer();
        _cancelFlag = false;
    }

    private void _checkPath(final String path) throws IOException {
        boolean needCheckExistence = true;
        final String checkPath;
        final Uri uri = Uri.parse(path);
        final String schema = uri.getScheme();
        if (schema == null) {
            // Trimmed only for this check. setDataSource still receives the untrimmed string.
            final String path1 = path.trim();
            if (path1.isEmpty() || path1.startsWith(File.separator)) {
                checkPath = path1;
            } else {
                checkPath = path;
                needCheckExistence = false;
            }
        } else if ("file".equals(schema)) {
            checkPath = uri.getPath();
        } else {
            checkPath = path;
            needCheckExistence = false;
        }
        if (needCheckExistence) {
            final File file = new File(checkPath);
            if (!file.exists()) throw new IOException("path not exists: " + checkPath);
        }
    }

    private void _dealError(final Listener l, final String msg) {
        synchronized (this) {
            // Once cancelled, errors are dropped. The lock is released before posting, so the
            // listener runs without holding it.
            if (_cancelFlag) return;
        }
        if (l != null) {
            final AudioPlayer that = this;
            SharedExecutor.callbackExecutor.submit(new Runnable() {
                @Override
                public void run() {
                    // Times the listener call in milliseconds and logs the cost.
                    final long nowTime = System.nanoTime() / 1000000;
                    l.onError(that, msg);
                    AILog.i(LOG_TAG, "fire AudioPlayer.onError() cost time: " + (System.nanoTime() / 1000000 - nowTime));
                }
            });
        }
    }

    private void _doStart(final Listener l) {
        synchronized (this) {
            // The flag check and player start share the lock with cancel, so once cancel has
            // returned, a later prepared callback cannot start playback or notify the listener.
            if (_cancelFlag) return;
            _player.start();
        }
        if (l != null) {
            final AudioPlayer that = this;
            SharedExecutor.callbackExecutor.submit(new Runnable() {
                @Override
                public void run() {
                    final long nowTime = System.nanoTime() / 1000000;
                    l.onStarted(that);
                    AILog.i(LOG_TAG, "fire AudioPlayer.onStarted() cost: " + (System.nanoTime() / 1000000 - nowTime));
                }
            });
        }
    }

    private void _doStop(final Listener l) {
        synchronized (this) {
            // Same guard as start: after cancel, a late completion neither stops the player nor
            // fires onStopped.
            if (_cancelFlag) return;
            _player.stop();
        }
        if (l != null) {
            final AudioPlayer that = this;
            SharedExecutor.callbackExecutor.submit(new Runnable() {
                @Override
                public void run() {
                    final long nowTime = System.nanoTime() / 1000000;
                    l.onStopped(that);
                    AILog.i(LOG_TAG, "fire AudioPlayer.onStopped() cost: " + (System.nanoTime() / 1000000 - nowTime));
                }
            });
        }
    }

    public void cancel() {
        synchronized (this) {
            _cancelFlag = true;
            // reset returns the MediaPlayer to idle and drops the current source. The flag makes
            // any callbacks still arriving do nothing.
            _player.reset();
        }
    }

    @Override
    public void finalize() throws Throwable {
        _player.release();
        super.finalize();
    }

    public void play(final String path, final Listener l) {
        synchronized (this) {
            // Clears an earlier cancel and resets the player, so a new source can be set whatever
            // state the last play left it in.
            _cancelFlag = false;
            _player.reset();
            // Returning true marks the error as handled, so MediaPlayer does not also invoke the
            // completion listener and fire onStopped.
            _player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                    _dealError(l, ConstantHelper.joinWithInts("what: ", what, extra, ", extra:"));
                    return true;
                }
            });
            _player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    _doStart(l);
                }
            });
            _player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    _doStop(l);
                }
            });
            if (path != null) {
                try {
                    _checkPath(path);
                } catch (IOException e) {
                    this._dealError(l, e.getMessage());
                    return;
                }
                try {
                    _player.setDataSource(path);
                } catch (IOException e) {
                    _dealError(l, e.getMessage());
                    return;
                }
                // Prepares without blocking. onPrepared then calls _doStart, which checks the
                // cancel flag again before starting.
                _player.prepareAsync();
            } else {
                // A null path is reported through the listener instead of being thrown, and the
                // player stays reset with no source.
                _dealError(l, "the argument 'path' is null");
            }
        }
    }
}
