package com.video.hdtube.userinterface;

import static com.video.hdtube.userinterface.TestSupport.row;
import static com.video.hdtube.userinterface.TestSupport.rows;
import static com.video.hdtube.userinterface.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.video.hdtube.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideosDetailsActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		TestSupport.start();
	}

	/** Touches the first row of the launcher's first tab and opens the details it asks for. */
	private VideosDetailsActivity openFirstVideo() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		final ListView music = TestSupport.homeList(main, 0);
		TestSupport.waitFor(() -> rows(music) > 0);
		music.performItemClick(music.getAdapter().getView(0, null, music), 0, 0);
		Intent intent = shadowOf(main).getNextStartedActivity();
		return Robolectric.buildActivity(VideosDetailsActivity.class, intent).setup().get();
	}

	@Test
	public void showsDetailsAndPlaysTheTouchedVideoThenCloses() throws Exception {
		VideosDetailsActivity details = openFirstVideo();
		assertEquals("HD Videos", ((Toolbar) details.findViewById(R.id.toolbar)).getTitle());
		assertEquals("Playing video mus03", ((TextView) details.getFragmentManager()
				.findFragmentById(R.id.youtube_fragment).getView()).getText().toString());
		View tab = details.getSupportFragmentManager().getFragments().get(0).getView();
		assertEquals("River Strings Concert | River Strings | Views: 301200 | 12:40",
				text(tab, R.id.tvTitle) + " | " + text(tab, R.id.tvChannelTitle) + " | "
						+ text(tab, R.id.tvNoOfViews) + " | " + text(tab, R.id.tvDuration));
		assertEquals("Full string quartet concert clip, recorded live.",
				text(tab, R.id.tvDescription));

		shadowOf(details).clickMenuItem(android.R.id.home);
		assertTrue(details.isFinishing());
	}

	@Test
	public void channelTitleListsOnlyThatChannelWithoutSearchBar() throws Exception {
		VideosDetailsActivity details = openFirstVideo();
		details.getSupportFragmentManager().getFragments().get(0).getView()
				.findViewById(R.id.tvChannelTitle).performClick();
		Intent intent = shadowOf(details).getNextStartedActivity();
		SearchVideosActivity search = Robolectric.buildActivity(SearchVideosActivity.class,
				intent).setup().get();
		assertEquals(View.GONE, search.findViewById(R.id.layoutTop).getVisibility());
		final ListView list = (ListView) search.findViewById(R.id.videoList);
		TestSupport.waitFor(() -> rows(list) == 5 && !row(list, 4).endsWith(" | "));
		for (int i = 0; i < 5; i++)
			assertTrue(row(list, i).contains(" | River Strings | "));
	}
}
