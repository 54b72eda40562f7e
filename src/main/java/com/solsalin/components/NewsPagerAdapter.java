/*
 * Feeds a ViewPager with NewsFragment pages, one for each article in the shared DataManager's feed
 * list. getCount reads the size of that list on every call. getItem builds a fresh fragment and
 * gives it only its index, in the "current_page" argument, so the article itself has to come from
 * that same list by index.
 */
package com.solsalin.components;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.solsalin.shared.VdSCommons;

/**
 * One NewsFragment page for each article of the shared feed list.
 */
public class NewsPagerAdapter extends FragmentStatePagerAdapter {

	Context ctx;

	public NewsPagerAdapter(FragmentManager fm, Context ctx) {
		super(fm);
		this.ctx = ctx;
	}

	@Override
	public Fragment getItem(int position) {
		// A new fragment on every call; FragmentStatePagerAdapter saves and restores the page
		// state itself.
		NewsFragment fragment = new NewsFragment(ctx);
		Bundle args = new Bundle();
		args.putInt("current_page", position);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public int getCount() {
		// An empty feed list gives zero pages.
		return VdSCommons.getCommons(ctx).getDataManager().getFeedList().size();
	}
}
