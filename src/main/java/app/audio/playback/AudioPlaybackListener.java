/*
 * Callbacks through which an audio player reports errors, completion and readiness, and asks for
 * an entry's playback Uri.
 */
package app.audio.playback;

import android.net.Uri;

import jp.co.valnerio.lanbelix.domain.entity.BookAudioEntity;

public interface AudioPlaybackListener {
   void onError(Exception error);

   void onCompleted();

   void onPrepared();

   Uri getAudioUri(int index, BookAudioEntity audio, boolean flag);
}
