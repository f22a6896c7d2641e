/*
 * Shows one video category as a scrolling list. newInstance stores the category id in the
 * arguments, and onCreateView reads it back and binds an adapter over videosList. onResume fetches
 * the first page from the video list endpoint, but only while that list is empty. The AQuery ajax
 * result comes back to onResponse by name, which appends parsed videos to the same shared list,
 * keeps the returned next-page token and refreshes the adapter. Tapping a row opens
 * VideosDetailsActivity with the chosen video as an extra.
 */
package com.video.hdtube.userinterface;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.video.hdtube.Constants;
import com.video.hdtube.DynamicUrlsVideos;
import com.video.hdtube.R;
import com.video.hdtube.Utils;
import com.video.hdtube.model.Videos;

import java.util.ArrayList;

import org.json.JSONObject;

/** 
 * HomeFragment class to display videos category wise.
 * put category id in Bundle Arguments and get category id in onCreateView for get video list
 */
public class HomeFragment extends Fragment implements Constants,
		AbsListView.OnScrollListener {
	private AQuery aq;
	private ProgressBar mProgressBar;
	private ListView listView;
	private ArrayAdapter<Videos> videosAdaptor;
	/**
	 * category comes from the arguments. tokenNextPage starts empty so the first request asks for
	 * the first page, and each non-null response replaces it.
	 */
	private String category = "", tokenNextPage = "";
	/**
	 * Backing list shared with the adapter: responses add to it in place, so the adapter shows new
	 * rows after notifyDataSetChanged.
	 */
	private ArrayList<Videos> videosList = new ArrayList<Videos>();

	/**
	 * Stores categoryId under the key that onCreateView reads, so the fragment must be created
	 * here or be given that argument, since onCreateView calls getArguments() without a null
	 * check.
	 */
	public static HomeFragment newInstance(String categoryId) {
		Bundle bundle = new Bundle();
		bundle.putString("key_category_id", categoryId);
		HomeFragment fragment = new HomeFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		category = getArguments().getString("key_category_id");
		View v = inflater.inflate(R.layout.fragment_home, container, false);
		aq = new AQuery(getActivity());
		mProgressBar = new ProgressBar(getActivity());
		listView = (ListView) v.findViewById(R.id.videoList);
		// The adapter is built before any data arrives; rows appear once onResume's request fills
		// the list.
		setValues(videosList);
		return v;
	}

	private void setValues(final ArrayList<Videos> listData) {
		final AQuery aqAdapter = new AQuery(getActivity());
		videosAdaptor = new ArrayAdapter<Videos>(getActivity()
				.getApplicationContext(), R.layout.lists_row, listData) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A fresh row is inflated for every position without reusing convertView. An
				// AQuery bound to that row then fills its title, channel, view count, duration and
				// HD thumbnail.
				View v = getActivity().getLayoutInflater().inflate(R.layout.lists_row, null);

				Videos mVideo = this.getItem(position);
				AQuery aqInner = aqAdapter.recycle(v);
				aqInner.id(R.id.tvTitle).text(mVideo.getTitle());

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
		listView.setAdapter(videosAdaptor);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Videos videoItem = (Videos) parent
						.getItemAtPosition(position);
				Intent intent = new Intent(getActivity()
						.getApplicationContext(),
						VideosDetailsActivity.class);
				intent.putExtra("key_video_data", videoItem);
				startActivity(intent);
			}
		});
		// The progress bar sits in the list footer, so callVideoListApi and onResponse show or
		// hide loading at the bottom of the list by toggling its visibility.
		listView.addFooterView(mProgressBar);
		listView.setOnScrollListener(this);
	}

	private void callVideoListApi() {
		// The URL is the base list URL plus category, the device's country code and the current
		// page token. Before the first response the token is empty, so pageToken= is sent with no
		// value.
		String strUrl = new DynamicUrlsVideos().URL_VIDEOS_LIST;
		strUrl = strUrl + "&videoCategoryId=" + category + "&regionCode="
				+ Utils.getCountryCode(getActivity()) + "&pageToken="
				+ tokenNextPage;
		mProgressBar.setVisibility(View.VISIBLE);
		// AQuery calls the method named onResponse on this fragment when the request finishes, so
		// that name and its parameter types must stay as they are.
		aq.ajax(strUrl, JSONObject.class, this, "onResponse");
	}

	/**
	 * On a null body only the progress bar is hidden. Otherwise Utils.getAllVideoDetails adds
	 * parsed videos to videosList and returns the next page token, which replaces tokenNextPage.
	 */
	public void onResponse(String url, JSONObject json, AjaxStatus status) {
		Log.i("URL - ", url);
		Log.i("Response - ", String.valueOf(json));
		mProgressBar.setVisibility(View.GONE);
		if (json == null)
			return;
		tokenNextPage = Utils.getAllVideoDetails(videosList, json, false);
		if (videosList.size() > 0)
			videosAdaptor.notifyDataSetChanged();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Loads only when nothing is shown yet, so returning to the fragment with rows already
		// loaded does not fetch them again.
		if (videosList == null || videosList.size() == 0)
			callVideoListApi();
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

}
