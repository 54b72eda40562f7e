/*
 * Groups a tweet row's views: names, date, text, two images and reply, retweet and favourite
 * buttons.
 */
package com.solsalin.components;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

public class TweetCellHolder {
	TextView realName;
	TextView userName;
	TextView dataTweet;
	TextView testoTweet;
	ImageView tweetImg;
	ImageView avatarImg;
	ImageButton reply;
	ImageButton retweet;
	ImageButton fav;
}
