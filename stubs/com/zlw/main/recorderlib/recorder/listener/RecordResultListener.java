/*
 * Stand-in for com.zlw.main.recorderlib.recorder.listener.RecordResultListener (the
 * ZlwAudioRecorder library, not on Maven Central). Told the recording file when recording stops.
 */
package com.zlw.main.recorderlib.recorder.listener;

import java.io.File;

public interface RecordResultListener {

    void onResult(File result);
}
