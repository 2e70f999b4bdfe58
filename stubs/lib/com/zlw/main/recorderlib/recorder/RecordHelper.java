// Stand-in for the unserved ZlwAudioRecorder library. There is no microphone on this host, so the
// "recording" is silence: start() reports RECORDING and a level of 0 every 100 ms, stop() reports
// STOPPING, writes a silent file of the recorded length in the chosen format's extension, then reports
// FINISH and hands the file to the result listener. All callbacks arrive on the main thread.
package com.zlw.main.recorderlib.recorder;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.zlw.main.recorderlib.recorder.listener.RecordFftDataListener;
import com.zlw.main.recorderlib.recorder.listener.RecordResultListener;
import com.zlw.main.recorderlib.recorder.listener.RecordSoundSizeListener;
import com.zlw.main.recorderlib.recorder.listener.RecordStateListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class RecordHelper {
    public enum RecordState {
        IDLE, RECORDING, PAUSE, STOPPING, FINISH
    }

    /** Bytes of silence written per second of "recording" (8 kHz, 8 bit, mono). */
    private static final int BYTES_PER_SECOND = 8000;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private RecordState state = RecordState.IDLE;
    private long startedAt;
    private RecordStateListener stateListener;
    private RecordSoundSizeListener soundSizeListener;
    private RecordResultListener resultListener;
    private RecordFftDataListener fftDataListener;

    private final Runnable levelTicker = new Runnable() {
        @Override
        public void run() {
            if (state != RecordState.RECORDING) {
                return;
            }
            if (soundSizeListener != null) {
                soundSizeListener.onSoundSize(0);
            }
            if (fftDataListener != null) {
                // The library fills this from the recorded audio's FFT. Here every tick gets 128
                // zero bytes.
                fftDataListener.onFftData(new byte[128]);
            }
            mainHandler.postDelayed(this, 100);
        }
    };

    public void setRecordStateListener(RecordStateListener listener) {
        stateListener = listener;
    }

    public void setRecordSoundSizeListener(RecordSoundSizeListener listener) {
        soundSizeListener = listener;
    }

    public void setRecordResultListener(RecordResultListener listener) {
        resultListener = listener;
    }

    public void setRecordFftDataListener(RecordFftDataListener listener) {
        fftDataListener = listener;
    }

    public void start(RecordConfig config) {
        if (state == RecordState.RECORDING) {
            return;
        }
        startedAt = SystemClock.elapsedRealtime();
        setState(RecordState.RECORDING);
        mainHandler.postDelayed(levelTicker, 100);
    }

    public void stop(RecordConfig config) {
        if (state != RecordState.RECORDING && state != RecordState.PAUSE) {
            return;
        }
        mainHandler.removeCallbacks(levelTicker);
        setState(RecordState.STOPPING);
        long millis = SystemClock.elapsedRealtime() - startedAt;
        final File file;
        try {
            // The file is written on the caller's thread before stop returns, whereas the library
            // finishes the file on its own recording thread.
            file = writeSilence(config, millis);
        } catch (IOException e) {
            notifyError("录音文件写入失败: " + e.getMessage());
            setState(RecordState.IDLE);
            return;
        }
        setState(RecordState.FINISH);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (resultListener != null) {
                    resultListener.onResult(file);
                }
            }
        });
        setState(RecordState.IDLE);
    }

    private File writeSilence(RecordConfig config, long millis) throws IOException {
        String dirPath = config.getRecordDir();
        File dir = new File(dirPath == null ? System.getProperty("java.io.tmpdir") : dirPath);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        String name = "record_" + new SimpleDateFormat("yyyyMMdd_HH_mm_ss_SSS", Locale.US).format(new Date())
                + config.getFormat().getExtension();
        File file = new File(dir, name);
        FileOutputStream out = new FileOutputStream(file);
        try {
            // Only raw zero bytes are written, without the WAV header or MP3 encoding the
            // library's files carry, whatever the extension. For example, 2500 ms gives 2500 *
            // 8000 / 1000 = 20000 bytes, and a stop less than 1 ms after start still writes 1
            // byte.
            out.write(new byte[(int) Math.max(1, millis * BYTES_PER_SECOND / 1000)]);
        } finally {
            out.close();
        }
        return file;
    }

    private void setState(final RecordState newState) {
        state = newState;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (stateListener != null) {
                    stateListener.onStateChange(newState);
                }
            }
        });
    }

    private void notifyError(final String error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (stateListener != null) {
                    stateListener.onError(error);
                }
            }
        });
    }
}
