/*
 * Checks the search screen against the local server: searching after a pause in typing, ignoring
 * blank text, the search icon, picked suggestions and paging at the list's end.
 */
package com.video.hdtube.userinterface;

import static com.video.hdtube.userinterface.TestSupport.row;
import static com.video.hdtube.userinterface.TestSupport.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.video.hdtube.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchVideosActivityTest {
	private SearchVideosActivity activity;
	private AutoCompleteTextView box;
	private ListView list;

	@Before
	public void open() throws Exception {
		TestSupport.start();
		// as on a phone, the list stays at its top
		InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
		activity = Robolectric.buildActivity(SearchVideosActivity.class).setup().get();
		box = (AutoCompleteTextView) activity.findViewById(R.id.atv_Search);
		list = (ListView) activity.findViewById(R.id.videoList);
	}

	/** Types the text and lets the second's pause pass. */
	private void type(String text) {
		box.setText(text);
		// idleFor moves Robolectric's clock ahead, so messages delayed by up to that time run now.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
	}

	private void waitForRows(final int count) throws Exception {
		// A row ending in "|  | " still has an empty duration, so this also waits for the last
		// row's details.
		TestSupport.waitFor(() -> rows(list) == count && !row(list, count - 1).endsWith("|  | "));
	}

	@Test
	public void typedWordsListMatchesWithDetailsAfterThePause() throws Exception {
		type("clip");
		waitForRows(10);
		// A new text replaces the earlier results, so ten rows become two, and the words match
		// whatever their case.
		type("live CONCERT");
		waitForRows(2);
		TestSupport.settle();
		assertEquals(2, rows(list));
		assertEquals("Harbor Lights Live | Harbor Sound | Views: 98000 | 4:13 | ", row(list, 0));
		assertEquals("River Strings Concert | River Strings | Views: 301200 | 12:40 | ", row(list, 1));
	}

	@Test
	public void blankTextIsIgnored() throws Exception {
		type("   ");
		// Neither the pause nor the icon may send a request for blank text, so the list never gets
		// rows.
		activity.findViewById(R.id.imvSearch).performClick();
		TestSupport.settle();
		assertEquals(0, rows(list));
	}

	@Test
	public void iconSearchesAndHidesTheKeyboard() throws Exception {
		// No pause is allowed to pass here, so any rows must come from the icon's click.
		box.setText("piano");
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(box, 0);
		activity.findViewById(R.id.imvSearch).performClick();
		assertFalse(shadowOf(imm).isSoftInputVisible());
		waitForRows(1);
	}

	@Test
	public void pickedSuggestionIsSearched() throws Exception {
		box.setText("harb");
		// The server suggests each title that contains the text, ignoring case; two suggestions
		// are expected here.
		TestSupport.waitFor(() -> box.getAdapter() != null && box.getAdapter().getCount() == 2);
		// touches the second row of the dropdown
		box.showDropDown();
		// Position 1 of the completion picks the second suggestion, whose text then fills the box
		// and is searched.
		box.onCommitCompletion(new CompletionInfo(0, 1, null));
		assertEquals("Harbor Band Rehearsal", box.getText().toString());
		waitForRows(1);
		assertEquals("Harbor Band Rehearsal | Harbor Sound | Views: 5200 | 11:11 | ", row(list, 0));
	}

	@Test
	public void scrollingToTheEndAddsTheNextPageUntilNoneRemains() throws Exception {
		type("clip");
		waitForRows(10);
		// Selecting the last row of the first page makes the screen ask for the next page.
		// Eighteen rows, still eighteen after settling, means the second page held eight and
		// paging then stopped.
		list.setSelection(9);
		waitForRows(18);
		TestSupport.settle();
		assertEquals(18, rows(list));
	}
}
