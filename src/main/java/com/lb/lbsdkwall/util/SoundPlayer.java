/*
 * Plays money_receive.mp3 from the root of external storage when that file exists, after setting
 * the music stream to the current voice-call volume.
 */
package com.lb.lbsdkwall.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

public class SoundPlayer {

    /**
     * Resolved once, when the class loads.
     */
    public static String storageDir = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + "/";

    public static void playReceiveSound(Context context)
    {
        File f = new File(storageDir + "money_receive.mp3");
        if (!f.exists())
            return;

        AudioManager audioManager =
                (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        audioManager.setStreamVolume(
                AudioManager.STREAM_MUSIC,
                audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL),
                AudioManager.FLAG_PLAY_SOUND);
        Uri uri = Uri.fromFile(f);

        if (uri == null) {
            return;
        }

        try {
            MediaPlayer player;
            // MediaPlayer.create returns null when the file can't be prepared; the resulting
            // exception is caught and the sound is skipped. The listeners release the player when
            // playback ends or fails.
            player = MediaPlayer.create(context, uri);
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setOnCompletionListener(new ReleaseOnCompletionListener(player));
            player.setOnErrorListener(new ReleaseOnErrorListener(player));
            player.start();
        } catch (Exception e) {
            return;
        }
    }
}
