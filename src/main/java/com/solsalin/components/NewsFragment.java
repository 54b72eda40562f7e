/*
 * Shows one news item in full: upper-cased title, date, image and an HTML body with tappable
 * links. The page index comes from the fragment arguments, and the item list is read from the
 * shared DataManager during onCreate, so onCreateView relies on onCreate having run first.
 */
package com.solsalin.components;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.solsalin.R;
import com.solsalin.shared.Utility;
import com.solsalin.shared.VdSCommons;

import data.DataManager;
import data.FeedMessage;

import java.util.ArrayList;

public class NewsFragment extends Fragment {

	Context ctx;
	private int mCurrentPage;
	private DataManager dataManager;
	private ArrayList<FeedMessage> feedList;

	/**
	 * Keeps the given context, but onCreate replaces it with getActivity in either case.
	 */
	public NewsFragment(Context ctx){
		this.ctx = ctx;
	}

	/**
	 * Used when the system restores the page, after a rotation for instance.
	 */
	public NewsFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A restored page was made without a context.
		ctx = getActivity();
		// The arguments bundle must be set before the fragment is created; a missing current_page
		// key gives page 0.
		mCurrentPage = getArguments().getInt("current_page", 0);
		dataManager = VdSCommons.getCommons(ctx).getDataManager();
		feedList = dataManager.getFeedList();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.news_fragment, container, false);
		// mCurrentPage must be a valid index into feedList.
		FeedMessage fm = feedList.get(mCurrentPage);
		TextView titolo_news_detail = (TextView) v.findViewById(R.id.titolo_news_detail);
		titolo_news_detail.setTypeface(Utility.getLatoRegular(ctx));
		// The title is upper-cased with the app locale from Utility, while the date below uses the
		// resources' configuration locale.
		titolo_news_detail.setText(fm.getTitle().toUpperCase(Utility.getLocale(ctx)));

		TextView data_news_detail = (TextView) v.findViewById(R.id.data_news_detail);
		data_news_detail.setTypeface(Utility.getLatoLight(ctx));
		data_news_detail.setText(Utility.dateformatDDMMMyy(ctx, fm.getPubDate(), getResources().getConfiguration().locale));

		ImageView image = (ImageView) v.findViewById(R.id.img_news_detail);
		Picasso.with(ctx).load(fm.getImage()).placeholder(R.drawable.placeholder_image_photo).into(image);

		TextView text_news_detail = (TextView) v.findViewById(R.id.text_news_detail);
		text_news_detail.setTypeface(Utility.getLatoRegular(ctx));
		text_news_detail.setText(Html.fromHtml(fm.getData()));

		// Without LinkMovementMethod the links produced by Html.fromHtml would show but not
		// respond to taps.
		text_news_detail.setMovementMethod(LinkMovementMethod.getInstance());
		System.out.println(fm.getData());
		return v;
	}
}
