/*
 * Stand-in for com.zlw.main.recorderlib.recorder.RecordConfig (the ZlwAudioRecorder library, not
 * on Maven Central): only its RecordFormat enum, with the one format the app uses.
 */
package com.zlw.main.recorderlib.recorder;

public class RecordConfig {

    public enum RecordFormat {
        MP3
    }
}
