/*
 * Shows the crews of one sailing class at a time in a list, with a spinner to choose among five
 * classes. The crew data comes from the shared DataManager obtained through VdSCommons. On each
 * spinner selection, a new CustomTeamsList is built from that class's exportBarca and
 * exportVelista results and set on the list. The visible button opens the spinner and shows the
 * chosen class's label. A right swipe on the crew photo or on the list opens RouteActivity.
 */
package com.solsalin.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.solsalin.R;
import com.solsalin.components.ClassForBarca;
import com.solsalin.components.CustomTeamsList;
import com.solsalin.components.MenuDialog;
import com.solsalin.shared.OnSwipeTouchListener;
import com.solsalin.shared.Utility;
import com.solsalin.shared.VDSLog;
import com.solsalin.shared.VdSCommons;

import data.DataManager;

import java.util.ArrayList;
import java.util.List;

/*
 * 
 * Questa attività espone la lista degli equipaggi 
 * 
 * 
 */
public class TeamActivity extends Activity 
{
	/**
	 * Replaced by a new instance on every spinner selection.
	 */
	CustomTeamsList adapter;
	/**
	 * Source of the per-class crew data; it is set in onCreate before the spinner listener can
	 * run.
	 */
	private DataManager dataManager;
	private TextView titolo;
	private Context mContext;
	private ImageView image;
	private ImageView buttonRight;
	private ListView listview;

	/*
	 * Dichiaro le classi che contengono i dati degli equipaggi
	 */
	ClassForBarca classUltime = new ClassForBarca();
	ClassForBarca classMulti50 = new ClassForBarca();
	ClassForBarca classImoca = new ClassForBarca();
	ClassForBarca class40 = new ClassForBarca();
	ClassForBarca classRhum = new ClassForBarca();

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		/*
		 * Impostiamo il layout creato e gli elementi da visualizzare sullo schermo
		 */
		setContentView(R.layout.activity_teams);
		mContext = this;

		buttonRight = (ImageView) findViewById(R.id.buttonRight);
		titolo = (TextView) findViewById(R.id.titolo_teams);
		titolo.setTypeface(Utility.getLatoRegular(this));
		titolo.setText(titolo.getText().toString().toUpperCase());

		image = (ImageView) findViewById(R.id.imageViewFotoEquipaggi);
		listview = (ListView) findViewById(R.id.listview);

		// Drawable alpha runs from 0 to 255, so 50 leaves the overlay about 20% opaque.
		findViewById(R.id.imageViewTransparent).getBackground().setAlpha(50);

		final Spinner spinner = (Spinner) findViewById(R.id.spinnerTeams);
		// The order of these labels fixes the spinner positions: 0 Rhum, 1 Ultime, 2 Multi 50, 3
		// Imoca, 4 Class40. The branches in onItemSelected must follow the same order.
		List<String> list = new ArrayList<String>();
		list.add("Classe Rhum");
		list.add("Classe Ultime");
		list.add("Classe multi 50");
		list.add("Classe Imoca");
		list.add("Class40");

		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, list);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(dataAdapter);

		// The same swipe handler is attached to both the photo and the list, so a right swipe over
		// either one opens RouteActivity.
		image.setOnTouchListener(new OnSwipeTouchListener(getBaseContext()) {
			@Override
			public void onSwipeRight() {
				Intent intent = new Intent(TeamActivity.this, RouteActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
			}

		});

		listview.setOnTouchListener(new OnSwipeTouchListener(getBaseContext()) {
			@Override
			public void onSwipeRight() {
				Intent intent = new Intent(TeamActivity.this, RouteActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
			}

		});

		/*
		 * Recupero il gestore dei dati degli equipaggi
		 */
		dataManager = VdSCommons.getCommons(mContext).getDataManager();

		// Debug log of the Rhum crews. Joining with "" turns the result into text, and a null
		// result prints as null.
		VDSLog.i("Velista->", "" + dataManager.getClassRhum().exportVelista());

		final Button teamsButton = (Button) findViewById(R.id.btnTeams);
		teamsButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) 
			{
				// The button itself holds no choices; it opens the spinner's list.
				spinner.performClick();

			}

		});

		// A Spinner reports its initial selection once an adapter is set. Position 0 therefore
		// loads the Rhum crews without a tap.
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) 
			{
				// The five separate checks each match one position. Any position outside 0 to 4
				// leaves the current list and button label as they are.
				if(position == 0) {
					
					adapter = new
							CustomTeamsList(TeamActivity.this, dataManager.getClassRhum().exportBarca(),
									dataManager.getClassRhum().exportVelista());
					listview.setAdapter(adapter);
					// The button shows a short label for the chosen class, which differs from the
					// spinner text.
					teamsButton.setText("Class Rhum");
				}
				if(position == 1) {
					
					adapter = new
							CustomTeamsList(TeamActivity.this, dataManager.getClassUltime().exportBarca(),
									dataManager.getClassUltime().exportVelista());
					listview.setAdapter(adapter);
					teamsButton.setText("Ultimes");
				}

				if(position == 2) {

					adapter = new
							CustomTeamsList(TeamActivity.this, dataManager.getClassMulti50().exportBarca(),
									dataManager.getClassMulti50().exportVelista());
					listview.setAdapter(adapter);
					teamsButton.setText("Multi50");
				}

				if(position == 3) {
					adapter = new
							CustomTeamsList(TeamActivity.this, dataManager.getClassImoca().exportBarca(),
									dataManager.getClassImoca().exportVelista());
					listview.setAdapter(adapter);
					teamsButton.setText("Imoca");
				}

				if(position == 4) {
					adapter = new
							CustomTeamsList(TeamActivity.this, dataManager.getClass40().exportBarca(),
									dataManager.getClass40().exportVelista());
					listview.setAdapter(adapter);
					teamsButton.setText("Class40");
				}
			}

			// With no selection, the choice list is reopened so the user must pick a class.
			@Override public void onNothingSelected(AdapterView<?> arg0)
			{
				spinner.performClick();

			}

		});

	}

	/*
	 * Recupero il menu principale al click
	 */
	public void goToMenu(View v) {
		// Runs Utility's press effect on the header button, then opens the main menu dialog with
		// this activity as its owner.
		Utility.buttonEffect(buttonRight);
		MenuDialog.createDialog(this);
	}
}
