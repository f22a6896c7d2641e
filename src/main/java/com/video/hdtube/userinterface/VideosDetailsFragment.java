/*
 * Fills the details tab from the Videos in its arguments, with no request of its own, and opens
 * the channel list when the channel title is touched.
 */
package com.video.hdtube.userinterface;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.androidquery.AQuery;
import com.video.hdtube.Constants;
import com.video.hdtube.R;
import com.video.hdtube.model.Videos;

/**
 * VideosDetailsFragment class, the "Details" tab: the video's title, channel, views, duration and
 * description. Touching the channel lists that channel's videos.
 */
public class VideosDetailsFragment extends Fragment implements Constants {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// This is final because the click listener reads it; the arguments must hold a Videos
		// under KEY_VIDEO_DATA.
		final Videos mVideoData = (Videos) getArguments().getSerializable(KEY_VIDEO_DATA);
		View v = inflater.inflate(R.layout.fragmt_video_details, container, false);
		AQuery aq = new AQuery(v);
		aq.id(R.id.tvTitle).text(mVideoData.getTitle());
		// Before the details are loaded the view count is empty, so this shows just "Views: ".
		aq.id(R.id.tvNoOfViews).text("Views: " + mVideoData.getViewCount());
		aq.id(R.id.tvDuration).text(mVideoData.getDuration());
		aq.id(R.id.tvDescription).text(mVideoData.getDescription());
		aq.id(R.id.tvChannelTitle).text(mVideoData.getChannelTitle()).clicked(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(getActivity(), SearchVideosActivity.class);
						// SearchVideosActivity passes this id on to its fragment, which then lists
						// only that channel.
						intent.putExtra(KEY_CHANNEL_ID, mVideoData.getChannelId());
						startActivity(intent);
					}
				});
		return v;
	}
}
