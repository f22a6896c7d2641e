package com.video.hdtube.userinterface;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.video.hdtube.R;

import java.util.concurrent.Callable;

import standin.YouTubeStandIn;

/** Starts the stand-in server, points the app's settings at it, and waits for the screens. */
class TestSupport {

	/** Starts the stand-in unless the API address is set already. */
	static void start() throws Exception {
		if (System.getProperty("hdtube.api") == null) {
			String base = YouTubeStandIn.start();
			System.setProperty("hdtube.api", base + "youtube/v3/");
			System.setProperty("hdtube.suggest", base + "complete/search?output=toolbar&ds=yt&q=");
		}
	}

	/** Runs the main looper until the condition holds, for ten seconds at most. */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	/** Waits a little for answers that should not come. */
	static void settle() throws Exception {
		for (int i = 0; i < 25; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	/** The videos a list shows, without its footer. */
	static int rows(ListView list) {
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getFooterViewsCount();
	}

	/** A row as the user reads it: title, channel, views and duration. */
	static String row(ListView list, int position) {
		View v = list.getAdapter().getView(position, null, list);
		return text(v, R.id.tvTitle) + " | " + text(v, R.id.tvChannelTitle) + " | "
				+ text(v, R.id.tvNoOfViews) + " | " + text(v, R.id.tvDuration);
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** The list of the launcher's tab at the given position. */
	static ListView homeList(FragmentActivity activity, int position) {
		return (ListView) activity.getSupportFragmentManager().getFragments().get(position)
				.getView().findViewById(R.id.videoList);
	}
}
