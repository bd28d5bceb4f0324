// Replacement for the AudioRecord library's AudioPlayManager: plays a recording with MediaPlayer.
package com.af.audio;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;

public class AudioPlayManager {

    private static final AudioPlayManager instance = new AudioPlayManager();

    private MediaPlayer mediaPlayer;
    private Uri playUri;
    private IAudioPlayListener listener;

    public static AudioPlayManager getInstance() {
        return instance;
    }

    /** Stops what is playing (telling its listener onStop), then plays uri. */
    public void startPlay(Context context, final Uri uri, final IAudioPlayListener listener) {
        if (mediaPlayer != null) {
            release();
            this.listener.onStop(playUri);
        }
        this.listener = listener;
        playUri = uri;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(player -> {
            release();
            listener.onComplete(uri);
        });
        try {
            mediaPlayer.setDataSource(context, uri);
            mediaPlayer.prepare();
            mediaPlayer.start();
            listener.onStart(uri);
        } catch (IOException e) {
            release();
            listener.onStop(uri);
        }
    }

    private void release() {
        mediaPlayer.release();
        mediaPlayer = null;
    }
}
