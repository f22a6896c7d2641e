/*
 * Drives the launcher under Robolectric against the local server that TestSupport starts. It
 * covers the tabs and their lists, recovery from a failed request, the details screen of a touched
 * video and the channel list opened from there.
 */
package com.video.hdtube.userinterface;

import static com.video.hdtube.userinterface.TestSupport.row;
import static com.video.hdtube.userinterface.TestSupport.rows;
import static com.video.hdtube.userinterface.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.video.hdtube.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Starts the launcher, then opens a video of its first tab, and that video's channel. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private MainActivity main;
	private ListView music;

	@Before
	public void start() throws Exception {
		TestSupport.start();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Fragments are looked up by their position in the fragment manager, which is taken to
		// match the tab order.
		music = TestSupport.homeList(main, 0);
		TestSupport.waitFor(() -> rows(music) > 0);
	}

	private VideosDetailsActivity openFirstVideo() {
		music.performItemClick(null, 0, 0);
		// Robolectric only records the started intent, so the details activity is built from it by
		// hand.
		return Robolectric.buildActivity(VideosDetailsActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
	}

	@Test
	public void listsEachCategoryOnceMostViewedFirstAndOpensSearch() throws Exception {
		assertEquals("HD Videos", ((Toolbar) main.findViewById(R.id.toolbar)).getTitle());
		assertEquals(3, ((TabLayout) main.findViewById(R.id.tab_layout)).getTabCount());
		// The sports tab is already built because the pager keeps the page next to the shown one
		// alive.
		final ListView sports = TestSupport.homeList(main, 1);
		TestSupport.waitFor(() -> rows(sports) > 0);
		TestSupport.settle();
		// Ten rows is the maxResults of one page; row 4 shows the hour form of the duration,
		// 1:02:05.
		assertEquals(10, rows(music));
		assertEquals("River Strings Concert | River Strings | Views: 301200 | 12:40 | ", row(music, 0));
		assertEquals("Quiet Piano Evening | Harbor Sound | Views: 45100 | 1:02:05 | ", row(music, 4));
		assertEquals(3, rows(sports));
		assertEquals("Final Minute Goal | Field Report | Views: 512000 | 0:58 | ", row(sports, 0));

		shadowOf(main).clickMenuItem(R.id.action_search);
		assertEquals(SearchVideosActivity.class.getName(), shadowOf(main)
				.getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void failedRequestStopsTheSpinnerAndComingBackAsksAgain() throws Exception {
		String api = System.getProperty("hdtube.api");
		// DynamicUrlsVideos reads the base when it is created, so only the requests made while the
		// activity sets up get the broken path. The base is restored before waiting, so later
		// requests succeed.
		System.setProperty("hdtube.api", api + "missing/");
		ActivityController<MainActivity> failed = Robolectric.buildActivity(MainActivity.class).setup();
		final ListView list = TestSupport.homeList(failed.get(), 0);
		System.setProperty("hdtube.api", api);
		// With no rows, position 0 of the adapter is the footer, so this waits for the footer to
		// be hidden after the failure.
		TestSupport.waitFor(() -> list.getAdapter().getView(0, null, list).getVisibility() == View.GONE);
		// Pausing and resuming must ask again, and this time the first page of ten rows arrives.
		failed.pause().resume();
		TestSupport.waitFor(() -> rows(list) == 10);
	}

	@Test
	public void touchedVideoShowsDetailsAndPlaysThenUpCloses() throws Exception {
		VideosDetailsActivity details = openFirstVideo();
		assertEquals("HD Videos", ((Toolbar) details.findViewById(R.id.toolbar)).getTitle());
		// The player fragment names the id of the touched first row, mus03.
		assertEquals("Playing video mus03", ((TextView) details.getFragmentManager()
				.findFragmentById(R.id.youtube_fragment).getView()).getText().toString());
		assertEquals("River Strings Concert | River Strings | Views: 301200 | 12:40 | "
				+ "Full string quartet concert clip, recorded live. | ",
				texts(details.getSupportFragmentManager().getFragments().get(0).getView()));

		shadowOf(details).clickMenuItem(android.R.id.home);
		assertTrue(details.isFinishing());
	}

	@Test
	public void channelTitleListsOnlyThatChannelWithoutSearchBar() throws Exception {
		VideosDetailsActivity details = openFirstVideo();
		details.getSupportFragmentManager().getFragments().get(0).getView()
				.findViewById(R.id.tvChannelTitle).performClick();
		SearchVideosActivity search = Robolectric.buildActivity(SearchVideosActivity.class,
				shadowOf(details).getNextStartedActivity()).setup().get();
		// With a channel id the search bar is hidden, and the list holds only that channel's five
		// videos.
		assertEquals(View.GONE, search.findViewById(R.id.layoutTop).getVisibility());
		final ListView list = (ListView) search.findViewById(R.id.videoList);
		TestSupport.waitFor(() -> rows(list) == 5 && !row(list, 4).endsWith("|  | "));
		for (int i = 0; i < 5; i++)
			assertTrue(row(list, i).contains(" | River Strings | "));
	}
}
