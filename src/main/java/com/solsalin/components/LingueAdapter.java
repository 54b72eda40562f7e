/*
 * Lists language names for the settings screen and marks one of them, the row at index
 * itemSelected, with a check image.
 */
package com.solsalin.components;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsalin.R;
import com.solsalin.activity.SettingsActivity;
import com.solsalin.shared.Utility;

import java.util.ArrayList;

public class LingueAdapter extends ArrayAdapter<String>{

	SettingsActivity mContext;
	ArrayList<String> lingue;
	int itemSelected;
	
	public LingueAdapter(Context context, ArrayList<String> lingue, int itemSelected) {
		super(context, 0, lingue);
		// The cast makes the constructor fail with a ClassCastException unless the context is a
		// SettingsActivity.
		mContext = (SettingsActivity) context;
		this.lingue = lingue;
		this.itemSelected = itemSelected;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Passing parent with attachToRoot false lets the row take layout params from the list
		// without being added to it here.
		View rowView = mContext.getLayoutInflater().inflate(R.layout.lingue_adapter, parent, false);

		TextView linguaTx = (TextView) rowView.findViewById(R.id.lingua);
		linguaTx.setTypeface(Utility.getLatoRegular(mContext));
		String lingua = lingue.get(position);
		linguaTx.setText(lingua);
		
		ImageView checkImg = (ImageView) rowView.findViewById(R.id.check_img);
		if (itemSelected == position) {
			checkImg.setVisibility(View.VISIBLE);
		}else{
			// INVISIBLE hides the check but keeps its space in the layout, unlike GONE.
			checkImg.setVisibility(View.INVISIBLE);
		}

		return rowView;
	}
	

}
