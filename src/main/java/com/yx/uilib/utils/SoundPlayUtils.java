package com.yx.uilib.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;

/** A short tone per event: 1 an update is available, 12 a VDI firmware install. */
public class SoundPlayUtils {
    private static ToneGenerator toneGenerator;

    public static void init(Context context) {
        if (toneGenerator == null) {
            toneGenerator = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, ToneGenerator.MAX_VOLUME);
        }
    }

    public static void play(int soundNo) {
        if (toneGenerator != null) {
            toneGenerator.startTone(soundNo == 12 ? ToneGenerator.TONE_PROP_ACK : ToneGenerator.TONE_PROP_BEEP, 200);
        }
    }
}
