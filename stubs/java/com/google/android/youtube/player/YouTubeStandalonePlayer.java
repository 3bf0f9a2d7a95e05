// Stand-in for the YouTube Android Player API (com.google.android.youtube.player), a jar no
// package registry reachable here serves. A plain replacement for the YouTube service, written
// from the app's calls only: thumbnails show a placeholder colour and the player is the
// video's web address.
package com.google.android.youtube.player;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Builds the Intent that plays a video: here it opens the video's watch page.
 */
public final class YouTubeStandalonePlayer {

    private YouTubeStandalonePlayer() {
    }

    /**
     * Returns an ACTION_VIEW Intent for https://www.youtube.com/watch?v=videoId. A start time of
     * a second or more is passed as the page's t parameter; the developer key, autoplay and
     * lightbox mode have no meaning for a web page and are not used.
     */
    public static Intent createVideoIntent(Activity activity, String developerKey, String videoId,
                                           int timeMillis, boolean autoplay, boolean lightboxMode) {
        Uri.Builder uri = Uri.parse("https://www.youtube.com/watch").buildUpon()
                .appendQueryParameter("v", videoId);
        if (timeMillis >= 1000) {
            uri.appendQueryParameter("t", (timeMillis / 1000) + "s");
        }
        return new Intent(Intent.ACTION_VIEW, uri.build());
    }
}
