/*
 * One process-wide instance holds at most one MediaPlayer and one MP3Recorder. Starting playback
 * releases any earlier player. Stopping either one releases it and drops the reference, so the
 * next call starts fresh and isPlaying and getAmplitude report idle.
 */
package com.dortevo.sdk.utils;

import android.media.MediaPlayer;

import com.czt.mp3recorder.MP3Recorder;

import java.io.File;

/**
 * The one voice recorder and player of the chat screen.
 */
public final class RecorderManager {
    private static final RecorderManager INSTANCE = new RecorderManager();

    /**
     * Public and set from outside this class; stopRecording stops it and clears the field.
     */
    public MP3Recorder recorder;
    private MediaPlayer player;

    public static RecorderManager getInstance() {
        return INSTANCE;
    }

    /** Stops what plays and what records. */
    public void reset() {
        stopPlaying();
        stopRecording();
    }

    /**
     * Same steps as reset.
     */
    public void stop() {
        stopPlaying();
        stopRecording();
    }

    public void stopRecording() {
        if (recorder != null) {
            recorder.stop();
            recorder = null;
        }
    }

    public void stopPlaying() {
        if (player != null) {
            // Released without a stop call, since release also ends playback.
            player.release();
            player = null;
        }
    }

    /** The recording's volume level, 0 when nothing records. */
    public int getAmplitude() {
        return recorder != null ? recorder.getVolume() : 0;
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public void play(File file, final SelectableItem item) {
        stopPlaying();
        final MediaPlayer mediaPlayer = new MediaPlayer();
        player = mediaPlayer;
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Only the current player is released, so a completion from a player that was
                // already replaced cannot release the new one.
                if (player == mediaPlayer) {
                    stopPlaying();
                }
                if (item != null) {
                    item.onPlayComplete();
                }
            }
        });
        try {
            mediaPlayer.setDataSource(file.getAbsolutePath());
            // prepare runs on the calling thread and blocks until the file is ready to play.
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
            stopPlaying();
            // On failure the item is still told that playback ended, exactly as on normal
            // completion.
            if (item != null) {
                item.onPlayComplete();
            }
        }
    }

    public interface SelectableItem {
        void onPlayComplete();
    }
}
