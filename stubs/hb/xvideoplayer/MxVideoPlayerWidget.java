// Stand-in for hb.xvideoplayer's player widget (no registry serves it): plays a file through the platform's VideoView.
package hb.xvideoplayer;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.MediaController;
import android.widget.VideoView;

public class MxVideoPlayerWidget extends VideoView {
    public MxVideoPlayerWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Plays the video at path (a file path, or a file:// or content:// Uri), with play/pause controls. */
    public void play(String path) {
        MxVideoPlayer.releaseAllVideos();
        MxVideoPlayer.playing = this;
        setMediaController(new MediaController(getContext()));
        setVideoURI(Uri.parse(path));
        start();
    }
}
