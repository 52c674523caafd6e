/*
 * Frees the MediaPlayer handed to the constructor once playback finishes, whatever player the
 * callback reports.
 */
package com.lb.lbsdkwall.util;

import android.media.MediaPlayer;

class ReleaseOnCompletionListener implements
        MediaPlayer.OnCompletionListener {
    private final MediaPlayer player;

    ReleaseOnCompletionListener(MediaPlayer player) {
        this.player = player;
    }

    public void onCompletion(MediaPlayer mp) {
        this.player.release();
    }
}
