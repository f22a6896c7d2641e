package com.video.hdtube.userinterface;

import static com.video.hdtube.userinterface.TestSupport.row;
import static com.video.hdtube.userinterface.TestSupport.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;

import com.video.hdtube.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		TestSupport.start();
	}

	@Test
	public void listsEachCategoryOnceMostViewedFirstAndOpensSearch() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("HD Videos", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
		assertEquals(3, ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabCount());
		final ListView music = TestSupport.homeList(activity, 0);
		final ListView sports = TestSupport.homeList(activity, 1);
		TestSupport.waitFor(() -> rows(music) > 0 && rows(sports) > 0);
		TestSupport.settle();
		assertEquals(10, rows(music));
		assertEquals("River Strings Concert | River Strings | Views: 301200 | 12:40", row(music, 0));
		assertEquals("Quiet Piano Evening | Harbor Sound | Views: 45100 | 1:02:05", row(music, 4));
		assertEquals(3, rows(sports));
		assertEquals("Final Minute Goal | Field Report | Views: 512000 | 0:58", row(sports, 0));

		shadowOf(activity).clickMenuItem(R.id.action_search);
		assertEquals(SearchVideosActivity.class.getName(), shadowOf(activity)
				.getNextStartedActivity().getComponent().getClassName());
	}
}
