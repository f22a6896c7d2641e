package com.google.android.youtube.player;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in for the YouTube Android Player API's player fragment: initialize hands the listener a
 * player that plays nothing and shows which video it loaded.
 */
public class YouTubePlayerFragment extends Fragment implements YouTubePlayer.Provider,
		YouTubePlayer {
	private TextView screen;
	private String videoId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
		screen = new TextView(inflater.getContext());
		loadVideo(videoId);
		return screen;
	}

	public void initialize(String developerKey, OnInitializedListener listener) {
		listener.onInitializationSuccess(this, this, false);
	}

	@Override
	public void loadVideo(String videoId) {
		this.videoId = videoId;
		if (screen != null && videoId != null)
			screen.setText("Playing video " + videoId);
	}
}
