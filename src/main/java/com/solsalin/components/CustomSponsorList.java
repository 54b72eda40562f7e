/*
 * Supplies rows for a list of sponsors, each a name in a styled title next to an image resource.
 * getView reuses recycled rows through a SponsorCellHolder stored as the row's tag, so the child
 * lookups and typeface setup run only once per inflated row.
 */
package com.solsalin.components;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsalin.R;
import com.solsalin.shared.Utility;

/**
 * Each row shows names[position] with imageId[position]. The row count comes from names, so
 * imageId needs at least as many entries.
 */
public class CustomSponsorList extends ArrayAdapter<String> {
	/**
	 * Holds whichever holder the latest getView call used; it is overwritten on every call and
	 * carries no state from one row to the next.
	 */
	private SponsorCellHolder sponsorCellHolder;
	private final Activity context;
	private final String[] names;
	private final Integer[] imageId;
	public CustomSponsorList(Activity context,
			String[] names, Integer[] imageId) {
		super(context, R.layout.sponsor_custom_list, names);
		this.context = context;
		this.names = names;
		this.imageId = imageId;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if(convertView==null){
			convertView = inflater.inflate(R.layout.sponsor_custom_list, null, true);
			sponsorCellHolder = new SponsorCellHolder();
			sponsorCellHolder.txtTitle = (TextView) convertView.findViewById(R.id.txt);
			sponsorCellHolder.txtTitle.setTypeface(Utility.getLatoRegular(getContext()));
			sponsorCellHolder.imageView = (ImageView) convertView.findViewById(R.id.img);
			convertView.setTag(sponsorCellHolder);
		}else{
			sponsorCellHolder = (SponsorCellHolder) convertView.getTag();
		}


		// Both views are refilled on every call, recycled or not, so a reused row never keeps the
		// previous item's text or image.
		sponsorCellHolder.txtTitle.setText(names[position]);
		sponsorCellHolder.imageView.setImageResource(imageId[position]);
		return convertView;
	}
}
