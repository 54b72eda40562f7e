/*
 * Plays one video full screen. onCreate inflates the layout and hands the API key and this
 * activity to the player view's initialize, which later answers through the listener methods
 * below. When a player is created fresh rather than restored, it loads the id taken from the
 * launching intent's "idVideo" extra.
 */
package com.solsalin.activity;

import android.os.Bundle;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.solsalin.R;
import com.solsalin.shared.ApplicationConstants;

/**
 * Full-screen player for the video whose id comes as the "idVideo" extra.
 */
public class PlayerViewActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before findViewById, or the lookup of youtube_player finds no
		// view.
		setContentView(R.layout.playerview);

		YouTubePlayerView youTubeView = (YouTubePlayerView) findViewById(R.id.youtube_player);
		// Initialization finishes later, so the outcome arrives through the two callbacks of this
		// listener and not as a return value.
		youTubeView.initialize(ApplicationConstants.YouTubeAPIKey, this);
	}

	@Override
	public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
	}

	@Override
	public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
		// A restored player keeps its own state; a fresh one starts the video.
		if (!wasRestored) {
			// getStringExtra returns null when the intent carries no "idVideo" extra.
			player.loadVideo(getIntent().getStringExtra("idVideo"));
		}
	}
}
