/*
 * Pages through the loaded news articles, one per page, through NewsPagerAdapter. It starts on the
 * index passed in the currentPage extra, and the page listener keeps currentPage in step with the
 * visible page. share looks up the article at that index in the DataManager list that NewsActivity
 * filled, and sends its link as plain text through a chooser. Back closes the screen with a
 * right-slide animation and starts no new activity.
 */
package com.solsalin.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import com.solsalin.R;
import com.solsalin.components.NewsPagerAdapter;
import com.solsalin.shared.VdSCommons;

import data.DataManager;
import data.FeedMessage;

public class NewsViewActivity extends FragmentActivity  {

	int currentPage;
	Context ctx;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_view);

		ctx = this;
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		FragmentManager fm = getSupportFragmentManager();
		NewsPagerAdapter pagerAdapter = new NewsPagerAdapter(fm, ctx);
		pager.setAdapter(pagerAdapter);
		// Defaults to 0, the first article, when the extra is missing.
		currentPage = getIntent().getIntExtra("currentPage", 0);
		pager.setCurrentItem(currentPage);
		// Keep the shared article in step with the visible page
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				currentPage = position;
			}
		});

	}

	/**
	 * Relies on the DataManager list still holding an entry at currentPage; the pager's index is
	 * used directly as the list index.
	 */
	public void share(View view) {
		Intent sendIntent = new Intent();

		DataManager dataManager = VdSCommons.getCommons(ctx).getDataManager();
		FeedMessage message = dataManager.getFeedList().get(currentPage);

		String permaLink = message.getLink();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.putExtra(Intent.EXTRA_TEXT, permaLink);
		sendIntent.setType("text/plain");
		// The chooser lets the user pick any app that accepts ACTION_SEND with text/plain.
		startActivity(Intent.createChooser(sendIntent, "Condividi..."));

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only finishes this screen, so the user returns to the news list that started it.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			super.onBackPressed();
			overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_right);
	    }
		
		return super.onKeyDown(keyCode, event);
	}

}
