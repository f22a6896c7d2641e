package com.video.hdtube;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.video.hdtube.listener.ChangeDataListner;
import com.video.hdtube.model.Videos;

import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Utils class for the settings and the parsing of the YouTube Data API answers that the screens
 * share.
 */
public class Utils {
	private static final Pattern DURATION = Pattern
			.compile("PT(?:(\\d+)H)?(?:(\\d+)M)?(?:(\\d+)S)?");

	/** The country of the mobile network, else the one of the locale. */
	public static String getCountryCode(Context context) {
		TelephonyManager manager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String code = (manager == null) ? "" : manager.getNetworkCountryIso();
		if (code == null || code.equals(""))
			code = Locale.getDefault().getCountry();
		return code.toUpperCase(Locale.US);
	}

	/** The user's own API key, the setting hdtube.key: none is shipped. */
	public static String getDevKey() {
		return System.getProperty("hdtube.key", "");
	}

	/**
	 * Adds a video for each item of a videos answer (plain id, with its details) or of a search
	 * answer (id under id.videoId), and returns the token of the next page, or "NotAvailable" when
	 * there is none or the request failed.
	 */
	public static String getAllVideoDetails(ArrayList<Videos> list,
			JSONObject json, boolean isSearch) {
		try {
			JSONArray items = json.getJSONArray("items");
			for (int i = 0; i < items.length(); i++) {
				JSONObject item = items.getJSONObject(i);
				JSONObject snippet = item.getJSONObject("snippet");
				Videos video = new Videos();
				video.setId(isSearch ? item.getJSONObject("id").getString(
						"videoId") : item.getString("id"));
				video.setTitle(snippet.getString("title"));
				video.setChannelId(snippet.getString("channelId"));
				video.setChannelTitle(snippet.getString("channelTitle"));
				video.setDescription(snippet.getString("description"));
				video.setHdThumbnail(snippet.getJSONObject("thumbnails")
						.getJSONObject("high").getString("url"));
				if (!isSearch)
					setDetails(video, item);
				list.add(video);
			}
		} catch (Exception e) {
		}
		return (json == null) ? "NotAvailable" : json.optString(
				"nextPageToken", "NotAvailable");
	}

	/**
	 * Sets duration and view count on the listed videos whose ids the videos answer holds, and
	 * returns the same list.
	 */
	public static ArrayList<Videos> loadVideoDetail(JSONObject json,
			ArrayList<Videos> list, ChangeDataListner listener) {
		try {
			JSONArray items = json.getJSONArray("items");
			for (int i = 0; i < items.length(); i++) {
				JSONObject item = items.getJSONObject(i);
				for (Videos video : list) {
					if (video.getId().equals(item.getString("id")))
						setDetails(video, item);
				}
			}
		} catch (Exception e) {
		}
		listener.onChangeData();
		return list;
	}

	private static void setDetails(Videos video, JSONObject item)
			throws JSONException {
		video.setDuration(getDuration(item.getJSONObject("contentDetails")
				.getString("duration")));
		video.setViewCount(item.getJSONObject("statistics").getString(
				"viewCount"));
	}

	/** ISO 8601 duration, such as PT1H2M3S, shown as 1:02:03, or PT4M13S as 4:13. */
	public static String getDuration(String iso) {
		Matcher m = DURATION.matcher(iso);
		if (!m.matches())
			return iso;
		int hours = (m.group(1) == null) ? 0 : Integer.parseInt(m.group(1));
		int minutes = (m.group(2) == null) ? 0 : Integer.parseInt(m.group(2));
		int seconds = (m.group(3) == null) ? 0 : Integer.parseInt(m.group(3));
		if (hours > 0)
			return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
		return String.format(Locale.US, "%d:%02d", minutes, seconds);
	}
}
