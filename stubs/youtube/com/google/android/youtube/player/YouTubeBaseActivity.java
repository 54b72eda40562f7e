/*
 * Stand-in for the YouTube Android Player API, which no reachable registry serves and which needs
 * the YouTube app on a device. Only the members this app calls are here.
 */
package com.google.android.youtube.player;

import android.app.Activity;

/**
 * Stand-in: the base activity of screens that hold a YouTubePlayerView.
 */
public class YouTubeBaseActivity extends Activity {
}
