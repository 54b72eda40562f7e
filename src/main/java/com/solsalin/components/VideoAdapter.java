/*
 * Shows a list of VdSVideo items as rows with a title, a month-and-day label and a thumbnail
 * loaded by Picasso, reusing row views through VideoCellHolder.
 */
package com.solsalin.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.solsalin.R;
import com.solsalin.shared.Utility;

import data.VdSVideo;

import java.util.ArrayList;

public class VideoAdapter extends ArrayAdapter<VdSVideo> {
	private final Context context;
	private final ArrayList<VdSVideo> values;
	/**
	 * Reassigned on each getView call, so it only refers to the row being bound during that call.
	 */
	VideoCellHolder   videoCellHolder;

	public VideoAdapter(Context context, ArrayList<VdSVideo> values) {
		super(context, 0, values);
		this.context = context;
		this.values = values;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// New rows look up their views and set typefaces once; recycled rows get the holder back
		// from the tag.
		if (convertView == null) {
			convertView= inflater.inflate(R.layout.video_adapter, null);

			videoCellHolder= new VideoCellHolder();
			videoCellHolder.titolo = (TextView) convertView.findViewById(R.id.testoVideo);
			videoCellHolder.titolo.setTypeface(Utility.getLatoRegular(context));
			videoCellHolder.dataEtichetta =  (Button) convertView.findViewById(R.id.immagine_etichetta);
			videoCellHolder.dataEtichetta.setTypeface(Utility.getLatoRegular(context));
			videoCellHolder.imageView = (ImageView) convertView.findViewById(R.id.immagine);

			convertView.setTag(videoCellHolder);
		}else {
			videoCellHolder = (VideoCellHolder) convertView.getTag();
		}

		VdSVideo fm = values.get(position); 
		videoCellHolder.titolo.setText(fm.getTitle());
		// Utility formats the video's date into the label shown on the button.
		videoCellHolder.dataEtichetta.setText(Utility.showMonthAndDay(context,fm.getData()));
		// The placeholder shows until the thumbnail loads, and it replaces a recycled row's old
		// image at once.
		Picasso.with(context).load(fm.getThumbnail()).placeholder(R.drawable.placeholder_video).into(videoCellHolder.imageView);
		return convertView;
	}
}
