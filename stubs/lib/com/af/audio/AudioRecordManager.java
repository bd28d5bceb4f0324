// Replacement for the AudioRecord library's AudioRecordManager: records the microphone into a WAV file.
package com.af.audio;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * Called on the main thread, where the listener is called too. One recording at a time: from
 * startRecord to stopRecord, or to the maximum duration. Near that limit the listener is told the
 * seconds left.
 */
public class AudioRecordManager {

    private static final String TAG = "AudioRecordManager";
    private static final int SAMPLE_RATE = 16000;
    private static final int TIMEOUT_TIP_SECONDS = 10;

    private static AudioRecordManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String audioSavePath;
    private int maxVoiceDuration = 60;
    private IAudioRecordListener listener;
    private File file;
    private Thread recordThread;
    private volatile boolean recording;
    private boolean cancel;
    private long startTime;
    private int seconds;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            seconds++;
            int left = maxVoiceDuration - seconds;
            if (left <= 0) {
                stopRecord();
                return;
            }
            if (left <= TIMEOUT_TIP_SECONDS && !cancel) {
                listener.setTimeoutTipView(left);
            }
            handler.postDelayed(this, 1000);
        }
    };

    public static synchronized AudioRecordManager getInstance(Context context) {
        if (instance == null) {
            instance = new AudioRecordManager();
        }
        return instance;
    }

    public void setAudioSavePath(String audioSavePath) {
        this.audioSavePath = audioSavePath;
    }

    /** In seconds. */
    public void setMaxVoiceDuration(int maxVoiceDuration) {
        this.maxVoiceDuration = maxVoiceDuration;
    }

    public void setAudioRecordListener(IAudioRecordListener listener) {
        this.listener = listener;
    }

    public void startRecord() {
        if (recordThread != null) return;
        handler.removeCallbacksAndMessages(null);
        file = new File(audioSavePath, System.currentTimeMillis() + ".wav");
        cancel = false;
        seconds = 0;
        startTime = SystemClock.elapsedRealtime();
        listener.initTipView();
        recording = true;
        recordThread = new Thread(this::record);
        recordThread.start();
        listener.onStartRecord();
        listener.setRecordingTipView();
        handler.postDelayed(tick, 1000);
    }

    /** Keeps the recording, unless it is shorter than a second or willCancelRecord came last. */
    public void stopRecord() {
        if (recordThread == null) return;
        recording = false;
        try {
            recordThread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        recordThread = null;
        handler.removeCallbacksAndMessages(null);
        long duration = SystemClock.elapsedRealtime() - startTime;
        if (cancel) {
            file.delete();
            listener.destroyTipView();
        } else if (duration < 1000) {
            file.delete();
            listener.setAudioShortTipView();
            handler.postDelayed(listener::destroyTipView, 1000);
        } else {
            listener.destroyTipView();
            listener.onFinish(Uri.fromFile(file), (int) (duration / 1000));
        }
    }

    public void willCancelRecord() {
        if (recordThread == null) return;
        cancel = true;
        listener.setCancelTipView();
    }

    public void continueRecord() {
        if (recordThread == null) return;
        cancel = false;
        listener.setRecordingTipView();
    }

    /** On the record thread: 16 kHz mono 16-bit PCM after a WAV header, at most the maximum duration of it. */
    private void record() {
        int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        byte[] buffer = new byte[bufferSize];
        long maxSize = (long) maxVoiceDuration * SAMPLE_RATE * 2;
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.write(new byte[44]);
            int size = 0;
            audioRecord.startRecording();
            while (recording && size < maxSize) {
                int read = audioRecord.read(buffer, 0, buffer.length);
                if (read < 0) break;
                out.write(buffer, 0, read);
                size += read;
                int db = decibels(buffer, read);
                handler.post(() -> listener.onAudioDBChanged(db));
            }
            audioRecord.stop();
            out.seek(0);
            out.write(wavHeader(size));
        } catch (IOException e) {
            Log.e(TAG, "recording failed", e);
        } finally {
            audioRecord.release();
        }
    }

    private static int decibels(byte[] buffer, int length) {
        double sum = 0;
        for (int i = 0; i + 1 < length; i += 2) {
            int sample = (short) ((buffer[i] & 0xff) | (buffer[i + 1] << 8));
            sum += sample * sample;
        }
        double rms = Math.sqrt(sum / Math.max(1, length / 2));
        return rms > 1 ? (int) (20 * Math.log10(rms)) : 0;
    }

    private static byte[] wavHeader(int dataSize) {
        return ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN)
                .put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + dataSize)
                .put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(SAMPLE_RATE).putInt(SAMPLE_RATE * 2)
                .putShort((short) 2).putShort((short) 16)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(dataSize)
                .array();
    }
}
