/*
 * Stand-in for the YouTube Android Player API, which no reachable registry serves and which needs
 * the YouTube app on a device. Only the members this app calls are here.
 */
package com.google.android.youtube.player;

/**
 * Stand-in: why a player could not be initialized.
 */
public enum YouTubeInitializationResult {
	SUCCESS, SERVICE_MISSING
}
