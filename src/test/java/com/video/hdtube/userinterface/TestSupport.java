package com.video.hdtube.userinterface;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.video.hdtube.R;

import java.util.concurrent.Callable;

import standin.YouTubeStandIn;

/** Starts the stand-in server, points the app's settings at it, and reads the screens. */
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
			settle(1);
		}
	}

	/** Runs the main looper for the given number of twenty milliseconds. */
	static void settle(int times) throws Exception {
		for (int i = 0; i < times; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	static void settle() throws Exception {
		settle(25);
	}

	/** The videos a list shows, without its footer. */
	static int rows(ListView list) {
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getFooterViewsCount();
	}

	/** A row as the user reads it: title, channel, views and duration. */
	static String row(ListView list, int position) {
		return texts(list.getAdapter().getView(position, null, list));
	}

	/** The texts that a view shows, in order, each followed by " | ". */
	static String texts(View v) {
		if (v instanceof TextView)
			return ((TextView) v).getText() + " | ";
		String texts = "";
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			texts += texts(((ViewGroup) v).getChildAt(i));
		return texts;
	}

	/** The list of the launcher's tab at the given position. */
	static ListView homeList(FragmentActivity activity, int position) {
		return (ListView) activity.getSupportFragmentManager().getFragments().get(position)
				.getView().findViewById(R.id.videoList);
	}
}
