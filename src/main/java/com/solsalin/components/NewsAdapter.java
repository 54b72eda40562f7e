/*
 * Supplies list rows for news feed items, each showing a title, a formatted publication date and a
 * remotely loaded image. Rows are recycled through a NewsCellHolder kept as the view's tag, and
 * every call refills all three views from values at the given position.
 */
package com.solsalin.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.solsalin.R;
import com.solsalin.shared.Utility;

import data.FeedMessage;

import java.util.ArrayList;

public class NewsAdapter extends ArrayAdapter<FeedMessage>{

	private final Context context;
	private final ArrayList<FeedMessage> values;
	/**
	 * Holds the holder of the most recent getView call only; nothing reads it between calls.
	 */
	private  NewsCellHolder newsHolder;
	ImageView imageView;

	public NewsAdapter(Context context, ArrayList<FeedMessage> values) {
		super(context, 0, values);
		this.context = context;
		this.values = values;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if(convertView==null){
			convertView = inflater.inflate(R.layout.news_adapter, null);
			newsHolder = new NewsCellHolder();
			newsHolder.newsImg = (ImageView) convertView.findViewById(R.id.icon);
			newsHolder.data = (TextView) convertView.findViewById(R.id.secondLine);
			newsHolder.titolo = (TextView) convertView.findViewById(R.id.firstLine);

			convertView.setTag(newsHolder);
		}else{
			newsHolder = (NewsCellHolder) convertView.getTag();
		}

		FeedMessage fm = values.get(position);

		//impostazione font
		newsHolder.titolo.setTypeface(Utility.getLatoRegular(context));
		newsHolder.titolo.setText(fm.getTitle());

		newsHolder.data.setTypeface(Utility.getLatoLight(context));
		// The date is formatted with the day included, in the locale that Utility reports for this
		// context.
		newsHolder.data.setText( Utility.dateformatWithDay(context, fm.getPubDate(), Utility.getLocale(context)));
				
		// The placeholder shows until the image arrives; Picasso ties the request to the
		// ImageView, so a recycled row's older load gives way to this one.
		Picasso.with(context).load(fm.getImage()).placeholder(R.drawable.placeholder_image_photo).into(newsHolder.newsImg);

		return convertView;

	}

}
