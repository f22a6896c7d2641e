/*
 * Builds the launcher's toolbar and a pager of category tabs linked to a TabLayout, and opens the
 * search screen from the menu.
 */
package com.video.hdtube.userinterface;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.video.hdtube.R;

/**
 * MainActivity class, the launcher: one tab for each video category, each a HomeFragment listing
 * that category's most popular videos.
 */
public class MainActivity extends ActionBarActivity {
	/**
	 * TAB and CATEGORY_ID are parallel: the title at index i labels the list of category i.
	 * getCount takes TAB's length, so both arrays must keep the same length and order.
	 */
	private static final String[] TAB = {"Music", "Sports", "Gaming"};
	private static final String[] CATEGORY_ID = {"10", "17", "20"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_main);
		Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
		mToolbar.setTitle(R.string.app_name);
		setSupportActionBar(mToolbar);
		ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
		viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
			@Override public int getCount() {
				return TAB.length;
			}

			@Override
			public Fragment getItem(int position) {
				// The state adapter builds pages on demand, each a new HomeFragment for the
				// category at that position. For example, position 1 gives category "17" under the
				// title "Sports".
				return HomeFragment.newInstance(CATEGORY_ID[position]);
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return TAB[position];
			}
		});
		TabLayout tbl = (TabLayout) findViewById(R.id.tab_layout);
		// The tab labels come from getPageTitle above.
		tbl.setupWithViewPager(viewPager);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_search) {
			startActivity(new Intent(getApplicationContext(), SearchVideosActivity.class));
			return true;
		}
		// Items other than search go to the default handling.
		return super.onOptionsItemSelected(item);
	}
}
