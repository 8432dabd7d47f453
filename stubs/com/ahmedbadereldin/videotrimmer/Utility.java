// Stand-in for com.ahmedbadereldin.videotrimmer (no registry serves it), written from this app's callers; the cut is org.mp4parser's.
package com.ahmedbadereldin.videotrimmer;

import android.net.Uri;

import org.mp4parser.Container;
import org.mp4parser.muxer.Movie;
import org.mp4parser.muxer.Track;
import org.mp4parser.muxer.builder.DefaultMp4Builder;
import org.mp4parser.muxer.container.mp4.MovieCreator;
import org.mp4parser.muxer.tracks.ClippedTrack;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class Utility {
    /**
     * Writes to dst the part of the MP4 src from startMs to endMs and tells the listener. The cut
     * begins on the last key frame (sync sample) at or before startMs, so the copy starts with a
     * frame that decodes on its own; every track is cut from that time.
     */
    public static void startTrim(File src, File dst, long startMs, long endMs, OnVideoTrimListener listener) {
        try {
            Movie movie = MovieCreator.build(src.getAbsolutePath());
            List<Track> tracks = movie.getTracks();
            double start = startMs / 1000.0;
            double end = endMs / 1000.0;
            for (Track track : tracks) {
                long[] syncSamples = track.getSyncSamples();
                if (syncSamples != null && syncSamples.length > 0) {
                    start = lastSyncTimeAtOrBefore(track, syncSamples, start);
                }
            }
            List<Track> clipped = new ArrayList<>();
            for (Track track : tracks) {
                double timescale = track.getTrackMetaData().getTimescale();
                long ticks = 0;
                long from = 0;
                long to = 0;
                // A sample is kept when it starts within [start, end).
                for (long duration : track.getSampleDurations()) {
                    if (ticks / timescale < start) from++;
                    if (ticks / timescale < end) to++;
                    ticks += duration;
                }
                clipped.add(new ClippedTrack(track, from, to));
            }
            movie.setTracks(clipped);
            Container out = new DefaultMp4Builder().build(movie);
            try (FileOutputStream fos = new FileOutputStream(dst)) {
                out.writeContainer(fos.getChannel());
            }
            listener.getResult(Uri.fromFile(dst));
        } catch (Exception e) {
            // Also a file that is no MP4, which the parser rejects with runtime exceptions.
            listener.onError(e.toString());
        }
    }

    /** Start time in seconds of the last sync sample (numbers count from 1) that starts at or before time. */
    private static double lastSyncTimeAtOrBefore(Track track, long[] syncSamples, double time) {
        double timescale = track.getTrackMetaData().getTimescale();
        long[] durations = track.getSampleDurations();
        double found = 0;
        long ticks = 0;
        int next = 0;
        for (int i = 0; i < durations.length && next < syncSamples.length; i++) {
            if (syncSamples[next] == i + 1) {
                if (ticks / timescale > time) break;
                found = ticks / timescale;
                next++;
            }
            ticks += durations[i];
        }
        return found;
    }
}
