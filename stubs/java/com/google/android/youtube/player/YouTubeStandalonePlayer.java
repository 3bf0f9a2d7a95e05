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
     * Returns an ACTION_VIEW Intent for https://www.youtube.com/watch?v=videoId; the developer
     * key, start time, autoplay and lightbox mode have no meaning for a web page and are not used.
     */
    public static Intent createVideoIntent(Activity activity, String developerKey, String videoId,
                                           int timeMillis, boolean autoplay, boolean lightboxMode) {
        // The YouTube API's intent targets the YouTube app's player, but any web-link handler may
        // take this one.
        return new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch").buildUpon()
                .appendQueryParameter("v", videoId).build());
    }
}
