/*
 * Shows one video from the shared data manager's list, chosen by the currentPage extra. Its title,
 * date and HTML description are shown as text, and a YouTube player view cues the video once
 * initialized. share sends the video's URL through a chooser, showPlayer opens a separate player
 * screen with the video id, and Back finishes with a slide animation.
 */
package com.solsalin.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.solsalin.R;
import com.solsalin.shared.ApplicationConstants;
import com.solsalin.shared.Utility;
import com.solsalin.shared.VdSCommons;

import data.DataManager;
import data.VdSVideo;

import java.util.ArrayList;

public class VideoViewActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {

	Context ctx;
	Activity thisActivity;
	int currentPage;
	private DataManager dataManager;
	private ArrayList<VdSVideo> videoList;
	private VdSVideo vdsVideo;
	private ImageButton buttonRight;
	private YouTubePlayer youTubePlayer;
	private Button buttonPlay;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_view);
		thisActivity = this;
		ctx = this;
		
		dataManager = VdSCommons.getCommons(ctx).getDataManager();
		// Defaults to 0, the first video. The index must be within videoList, or get throws.
		currentPage = getIntent().getIntExtra("currentPage", 0);
		videoList = dataManager.getVideoList();
		buttonRight = (ImageButton) findViewById(R.id.buttonRight);
		vdsVideo = videoList.get(currentPage);
		
		YouTubePlayerView youTubeView = (YouTubePlayerView) findViewById(R.id.youtube_view);
		// Initialization is asynchronous: the result arrives later in onInitializationSuccess or
		// onInitializationFailure.
		youTubeView.initialize(ApplicationConstants.YouTubeAPIKey, this);
		
		TextView titolo_video_detail = (TextView) findViewById(R.id.titolo_video_detail);
		titolo_video_detail.setTypeface(Utility.getLatoRegular(ctx));
		titolo_video_detail.setText(vdsVideo.getTitle().toUpperCase(Utility.getLocale(ctx)));
		
		TextView data_video_detail = (TextView) findViewById(R.id.data_video_detail);
		data_video_detail.setTypeface(Utility.getLatoLight(ctx));
		data_video_detail.setText(Utility.showMonthAndDayAndYear(ctx, vdsVideo.getData()));
		
		TextView text_video_detail = (TextView) findViewById(R.id.text_video_detail);
		text_video_detail.setTypeface(Utility.getLatoRegular(ctx));
		// The description is HTML, so its markup is shown as styled text.
		text_video_detail.setText(Html.fromHtml(vdsVideo.getDescription()));
		
		buttonPlay = (Button) findViewById(R.id.button_play);
		
	}

	/**
	 * Failures are ignored, and the screen keeps its text.
	 */
	@Override
	public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
	}

	@Override
	public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
		youTubePlayer = player;

		// Only a fresh player is cued; cueVideo loads the video without starting playback.
		if (!wasRestored) {
			youTubePlayer.cueVideo(vdsVideo.getIdVideo());
			youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.MINIMAL);
			// The play button's background is cleared once the video has been cued.
			buttonPlay.setBackgroundColor(Color.TRANSPARENT);
		}
	}
	

	public void share(View v) {
		Utility.buttonEffect(buttonRight);
		Intent sendIntent = new Intent();
		// Reads the list again from the data manager at the same index, rather than using
		// vdsVideo.
		VdSVideo video = dataManager.getVideoList().get(currentPage);
		String permaLink = video.getVideoURL();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.putExtra(Intent.EXTRA_TEXT, permaLink);
		sendIntent.setType("text/plain");
		startActivity(Intent.createChooser(sendIntent, "Condividi..."));
	}

	/**
	 * onBackPressed finishes the activity, then the slide animation is applied to that exit.
	 */
	public boolean onKeyDown(int keyCode,   KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			super.onBackPressed();
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
		}
		return super.onKeyDown(keyCode, event);
	}
	
	public void showPlayer(View v) {
		Intent intent = new Intent(thisActivity, PlayerViewActivity.class);
		intent.putExtra("idVideo", vdsVideo.getIdVideo());
		startActivity(intent);
	}
}
