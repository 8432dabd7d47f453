// Stand-in for hb.xvideoplayer (no registry serves it), written from this app's callers: the one widget that plays.
package hb.xvideoplayer;

public class MxVideoPlayer {
    static MxVideoPlayerWidget playing;

    /** Stops and releases the video that plays, if any. */
    public static void releaseAllVideos() {
        if (playing != null) {
            playing.stopPlayback();
            playing = null;
        }
    }

    /** The widget has no full-screen mode, so there is never a back press to consume. */
    public static boolean backPress() {
        return false;
    }
}
