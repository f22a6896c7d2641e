package com.video.hdtube.userinterface;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;

import com.video.hdtube.Constants;

/**
 * SearchVideosActivity class to host SearchVideoFragment. A channel id given under
 * "key_channel_id" lists that channel's videos; without one the screen searches all videos.
 */
public class SearchVideosActivity extends ActionBarActivity implements Constants {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			Fragment fragment = new SearchVideoFragment();
			Bundle args = new Bundle();
			args.putString(KEY_CHANNEL_ID, getIntent().getStringExtra(KEY_CHANNEL_ID));
			fragment.setArguments(args);
			getSupportFragmentManager().beginTransaction()
					.add(android.R.id.content, fragment).commit();
		}
	}
}
