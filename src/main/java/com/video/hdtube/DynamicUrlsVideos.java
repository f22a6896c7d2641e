package com.video.hdtube;

/**
 * Addresses of the services the screens call. The bases are settings (the JVM system properties
 * hdtube.api and hdtube.suggest) that default to the YouTube Data API v3 and the suggestion
 * service.
 */
public class DynamicUrlsVideos {
	private final String API = System.getProperty("hdtube.api",
			"https://www.googleapis.com/youtube/v3/");
	private final String PAGE_AND_KEY = "&maxResults=10&key=" + Utils.getDevKey();
	public final String URL_VIDEOS_LIST = API
			+ "videos?part=snippet,contentDetails,statistics&chart=mostPopular" + PAGE_AND_KEY;
	public final String URL_RELATED_VIDEO = API + "search?part=snippet&type=video"
			+ PAGE_AND_KEY;
	public final String URL_VIDEO_DETAILS = API + "videos?part=contentDetails,statistics"
			+ PAGE_AND_KEY + "&id=";
	public final String URL_COMMENTS = API + "commentThreads?part=snippet" + PAGE_AND_KEY
			+ "&videoId=";
	public final String URL_SUGGESTION = System.getProperty("hdtube.suggest",
			"https://suggestqueries.google.com/complete/search?output=toolbar&ds=yt&q=");
}
