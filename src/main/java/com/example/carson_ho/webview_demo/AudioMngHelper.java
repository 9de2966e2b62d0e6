/*
 * Converts the music stream's volume between device steps and a 0–100 percentage, using the
 * AudioManager fetched once in the constructor.
 */
package com.example.carson_ho.webview_demo;

import android.content.Context;
import android.media.AudioManager;

/**
 * 音量调节：音乐音量按 0~100 的百分比读写，每次加减一格
 */
public class AudioMngHelper {
    private final AudioManager audioManager;
    private final int stream = AudioManager.STREAM_MUSIC;

    public AudioMngHelper(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    private int max() {
        return audioManager.getStreamMaxVolume(stream);
    }

    private int percent(int volume) {
        // Integer division truncates before the clamp: with a maximum of 15, step 7 gives 700/15 =
        // 46, and step -1 gives -6, which clamps to 0.
        return Math.max(0, Math.min(100, volume * 100 / max()));
    }

    public int subVoice100() {
        return percent(audioManager.getStreamVolume(stream) - 1);
    }

    public int addVoice100() {
        return percent(audioManager.getStreamVolume(stream) + 1);
    }

    public void setVoice100(int num) {
        // Rounds to the nearest step: 50% of 15 is 7.5, giving 8. Flag 0 shows no volume panel.
        audioManager.setStreamVolume(stream, Math.round(num * max() / 100f), 0);
    }
}
