/*
 * Stand-in for the YouTube Android Player API, which no reachable registry serves and which needs
 * the YouTube app on a device. Only the members this app calls are here.
 */
package com.google.android.youtube.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in: a view that plays nothing and shows, as text, the video it was given, whether it is
 * cued or playing, and the player style.
 */
public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

	private final TextView screen;

	public YouTubePlayerView(Context context) {
		this(context, null);
	}

	public YouTubePlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		screen = new TextView(context);
		addView(screen);
	}

	/**
	 * Answers on the main thread after this call returns, as the real player does.
	 */
	public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
		// The developer key is ignored and this stub always reports success with a new player and
		// wasRestored false, while the real view can instead call onInitializationFailure, for
		// example when the YouTube service is missing.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onInitializationSuccess(YouTubePlayerView.this, new Player(), false);
			}
		});
	}

	private class Player implements YouTubePlayer {

		private String videoId = "";
		private String state = "";
		private PlayerStyle style = PlayerStyle.DEFAULT;

		@Override
		public void cueVideo(String videoId) {
			show(videoId, "cued");
		}

		@Override
		public void loadVideo(String videoId) {
			show(videoId, "playing");
		}

		@Override
		public void setPlayerStyle(PlayerStyle style) {
			this.style = style;
			show(videoId, state);
		}

		private void show(String videoId, String state) {
			this.videoId = videoId;
			this.state = state;
			screen.setText(videoId + " " + state + " " + style.name().toLowerCase());
		}
	}
}
