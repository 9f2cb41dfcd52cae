/*
 * Owns one MediaPlayer from onCreate to onDestroy and exposes it through a binder whose calls read
 * or change the shared state field. While the service exists, it publishes that binder in a static
 * field, so code in the same process can call it without binding. A finished song is handled like
 * stop and leaves the state STOPPED, so a later play of the same url loads it again from the
 * start.
 */
package com.prisalor.player;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.IBinder;

/**
 * Plays songs through a MediaPlayer. States: 0 idle, 1 playing, 2 stopped, 3 paused. Playing the
 * url that is already loaded pauses or resumes it.
 */
public class PlayerService extends Service {

    public static final int STATE_IDLE = 0;
    public static final int STATE_PLAYING = 1;
    public static final int STATE_STOPPED = 2;
    public static final int STATE_PAUSED = 3;

    private static IPlayerService running;

    private MediaPlayer mediaPlayer;
    private String currentUrl;
    private int state = STATE_IDLE;

    private final IPlayerService.Stub binder = new IPlayerService.Stub() {
        @Override
        public void play(String url) {
            PlayerService.this.play(url);
        }

        @Override
        public void stop() {
            PlayerService.this.stop();
        }

        @Override
        public void seek(long pos) {
            // The position is in milliseconds and is narrowed to the int that seekTo takes.
            if (hasSong()) {
                mediaPlayer.seekTo((int) pos);
            }
        }

        @Override
        public long position() {
            // -1 tells callers that no song is loaded, whether the player is idle or stopped.
            return hasSong() ? mediaPlayer.getCurrentPosition() : -1;
        }

        @Override
        public long duration() {
            return hasSong() ? mediaPlayer.getDuration() : -1;
        }

        @Override
        public boolean isInState(int inState) {
            return state == inState;
        }
    };

    /** The player service while it runs, or null. */
    static IPlayerService getRunning() {
        return running;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stop();
            }
        });
        // Published last, once the player is ready, and cleared in onDestroy before the player is
        // released.
        running = binder;
    }

    @Override
    public void onDestroy() {
        running = null;
        mediaPlayer.release();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    private void play(String url) {
        // url must not be null. Example: play(a) loads and plays a, a second play(a) pauses it, a
        // third resumes it, and play(b) at any point resets the player and loads b.
        if (url.equals(currentUrl) && state == STATE_PLAYING) {
            mediaPlayer.pause();
            state = STATE_PAUSED;
        } else if (url.equals(currentUrl) && state == STATE_PAUSED) {
            mediaPlayer.start();
            state = STATE_PLAYING;
        } else {
            try {
                mediaPlayer.reset();
                mediaPlayer.setDataSource(url);
                // Prepared before returning, so the caller can read the duration at once.
                mediaPlayer.prepare();
                mediaPlayer.start();
                currentUrl = url;
                state = STATE_PLAYING;
            } catch (Exception e) {
                e.printStackTrace();
                // A failed load resets the player and makes the state idle, so the failed url is
                // not treated as loaded and a retry loads it afresh.
                mediaPlayer.reset();
                currentUrl = null;
                state = STATE_IDLE;
            }
        }
    }

    /** Whether a song is loaded in the player, playing or paused. */
    private boolean hasSong() {
        return state == STATE_PLAYING || state == STATE_PAUSED;
    }

    private void stop() {
        if (hasSong()) {
            // The player is stopped only when a song is loaded; in any other state, only the state
            // field becomes STOPPED.
            mediaPlayer.stop();
        }
        state = STATE_STOPPED;
    }
}
