package com.video.hdtube.userinterface;

import static com.video.hdtube.userinterface.TestSupport.row;
import static com.video.hdtube.userinterface.TestSupport.rows;

import android.support.v7.widget.Toolbar;
import android.widget.ListView;

import com.video.hdtube.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as its users would here (see README): the stand-in server unless hdtube.api is
 * set, then the launcher under Robolectric; prints what its first screen lists.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		TestSupport.start();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		final ListView list = TestSupport.homeList(activity, 0);
		TestSupport.waitFor(() -> rows(list) > 0);
		System.out.println(((Toolbar) activity.findViewById(R.id.toolbar)).getTitle()
				+ " - Music");
		for (int i = 0; i < rows(list); i++)
			System.out.println(row(list, i));
	}
}
