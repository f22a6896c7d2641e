/*
 * Lists videos related to the video passed in key_video_data, loading the first page as soon as
 * the view is created. Each page needs two requests. onResponse appends results, keeps the
 * next-page token and asks for details of up to the last ten videos. onDetailsLoad merges them,
 * hides the progress footer and clears flagLoading, so onScroll may fetch the next page. Tapping a
 * row opens VideosDetailsActivity for that video and finishes the current activity, so these
 * detail screens replace each other instead of stacking.
 */
package com.video.hdtube.userinterface;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.video.hdtube.listener.ChangeDataListner;
import com.video.hdtube.model.Videos;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * SuggestionsVideosFragment class for show related videos
 * put video data in Bundle Arguments and get video data in onCreateView 
 * for generate related video and show list with VideosDetailsActivity to play video
 * 
 */
public class SuggestionsVideosFragment extends Fragment implements Constants, ChangeDataListner,AbsListView.OnScrollListener{
	private ProgressBar mProgressBar;
	private Videos mVideoData;
	private ArrayAdapter<Videos> adaptorVideos;
	private ArrayList<Videos> listVideos = new ArrayList<Videos>();
	/**
	 * True from onCreateView until the first details response, so scrolling cannot request a
	 * second page while the first is loading.
	 */
	private boolean flagLoading;
	private AQuery aq;
	private String tokenNextPage = "";

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		listVideos.clear();
		flagLoading = true;
		tokenNextPage = "";
		mVideoData = (Videos) getArguments().getSerializable("key_video_data");
		View v = inflater.inflate(R.layout.fragmt_related_videos, container, false);
		aq = new AQuery(v);
		mProgressBar = new ProgressBar(getActivity());
		// The footer is added before the adapter is set, which older ListView versions require;
		// afterwards only its visibility changes.
		aq.id(R.id.videoList).getListView().addFooterView(mProgressBar);
		
		setValues();
		// Reads mVideoData, so the arguments must hold a Videos under key_video_data before this
		// call.
		loadVideoList();
		return v;
	}

	private void setValues() {
		final AQuery aqAdapter = new AQuery(getActivity());
		adaptorVideos = new ArrayAdapter<Videos>(getActivity(),
					R.layout.lists_row, listVideos) {
				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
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

					aqInner.id(R.id.imvThumb).image(mVideo.getHdThumbnail(), true, true);

					return v;
				}
			};
		ListView relatedVideosList = aq.id(R.id.videoList).getListView();
		relatedVideosList.setAdapter(adaptorVideos);
		relatedVideosList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					try {
						Intent mIntent = new Intent(getActivity(),VideosDetailsActivity.class);
						mIntent.putExtra("key_video_data", listVideos.get(position));
						startActivity(mIntent);
						// Finishing the host activity leaves only the newly opened details screen
						// on the back stack from this path.
						getActivity().finish();
					} catch (Exception e) {}
					
				}
			});
		relatedVideosList.setOnScrollListener(this);
	}

	private void loadVideoList() {
		// relatedToVideoId ties the results to the current video; the page token is empty on the
		// first call.
		String strUrl = new DynamicUrlsVideos().URL_RELATED_VIDEO
				+ "&relatedToVideoId=" + mVideoData.getId() + "&regionCode="
				+ Utils.getCountryCode(getActivity()) + "&pageToken="
				+ tokenNextPage;
		mProgressBar.setVisibility(View.VISIBLE);
		aq.ajax(strUrl, JSONObject.class, this, "onResponse");
	}

	public void onResponse(String url, JSONObject json, AjaxStatus status) {
		tokenNextPage = Utils.getAllVideoDetails(listVideos, json, true);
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

	public void onDetailsLoad(String url, JSONObject json, AjaxStatus status) {
		mProgressBar.setVisibility(View.GONE);
		listVideos = Utils.loadVideoDetail(json, listVideos,	this);
		// Cleared here rather than in onResponse, so a new page waits until both requests have
		// answered.
		flagLoading = false;
		onChangeData();
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {}

	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// No page is asked for once the last one has come ("NotAvailable").
		if ((firstVisibleItem + visibleItemCount) == totalItemCount
				&& totalItemCount != 0 && !flagLoading && !"NotAvailable".equals(tokenNextPage)) {
			flagLoading = true;
			loadVideoList();
		}
	}

	@Override
	public void onChangeData() {
		// A response that arrives after the fragment has detached finds no activity and is
		// dropped. runOnUiThread moves the refresh onto the main thread, whichever thread calls
		// this.
		if (getActivity() == null)
			return;
		getActivity().runOnUiThread(new Runnable() {	
			@Override
			public void run() {
				adaptorVideos.notifyDataSetChanged();
			}
		});
	}
}
