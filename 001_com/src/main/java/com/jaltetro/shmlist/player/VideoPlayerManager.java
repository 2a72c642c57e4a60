package com.jaltetro.shmlist.player;

import android.content.Context;
import android.widget.VideoView;

/**
 * The one video of the list that plays at a time.
 */
public class VideoPlayerManager {
    /**
     * One instance for the process, so starting a video in any list pauses the one before.
     */
    private static VideoPlayerManager instance;
    private VideoView current;

    public static synchronized VideoPlayerManager getInstance(Context context) {
        if (instance == null) {
            instance = new VideoPlayerManager();
        }
        return instance;
    }

    /**
     * Plays url in videoView and pauses the video that played before.
     */
    public void play(VideoView videoView, String url) {
        // Playing again in the same view skips the pause, but its path is set again.
        if (current != null && current != videoView) {
            current.pause();
        }
        current = videoView;
        videoView.setVideoPath(url);
        videoView.start();
    }

    /**
     * Plays the current video again from its start.
     */
    public void replay() {
        // Does nothing before the first play.
        if (current != null) {
            current.seekTo(0);
            current.start();
        }
    }

    public void pause() {
        if (current != null) {
            current.pause();
        }
    }
}
