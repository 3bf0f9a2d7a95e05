// Stand-in for the YouTube Android Player API (com.google.android.youtube.player), a jar no
// package registry reachable here serves. A plain replacement for the YouTube service, written
// from the app's calls only: thumbnails show a placeholder colour and the player is the
// video's web address.
package com.google.android.youtube.player;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;

/**
 * Loads a video's thumbnail into its YouTubeThumbnailView. The thumbnail is a placeholder: a
 * solid colour worked out from the video id, so different videos look different.
 */
public final class YouTubeThumbnailLoader {

    /** Told when a thumbnail has been shown, or why it could not be. */
    public interface OnThumbnailLoadedListener {
        void onThumbnailLoaded(YouTubeThumbnailView view, String videoId);

        void onThumbnailError(YouTubeThumbnailView view, ErrorReason reason);
    }

    /** Why a thumbnail could not be shown. */
    public enum ErrorReason {
    }

    private final YouTubeThumbnailView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnThumbnailLoadedListener listener;
    private int requests;

    YouTubeThumbnailLoader(YouTubeThumbnailView view) {
        this.view = view;
    }

    public void setOnThumbnailLoadedListener(OnThumbnailLoadedListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the video's placeholder thumbnail now; the listener set at the time the main thread
     * next runs is told of it, unless another video was set or the view re-initialised meanwhile.
     */
    public void setVideo(final String videoId) {
        final int request = ++requests;
        float hue = (videoId.hashCode() & 0x7fffffff) % 360;
        view.setImageDrawable(new ColorDrawable(Color.HSVToColor(new float[]{hue, 0.5f, 0.6f})));
        handler.post(new Runnable() {
            @Override
            public void run() {
                // onThumbnailError is never called in this stub, whereas the YouTube API reports a
                // failed load through it.
                if (listener != null && request == requests && view.loader == YouTubeThumbnailLoader.this) {
                    listener.onThumbnailLoaded(view, videoId);
                }
            }
        });
    }
}
