/*
 * Checks the null answer of a failed request: getAllVideoDetails gives "NotAvailable" so paging
 * stops, and loadVideoDetail returns the same list after telling its listener.
 */
package com.video.hdtube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.video.hdtube.model.Videos;

import java.util.ArrayList;

import org.junit.Test;

public class UtilsTest {

	@Test
	public void failedRequestEndsPagingAndKeepsTheList() throws Exception {
		ArrayList<Videos> list = new ArrayList<Videos>();
		assertEquals("NotAvailable", Utils.getAllVideoDetails(list, null, true));
		assertSame(list, Utils.loadVideoDetail(null, list, () -> { }));
	}
}
