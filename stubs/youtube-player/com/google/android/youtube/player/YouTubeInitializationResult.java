package com.google.android.youtube.player;

/**
 * Stand-in for the YouTube Android Player API's reason of a failed initialisation.
 */
public enum YouTubeInitializationResult {
	SERVICE_MISSING
}
