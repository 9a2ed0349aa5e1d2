/*
 * Plays a raw sound resource once on a fresh MediaPlayer that frees itself when playback ends; any
 * failure is only logged and never thrown to the caller.
 */
package com.pellatra.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

/**
 * Plays a short sound resource once.
 */
public class SoundUtils {
    public static void playSound(int rawId, Context context) {
        try {
            MediaPlayer player = MediaPlayer.create(context, rawId);
            // MediaPlayer.create returns null when the resource cannot be prepared; there is then
            // nothing to play or release.
            if (player == null) return;
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Each call owns its player, so releasing here on completion is the only
                    // cleanup it gets.
                    mp.release();
                }
            });
            player.start();
        } catch (Exception e) {
            Log.w("SoundUtils", "play failed: " + e);
        }
    }
}
