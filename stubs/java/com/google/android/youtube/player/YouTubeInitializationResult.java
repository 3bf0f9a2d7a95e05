// Stand-in for the YouTube Android Player API (com.google.android.youtube.player), a jar no
// package registry reachable here serves. A plain replacement for the YouTube service, written
// from the app's calls only: thumbnails show a placeholder colour and the player is the
// video's web address.
package com.google.android.youtube.player;

/**
 * Outcome passed to a failed thumbnail initialisation.
 */
public enum YouTubeInitializationResult {
}
