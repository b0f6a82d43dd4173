/*
 * Stand-in for com.zlw.main.recorderlib.RecordManager (the ZlwAudioRecorder library, not on
 * Maven Central). A plain stand-in for the microphone: no sound is captured. It keeps the
 * recorder's states (start / pause / resume / stop) and the time spent recording, and once
 * recording pauses or stops the recording exists as a silent MP3 file of that length in the
 * record dir (44.1 kHz mono, 32 kbit/s MPEG-1 Layer III frames written here). stop() reports the
 * file through the RecordResultListener.
 */
package com.zlw.main.recorderlib;

import android.app.Application;
import android.os.SystemClock;

import com.zlw.main.recorderlib.recorder.RecordConfig;
import com.zlw.main.recorderlib.recorder.listener.RecordFftDataListener;
import com.zlw.main.recorderlib.recorder.listener.RecordResultListener;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class RecordManager {

    private static final RecordManager INSTANCE = new RecordManager();

    private static final int IDLE = 0;
    private static final int RECORDING = 1;
    private static final int PAUSE = 2;

    /** An MPEG-1 Layer III frame holds 1152 samples and 144 * bitrate / sample rate bytes. */
    private static final int SAMPLE_RATE = 44100;
    private static final int SAMPLES_PER_FRAME = 1152;
    private static final int BYTES_PER_SECOND_X144 = 144 * 32000;

    private int state = IDLE;
    private String recordDir;
    private File recordFile;
    private long recordedMillis;
    private long resumedAt;
    private RecordResultListener recordResultListener;

    private RecordManager() {
    }

    public static RecordManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application, boolean showLog) {
    }

    /** The recording is always an MP3 file, the format the app asks for. */
    public void changeFormat(RecordConfig.RecordFormat format) {
    }

    public void changeRecordDir(String recordDir) {
        this.recordDir = recordDir;
    }

    public void setRecordResultListener(RecordResultListener listener) {
        recordResultListener = listener;
    }

    /** Never called back, as there is no microphone data. */
    public void setRecordFftDataListener(RecordFftDataListener listener) {
    }

    /** Starts a new recording file in the record dir. */
    public void start() {
        File dir = new File(recordDir);
        dir.mkdirs();
        String name = "record_" + new SimpleDateFormat("yyyyMMdd_HH_mm_ss", Locale.US).format(new Date()) + ".mp3";
        recordFile = new File(dir, name);
        recordedMillis = 0;
        resumedAt = SystemClock.elapsedRealtime();
        state = RECORDING;
    }

    public void pause() {
        if (state == RECORDING) {
            recordedMillis += SystemClock.elapsedRealtime() - resumedAt;
            state = PAUSE;
            writeFile();
        }
    }

    public void resume() {
        if (state == PAUSE) {
            resumedAt = SystemClock.elapsedRealtime();
            state = RECORDING;
        }
    }

    /** Ends the recording and reports its file. */
    public void stop() {
        if (state == IDLE) {
            return;
        }
        if (state == RECORDING) {
            recordedMillis += SystemClock.elapsedRealtime() - resumedAt;
            writeFile();
        }
        state = IDLE;
        if (recordResultListener != null) {
            recordResultListener.onResult(recordFile);
        }
    }

    /**
     * (Re)writes the recording file as silence of the recorded length. Where its directory is gone
     * (the app deleted it), nothing is written, as a recorder writing into a removed directory
     * leaves no file there.
     */
    private void writeFile() {
        if (!recordFile.getParentFile().isDirectory()) {
            return;
        }
        long frames = Math.max(1, Math.round(recordedMillis / 1000.0 * SAMPLE_RATE / SAMPLES_PER_FRAME));
        OutputStream out = null;
        try {
            out = new BufferedOutputStream(new FileOutputStream(recordFile));
            for (long i = 0; i < frames; i++) {
                // Frame sizes alternate between 104 and 105 bytes (padding) to average 32 kbit/s.
                int size = (int) ((i + 1) * BYTES_PER_SECOND_X144 / SAMPLE_RATE - i * BYTES_PER_SECOND_X144 / SAMPLE_RATE);
                byte[] frame = new byte[size];
                frame[0] = (byte) 0xFF;
                frame[1] = (byte) 0xFB;                            // MPEG-1, Layer III, no CRC
                frame[2] = (byte) (size == 105 ? 0x12 : 0x10);     // 32 kbit/s, 44.1 kHz, padding bit
                frame[3] = (byte) 0xC0;                            // mono
                // Side info and main data stay zero: a granule with no coded bits, i.e. silence.
                out.write(frame);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
