/*
 * Asks the commentThreads service for the comments of the video passed in the arguments. When
 * AQuery calls back, it fills the fragment's list with an author line and a text line for each
 * thread.
 */
package com.video.hdtube.userinterface;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.video.hdtube.Constants;
import com.video.hdtube.DynamicUrlsVideos;
import com.video.hdtube.R;
import com.video.hdtube.model.Videos;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * CommentFragment class to list the comments of the video put under "key_video_data": author and
 * text of each comment thread.
 */
public class CommentFragment extends Fragment implements Constants {
	private AQuery aq;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The arguments must hold a Videos under KEY_VIDEO_DATA; without them, this line or the
		// getId call below throws.
		Videos mVideoData = (Videos) getArguments().getSerializable(KEY_VIDEO_DATA);
		View v = inflater.inflate(R.layout.fragmt_comments, container, false);
		aq = new AQuery(v);
		// AQuery finds the callback by the name "onResponse" on this object, so that method must
		// stay public with this (String, JSONObject, AjaxStatus) signature.
		aq.ajax(new DynamicUrlsVideos().URL_COMMENTS + mVideoData.getId(),
				JSONObject.class, this, "onResponse");
		return v;
	}

	public void onResponse(String url, JSONObject json, AjaxStatus status) {
		List<Map<String, String>> data = new ArrayList<Map<String, String>>();
		// A null answer from a failed request, or a missing field, ends the loop in the catch and
		// keeps the rows read so far. The list still gets an adapter, which is empty after a
		// failure.
		try {
			JSONArray items = json.getJSONArray("items");
			for (int i = 0; i < items.length(); i++) {
				JSONObject comment = items.getJSONObject(i).getJSONObject("snippet")
						.getJSONObject("topLevelComment").getJSONObject("snippet");
				Map<String, String> item = new HashMap<String, String>();
				item.put("author", comment.getString("authorDisplayName"));
				item.put("text", comment.getString("textDisplay"));
				data.add(item);
			}
		} catch (Exception e) {
		}
		String[] from = { "author", "text" };
		// The keys pair with the two text views of simple_list_item_2 in order, so the author is
		// the first line and the text the second.
		int[] to = { android.R.id.text1, android.R.id.text2 };
		aq.id(R.id.commentList).adapter(new SimpleAdapter(aq.getContext(), data,
				android.R.layout.simple_list_item_2, from, to));
	}
}
