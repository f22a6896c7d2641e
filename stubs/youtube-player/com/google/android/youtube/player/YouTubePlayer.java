package com.google.android.youtube.player;

/**
 * Stand-in for the YouTube Android Player API's player, which plays through another app's
 * service and is served by no registry here: only the members this app calls.
 */
public interface YouTubePlayer {
	void loadVideo(String videoId);

	interface Provider {
	}

	interface OnInitializedListener {
		void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

		void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
	}
}
