/*
 * Searches videos by typed keyword, or lists one channel's videos when the arguments carry a
 * non-empty key_channel_id; in that case the search bar is hidden and loading starts at once.
 * Every text change asks the suggestion endpoint for XML suggestions shown in the auto-complete
 * box, and a one-second check starts a search if the text is unchanged. A search resets listVideos
 * and the page token, then loadVideosList sends the query. onResponse appends results and requests
 * details for up to the last ten videos, and onDetailsLoad merges them and clears flagLoading.
 * Reaching the list's end while flagLoading is false loads the next page with the same query.
 */
package com.video.hdtube.userinterface;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.util.XmlDom;
import com.video.hdtube.Constants;
import com.video.hdtube.DynamicUrlsVideos;
import com.video.hdtube.R;
import com.video.hdtube.Utils;
import com.video.hdtube.listener.ChangeDataListner;
import com.video.hdtube.model.Videos;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * SearchVideoFragment class for search videos and show search video list with VideosDetailsActivity to
 * play video
 */
public class SearchVideoFragment extends Fragment implements Constants, AbsListView.OnScrollListener, ChangeDataListner{
	private ListView listViewVideos;
	private ProgressBar progress;
	private AQuery aq;
	private AutoCompleteTextView actvSearch;
	private ArrayAdapter<Videos> adaptorVideos;
	private ArrayList<Videos> listVideos = new ArrayList<Videos>();
	/**
	 * Empty means the first page. The value NotAvailable stops loadVideosList from sending any
	 * further request.
	 */
	private String tokenNextPage = "";
	/**
	 * Blocks overlapping loads. It is set before each request and cleared only in onDetailsLoad,
	 * after both the list and details responses have come back.
	 */
	private boolean flagLoading;
	/**
	 * Filter part of the URL, either &q= with the encoded text or &channelId= with the id; it is
	 * kept so that later pages repeat the same query.
	 */
	private String queryStr;

	@Override
	public View onCreateView(final LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// The fields are reset because a recreated view reuses this fragment instance. flagLoading
		// starts true so onScroll cannot load before any query exists.
		listVideos.clear();
		flagLoading = true;
		tokenNextPage = "";
		String channelId = getArguments().getString("key_channel_id");
		boolean isAllVideo = true;
		if (channelId != null && !channelId.equals(""))
			isAllVideo = false;
		View v = inflater.inflate(R.layout.fragmt_search_videos, container,
				false);
		aq = new AQuery(v);
		actvSearch = (AutoCompleteTextView) aq.id(R.id.atv_Search).getView();
		// A threshold of 1 lets the suggestion drop-down appear after a single typed character.
		actvSearch.setThreshold(1);
		if (!isAllVideo)
			aq.id(R.id.layoutTop).gone();
		actvSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				final String keyword = actvSearch.getText().toString();
				// Each keystroke sends a suggestion request with the whole encoded text; the
				// answer arrives in onSuggestionLoad.
				aq.ajax(new DynamicUrlsVideos().URL_SUGGESTION + Uri.encode(keyword), XmlDom.class,
						SearchVideoFragment.this, "onSuggestionLoad");
				// search only once the text has stayed unchanged for a second
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if (actvSearch.getText().toString()
								.equalsIgnoreCase(keyword)) {
							actionSearch(actvSearch, false);
						}
					}
				}, 1000);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		aq.id(R.id.imvSearch).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				actionSearch(v, true);
			}
		});
		actvSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Picking a suggestion searches at once with the box text, which the row's
				// toString has just set to that suggestion. Unlike actionSearch, it neither hides
				// the keyboard nor skips blank text.
				queryStr = "&q=" + Uri.encode(actvSearch.getText().toString());
				listVideos.clear();
				tokenNextPage = "";
				adaptorVideos.notifyDataSetChanged();
				loadVideosList();
			}
		});
		progress = new ProgressBar(getActivity());
		fillValueData();
		// Channel mode sets the query and loads right away; search mode waits for input.
		if (!isAllVideo) {
			queryStr = "&channelId=" + channelId;
			loadVideosList();
		}
		return v;
	}

	/**
	 * Blank or whitespace-only text is ignored. Otherwise the current results and token are
	 * cleared and the adapter refreshed, so old rows disappear and the new query starts from its
	 * first page. Any exception is caught and dropped.
	 */
	private void actionSearch(View v, boolean hideKeypad) {
		try {
			String strName = actvSearch.getText().toString().trim();
			if (!strName.equals("")) {
				if (hideKeypad)
					hideKeypad(v);
				queryStr = "&q=" + Uri.encode(strName);
				listVideos.clear();
				tokenNextPage = "";
				adaptorVideos.notifyDataSetChanged();
				loadVideosList();
			}
		} catch (Exception e) {
		}
	}

	private void hideKeypad(View v) {
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	private void fillValueData() {
		final AQuery aqAdapter = new AQuery(getActivity());
		adaptorVideos = new ArrayAdapter<Videos>(getActivity(),
				R.layout.lists_row, listVideos) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View v = getActivity().getLayoutInflater().inflate(
						R.layout.lists_row, null);

				Videos mVideo = this.getItem(position);
				AQuery aqInner = aqAdapter.recycle(v);
				aqInner.id(R.id.tvTitle).text(mVideo
						.getTitle());

				aqInner.id(R.id.tvChannelTitle).text(mVideo
						.getChannelTitle());

				aqInner.id(R.id.tvNoOfViews).text("Views: "
						+ mVideo.getViewCount());

				aqInner.id(R.id.tvDuration).text(mVideo
						.getDuration());

				aqInner.id(R.id.imvThumb).image(
						mVideo.getHdThumbnail(), true, true);
				return v;
			}
		};
		// The list is looked up through aq, which is bound to the inflated root, so this must run
		// after aq is set in onCreateView.
		listViewVideos = aq.id(R.id.videoList).getListView();
		listViewVideos.setAdapter(adaptorVideos);
		listViewVideos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
				try {
					Intent mIntent = new Intent(getActivity(),
							VideosDetailsActivity.class);
					// A position outside listVideos, such as the footer progress bar, throws from
					// get and is caught, so nothing opens.
					mIntent.putExtra("key_video_data",
							listVideos.get(position));
					startActivity(mIntent);
				} catch (Exception e) {
				}
			}
		});
		listViewVideos.setOnScrollListener(this);
	}

	private void loadVideosList() {
		// While the token is "NotAvailable", no request is sent. flagLoading is set by then, so
		// further scrolling stops triggering loads.
		if (!"NotAvailable".equals(tokenNextPage)) {
			flagLoading = true;
			showProgressBar();
			// For example, with queryStr &q=cats and an empty token the URL is the base plus
			// &q=cats&regionCode=<country>&pageToken= with no token value.
			String strUrl = new DynamicUrlsVideos().URL_RELATED_VIDEO
					+ queryStr + "&regionCode="
					+ Utils.getCountryCode(getActivity()) + "&pageToken="
					+ tokenNextPage;
			aq.ajax(strUrl, JSONObject.class, this, "onResponse");
		}
	}

	/**
	 * Removing first means the footer is never added twice; exceptions from either step are
	 * ignored.
	 */
	private void showProgressBar() {
		try {
			removeProgressBar();
			listViewVideos.addFooterView(progress);
		} catch (Exception e) {
		}
	}

	private void removeProgressBar() {
		try {
			listViewVideos.removeFooterView(progress);
		} catch (Exception e) {
		}
	}

	public void onResponse(String url, JSONObject json, AjaxStatus status) {
		// Appends parsed results to listVideos and keeps the returned next-page token for the
		// following load.
		tokenNextPage = Utils.getAllVideoDetails(listVideos, json,	true);
		onChangeData();
		String strUrl = new DynamicUrlsVideos().URL_VIDEO_DETAILS;
		// request details for the last ten videos at most
		int first = (listVideos.size() < 10) ? 0 : listVideos.size() - 10;
		String ids = "";
		for (int j = first; j < listVideos.size(); j++) {
			ids = ids + listVideos.get(j).getId() + ",";
		}
		aq.ajax(strUrl + ids, JSONObject.class, this,
				"onDetailsLoad");
	}

	/**
	 * Utils.loadVideoDetail receives this fragment as its ChangeDataListner and returns the list
	 * that replaces listVideos. Paging is allowed again only after this point.
	 */
	public void onDetailsLoad(String url, JSONObject json, AjaxStatus status) {
		removeProgressBar();
		listVideos = Utils.loadVideoDetail(json, listVideos,	this);
		onChangeData();
		flagLoading = false;
	}

	/**
	 * Builds one row per CompleteSuggestion element from the data attribute of its suggestion
	 * child, and installs a new SimpleAdapter on the box for every response.
	 */
	public void onSuggestionLoad(String url, XmlDom xml, AjaxStatus status) {
		List<Map<String, String>> data = new ArrayList<Map<String, String>>();

		List<XmlDom> completeSuggestionList = xml
				.children("CompleteSuggestion");
		for (XmlDom completeSuggestion : completeSuggestionList) {
			XmlDom suggestion = completeSuggestion.child("suggestion");
			String strValue = suggestion.attr("data");
			data.add(getSearchMapResult(strValue));
		}
		String[] from = { "description" };
		// The description value of each map is shown in the text1 view of the platform's
		// single-line row.
		int[] to = { android.R.id.text1 };
		SimpleAdapter adapter = new SimpleAdapter(actvSearch.getContext(), data,
				android.R.layout.simple_list_item_1, from, to);
		actvSearch.setAdapter(adapter);
	}

	private HashMap<String, String> getSearchMapResult(final String strValue) {
		// A picked row is written into the box through toString, which is the suggestion itself.
		HashMap<String, String> item = new HashMap<String, String>() {
			@Override
			public String toString() {
				return strValue;
			}
		};
		item.put("description", strValue);
		return item;
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Fires when the last row, footer included, is visible and the list is not empty; for
		// example 0 + 10 == 10 loads. flagLoading then blocks repeat calls while the user keeps
		// scrolling.
		if ((firstVisibleItem + visibleItemCount) == totalItemCount
				&& totalItemCount != 0 && !flagLoading) {
			flagLoading = true;
			loadVideosList();
		}
	}

	@Override
	public void onChangeData() {
		// Refreshes the rows from the list the adapter was built with.
		adaptorVideos.notifyDataSetChanged();
	}
}
