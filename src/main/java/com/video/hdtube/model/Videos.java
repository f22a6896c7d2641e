/*
 * Carries one video between Utils, which fills it from the API answers, and the screens, which
 * read it. It has only get/set pairs and no logic, and it moves between screens by serialization.
 */
package com.video.hdtube.model;

import java.io.Serializable;

/**
 * One video as the lists, the details screen and the player show it. Serializable, as it travels
 * between screens under "key_video_data".
 */
public class Videos implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id, title, channelTitle, channelId, description, hdThumbnail;
	/**
	 * Views and duration start empty, not null, because search answers are parsed without them. A
	 * screen that shows a video before its details arrive therefore gets empty text.
	 */
	private String viewCount = "", duration = "";

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getChannelTitle() {
		return channelTitle;
	}

	public void setChannelTitle(String channelTitle) {
		this.channelTitle = channelTitle;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getViewCount() {
		return viewCount;
	}

	public void setViewCount(String viewCount) {
		this.viewCount = viewCount;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getHdThumbnail() {
		return hdThumbnail;
	}

	public void setHdThumbnail(String hdThumbnail) {
		this.hdThumbnail = hdThumbnail;
	}
}
