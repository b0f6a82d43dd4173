/*
 * Stand-in for com.zlw.main.recorderlib.recorder.listener.RecordFftDataListener (the
 * ZlwAudioRecorder library, not on Maven Central). The stand-in records no microphone, so it
 * never has FFT data to give.
 */
package com.zlw.main.recorderlib.recorder.listener;

public interface RecordFftDataListener {

    void onFftData(byte[] data);
}
