/*
 * Plays one video and shows its details. onCreate reads the Videos extra under key_video_data and
 * sets up the toolbar, a tabbed ViewPager and the YouTube player fragment. The player's success
 * callback then loads that video's id. The pager adapter passes the same video to each page
 * fragment through its arguments. The search menu item opens the search screen, and the home
 * button finishes the activity.
 */
package com.video.hdtube.userinterface;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerFragment;
import com.video.hdtube.R;
import com.video.hdtube.Utils;
import com.video.hdtube.model.Videos;

/**
 * VideosDetailsActivity class to show video, a video details tab, and play
 * MainVideo using YouTube APIs like-YouTubePlayerFragment, YouTubePlayer
 */
public class VideosDetailsActivity extends ActionBarActivity implements YouTubePlayer.OnInitializedListener{
	
	
	/**
	 * Its length is the page count, so with one entry only the details page at position 0 is ever
	 * created.
	 */
	private static final String[] TAB = {"Details"};
	private ViewPager viewPager;
	private Videos mVideoData;
	private Toolbar mToolbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_video_details);
		// Every page fragment and the player read this extra, so callers must put a serializable
		// Videos under this key.
		mVideoData = (Videos) getIntent().getSerializableExtra("key_video_data");
		mToolbar = (Toolbar) findViewById(R.id.toolbar);
		mToolbar.setTitle(R.string.app_name);
		setSupportActionBar(mToolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		viewPager = (ViewPager) findViewById(R.id.pager);
		VideoDetailPagerAdapter adapter = new VideoDetailPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
				@Override
				public void onPageSelected(int position) {
					getActionBar().setSelectedNavigationItem(position);
				}
		});
	
		
		TabLayout tbl = ( TabLayout ) findViewById( R.id.tab_layout );
		tbl.setTabMode( TabLayout.MODE_FIXED );
		// setupWithViewPager builds the tabs from the adapter's count and page titles.
		tbl.setupWithViewPager( viewPager );
		
		YouTubePlayerFragment youTubePlayerFragment = (YouTubePlayerFragment) getFragmentManager().findFragmentById( R.id.youtube_fragment);
		// Initialization is asynchronous; its result comes back to this activity through
		// onInitializationSuccess or onInitializationFailure.
		youTubePlayerFragment.initialize( Utils.getDevKey(), this);
	}

	class VideoDetailPagerAdapter extends FragmentStatePagerAdapter {
		public VideoDetailPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override public int getCount() {
			return TAB.length;
		}

		/**
		 * Position 0 gives VideosDetailsFragment, 1 gives SuggestionsVideosFragment and any other
		 * position gives CommentFragment. Each gets the current video as key_video_data, which
		 * SuggestionsVideosFragment reads in onCreateView.
		 */
		@Override
		public Fragment getItem(int position) {
			Fragment fragment;
			if (position == 0)
				fragment = new VideosDetailsFragment();
			else if (position == 1)
				fragment = new SuggestionsVideosFragment();
			else
				fragment = new CommentFragment();
			Bundle args = new Bundle();
			args.putSerializable("key_video_data", mVideoData);
			fragment.setArguments(args);
			return fragment;
		}
		@Override
		public CharSequence getPageTitle(int position) {
			return TAB[position];
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	
	 @Override
	  public boolean onOptionsItemSelected(MenuItem item) {
	      switch (item.getItemId()) {
	          case R.id.action_search:
	        	// The search screen opens on top, and this screen stays open beneath it.
	        	startActivity(new Intent(getApplicationContext(),SearchVideosActivity.class));
	              return true;
	          // finishes, then still falls through to the default handling
	          case android.R.id.home: finish();
	          default:
	              return super.onOptionsItemSelected(item);
	      }
	      
	    }

	@Override
	protected void onDestroy() {
	  super.onDestroy();
	}
	
	@Override
	public void onInitializationFailure(YouTubePlayer.Provider provider,YouTubeInitializationResult result) {}

	@Override
	public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer,	boolean wasRestored) {
		// A restored player is left as it was instead of being restarted with the video from the
		// beginning.
		if (!wasRestored && youTubePlayer != null) {
			youTubePlayer.loadVideo(mVideoData.getId());
		}
	}
}
