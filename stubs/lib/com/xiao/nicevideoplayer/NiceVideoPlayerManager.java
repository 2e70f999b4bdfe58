// Stand-in for the unserved NiceVieoPlayer library (com.xiao.nicevideoplayer): the manager of that
// library's current player. The app plays only through its own copy of the player
// (com.braritec.gdzf.customview.nicevideoplayer), which registers with the app's own manager, never
// with this one; so here there is never a player to release, and Back is never used up.
package com.xiao.nicevideoplayer;

public class NiceVideoPlayerManager {
    private static final NiceVideoPlayerManager INSTANCE = new NiceVideoPlayerManager();

    private NiceVideoPlayerManager() {
    }

    public static NiceVideoPlayerManager instance() {
        return INSTANCE;
    }

    /** Releases this library's current player: there is none. */
    public void releaseNiceVideoPlayer() {
    }

    /** True when Back left a full-screen or small-window player of this library: there is none. (sic) */
    public boolean onBackPressd() {
        return false;
    }
}
