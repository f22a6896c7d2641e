package com.video.hdtube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.video.hdtube.model.Videos;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;

public class UtilsTest {

	@Test
	public void durationsShowHoursOnlyWhenThereAreAny() {
		assertEquals("1:02:05", Utils.getDuration("PT1H2M5S"));
		assertEquals("2:00:00", Utils.getDuration("PT2H"));
		assertEquals("0:58", Utils.getDuration("PT58S"));
		assertEquals("4:00", Utils.getDuration("PT4M"));
	}

	@Test
	public void answersGiveTheNextTokenAndAFailedRequestNone() throws Exception {
		ArrayList<Videos> list = new ArrayList<Videos>();
		assertEquals("NotAvailable", Utils.getAllVideoDetails(list, null, true));
		assertEquals("page10", Utils.getAllVideoDetails(list, new JSONObject(
				"{nextPageToken:page10,items:[{id:{videoId:a},snippet:{title:T,channelId:c,"
						+ "channelTitle:C,description:D,thumbnails:{high:{url:u}}}}]}"), true));
		assertEquals("a", list.get(0).getId());
		final boolean[] told = {false};
		assertSame(list, Utils.loadVideoDetail(new JSONObject("{items:[{id:a,contentDetails:"
				+ "{duration:PT1M1S},statistics:{viewCount:'7'}}]}"), list, () -> told[0] = true));
		assertEquals("1:01 7", list.get(0).getDuration() + " " + list.get(0).getViewCount());
		assertTrue(told[0]);
		assertSame(list, Utils.loadVideoDetail(null, list, () -> { }));
	}
}
