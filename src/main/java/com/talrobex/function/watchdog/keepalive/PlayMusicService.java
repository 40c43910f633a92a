package com.talrobex.function.watchdog.keepalive;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.IBinder;

/**
 * Keep-alive: plays silence in a loop while it runs.
 */
public class PlayMusicService extends Service {

    public AudioTrack track;

    public static Intent createIntent(Context context) {
        return new Intent(context, PlayMusicService.class);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (track == null) {
            int frames = 8000;
            track = new AudioTrack(AudioManager.STREAM_MUSIC, 8000, AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, frames * 2, AudioTrack.MODE_STATIC);
            track.write(new short[frames], 0, frames);
            track.setLoopPoints(0, frames, -1);
            track.play();
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (track != null) {
            track.stop();
            track.release();
            track = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
