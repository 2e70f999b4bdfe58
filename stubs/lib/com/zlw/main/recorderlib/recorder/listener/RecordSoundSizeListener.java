// Stand-in for the unserved ZlwAudioRecorder library: input level while recording.
package com.zlw.main.recorderlib.recorder.listener;

public interface RecordSoundSizeListener {
    void onSoundSize(int soundSize);
}
