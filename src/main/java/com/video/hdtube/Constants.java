package com.video.hdtube;

/**
 * Keys under which the screens hand each other their data.
 */
public interface Constants {
	String KEY_VIDEO_DATA = "key_video_data";
	String KEY_CHANNEL_ID = "key_channel_id";
}
