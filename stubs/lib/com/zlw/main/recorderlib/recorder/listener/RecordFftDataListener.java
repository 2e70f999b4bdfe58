// Stand-in for the unserved ZlwAudioRecorder library: spectrum data while recording.
package com.zlw.main.recorderlib.recorder.listener;

public interface RecordFftDataListener {
    void onFftData(byte[] data);
}
