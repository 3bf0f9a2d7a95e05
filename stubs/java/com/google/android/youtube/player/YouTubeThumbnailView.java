// Stand-in for the YouTube Android Player API (com.google.android.youtube.player), a jar no
// package registry reachable here serves. A plain replacement for the YouTube service, written
// from the app's calls only: thumbnails show a placeholder colour and the player is the
// video's web address.
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that shows a video's thumbnail through the loader that initialize() hands out.
 */
public class YouTubeThumbnailView extends ImageView {

    /** Told whether the view could be readied for thumbnails. */
    public interface OnInitializedListener {
        void onInitializationSuccess(YouTubeThumbnailView view, YouTubeThumbnailLoader loader);

        void onInitializationFailure(YouTubeThumbnailView view, YouTubeInitializationResult result);
    }

    /** The loader of the latest initialize(); earlier loaders no longer report to this view. */
    YouTubeThumbnailLoader loader;

    public YouTubeThumbnailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Readies the view and tells the listener at once with a new loader. */
    public void initialize(String developerKey, OnInitializedListener listener) {
        loader = new YouTubeThumbnailLoader(this);
        // Success comes before initialize returns, and failure never comes. The YouTube API
        // answers later, once its service connects, and can fail.
        listener.onInitializationSuccess(this, loader);
    }
}
