/*
 * Supplies rows that pair a sailor name with a boat name taken from two lists at the same index.
 * The row count comes from velista, the list given to the superclass, so barca needs at least as
 * many entries.
 */
package com.solsalin.components;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solsalin.R;
import com.solsalin.shared.Utility;

import java.util.List;

public class CustomTeamsList extends ArrayAdapter<String> {

	private final Activity context;
	List<String> barca;
	List<String> velista;

	public CustomTeamsList(Activity context,
			List<String> barca, List<String> velista) {
		super(context, R.layout.team_custom_list, velista);
		this.context = context;
		this.barca = barca;
		this.velista = velista;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		LayoutInflater inflater = context.getLayoutInflater();
		// A fresh row is inflated on every call; the recycled view passed in is not reused.
		View rowView= inflater.inflate(R.layout.team_custom_list, null, true);
		TextView txtVelista = (TextView) rowView.findViewById(R.id.txtVelista);
		TextView txtBarca = (TextView) rowView.findViewById(R.id.txtBarca);
		
		txtVelista.setTypeface(Utility.getLatoRegular(getContext()));
		txtBarca.setTypeface(Utility.getLatoRegular(getContext()));

		txtVelista.setText(velista.get(position));
		txtBarca.setText(barca.get(position));
				
		return rowView;
	}

}
