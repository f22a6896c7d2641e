package com.video.hdtube.listener;

/**
 * Told when the videos behind a list have changed, so the list can redraw.
 */
public interface ChangeDataListner {
	void onChangeData();
}
