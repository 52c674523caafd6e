/*
 * Frees the MediaPlayer handed to the constructor on a playback error; returning false leaves the
 * error marked as not handled.
 */
package com.lb.lbsdkwall.util;

import android.media.MediaPlayer;

class ReleaseOnErrorListener implements MediaPlayer.OnErrorListener {
    private final MediaPlayer player;

    ReleaseOnErrorListener(MediaPlayer player) {
        this.player = player;
    }

    public boolean onError(MediaPlayer mp, int what, int extra) {
        this.player.release();
        return false;
    }

}
