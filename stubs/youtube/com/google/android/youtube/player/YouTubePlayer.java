/*
 * Stand-in for the YouTube Android Player API, which no reachable registry serves and which needs
 * the YouTube app on a device. Only the members this app calls are here.
 */
package com.google.android.youtube.player;

/**
 * Stand-in: the player that a YouTubePlayerView hands to its listener.
 */
public interface YouTubePlayer {

	void cueVideo(String videoId);

	void loadVideo(String videoId);

	void setPlayerStyle(PlayerStyle style);

	enum PlayerStyle {
		DEFAULT, MINIMAL, CHROMELESS
	}

	interface Provider {
	}

	interface OnInitializedListener {

		void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

		void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
	}
}
