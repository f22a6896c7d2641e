/*
 * Hosts the related-videos and comments fragments in a bare FragmentActivity, against the local
 * server that TestSupport starts, and reads their lists as a user would.
 */
package com.video.hdtube.userinterface;

import static com.video.hdtube.userinterface.TestSupport.row;
import static com.video.hdtube.userinterface.TestSupport.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.video.hdtube.R;
import com.video.hdtube.model.Videos;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The related videos and comments fragments, hosted with the catalogue's video mus01. */
@RunWith(RobolectricTestRunner.class)
public class DetailsTabsTest {
	private FragmentActivity host;
	private ListView list;

	@Before
	public void server() throws Exception {
		TestSupport.start();
	}

	/**
	 * Only the id is set, since both fragments build their requests from it. commitNow runs the
	 * transaction at once, so the list can be found right after.
	 */
	private void host(Fragment fragment, int listId) {
		Videos video = new Videos();
		video.setId("mus01");
		Bundle args = new Bundle();
		args.putSerializable("key_video_data", video);
		fragment.setArguments(args);
		host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment)
				.commitNow();
		list = (ListView) host.findViewById(listId);
	}

	@Test
	public void relatedListsTheCategoryPageByPageAndOpensATouchedRow() throws Exception {
		host(new SuggestionsVideosFragment(), R.id.videoList);
		// Eleven rows are more than the ten a request asks for, so this waits for a second page to
		// arrive and for the last row's duration to be filled in.
		TestSupport.waitFor(() -> rows(list) == 11 && !row(list, 10).endsWith("|  | "));
		// Lets any further loads run, so the count check below would catch extra rows.
		TestSupport.settle();
		assertEquals(11, rows(list));
		assertEquals("River Strings Concert | River Strings | Views: 301200 | 12:40 | ", row(list, 1));

		// Touching row 1 must start the details screen and finish this host.
		list.performItemClick(null, 1, 0);
		assertEquals(VideosDetailsActivity.class.getName(), shadowOf(host)
				.getNextStartedActivity().getComponent().getClassName());
		assertTrue(host.isFinishing());
	}

	@Test
	public void commentsListAuthorAndText() throws Exception {
		host(new CommentFragment(), R.id.commentList);
		TestSupport.waitFor(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("{author=Ann Lee, text=Beautiful concert, I was there!}", list.getAdapter()
				.getItem(0).toString());
	}
}
