// Stand-in for the unserved ZlwAudioRecorder library (com.zlw.main.recorderlib): recorder state changes.
package com.zlw.main.recorderlib.recorder.listener;

import com.zlw.main.recorderlib.recorder.RecordHelper;

public interface RecordStateListener {
    void onStateChange(RecordHelper.RecordState state);

    void onError(String error);
}
