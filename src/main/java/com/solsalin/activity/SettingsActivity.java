/*
 * Lets the user pick the app language from Italian, English and French, and saves the choice.
 * onCreate reads the saved language code from the MyPref preferences, defaulting to "it", and
 * applies it to the base context's resources. It then builds the three-entry list with the current
 * language marked. A tap sets both the default locale and the resource configuration for the
 * chosen language, then calls reloadString. reloadString re-reads the title, rebuilds the adapter,
 * attaches the same click handling again, and saves the configuration's locale string. Positions
 * 0, 1 and 2 map to it, en and fr throughout, so the list order, getItemSelected and both click
 * handlers must stay in step.
 */
package com.solsalin.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.solsalin.R;
import com.solsalin.components.LingueAdapter;
import com.solsalin.components.MenuDialog;
import com.solsalin.shared.ApplicationConstants;
import com.solsalin.shared.Utility;

import java.util.ArrayList;
import java.util.Locale;

public class SettingsActivity extends GenericActivity {
	
	private ImageButton buttonRight;
	private TextView titoloSettings;
	private Context mContext;
	private ArrayList<String> lingue;
	private ListView listaLingue;
	private int itemSelected;
	private LingueAdapter adapter;
	/**
	 * Static, so it is shared by all instances; it is set in onCreate before reloadString writes
	 * to it.
	 */
	private  static SharedPreferences mSharedPreferences ;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startLoader();
		setContentView(R.layout.activity_settings);
		mContext =this;
		mSharedPreferences = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
		// The stored value is the locale string that reloadString saves, such as "en".
		String linguaPreferita = mSharedPreferences.getString(ApplicationConstants.PREF_KEY_LINGUA, "it");
		Configuration config = new Configuration();
		config.locale = new Locale(linguaPreferita);
		// The list labels read below come from this updated configuration, so they appear in the
		// saved language.
		getBaseContext().getResources().updateConfiguration(config,
		  getBaseContext().getResources().getDisplayMetrics());
		
		titoloSettings = (TextView) findViewById(R.id.titolo_settings);
		titoloSettings.setTypeface(Utility.getLatoRegular(mContext));
		titoloSettings.setText(titoloSettings.getText().toString().toUpperCase());
		
		buttonRight = (ImageButton) findViewById(R.id.buttonRight);
		listaLingue = (ListView) findViewById(R.id.listaLingue);
		
		// Order fixes the positions: 0 Italian, 1 English, 2 French.
		lingue = new ArrayList<String>();
		lingue.add(getResources().getString(R.string.it));
		lingue.add(getResources().getString(R.string.en));
		lingue.add(getResources().getString(R.string.fr));
		
		itemSelected = getItemSelected();
		
		// Built with the index of the current language, which it receives for marking.
		adapter = new LingueAdapter(mContext, lingue, itemSelected);
		
		listaLingue.setAdapter(adapter);
		
		listaLingue.setOnItemClickListener(new AdapterView.OnItemClickListener() {

	        @Override
	        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	        	itemSelected = position;
	        	// Only positions 0 to 2 change anything; each builds the locale from a language
	        	// code such as "it".
	        	if(position == 0){
	        		Locale locale = new Locale(Locale.ITALIAN.toString());
	        		Locale.setDefault(locale);
	        		Configuration config = new Configuration();
	        		config.locale = locale;
	        		getBaseContext().getResources().updateConfiguration(config,
	        				getBaseContext().getResources().getDisplayMetrics());
	        		reloadString();
	        	}else if(position == 1){
	        		Locale locale = new Locale(Locale.ENGLISH.toString());
	        		Locale.setDefault(locale);
	        		Configuration config = new Configuration();
	        		config.locale = locale;
	        		getBaseContext().getResources().updateConfiguration(config,
	        				getBaseContext().getResources().getDisplayMetrics());
	        		reloadString();
	        	}else if(position == 2){
	        		Locale locale = new Locale(Locale.FRENCH.toString());
	        		Locale.setDefault(locale);
	        		Configuration config = new Configuration();
	        		config.locale = locale;
	        		getBaseContext().getResources().updateConfiguration(config,
	        				getBaseContext().getResources().getDisplayMetrics());
	        		reloadString();
	        	}
	        }
		});

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		stopLoader();
	}
	
	/**
	 * Matches the full locale string exactly. "en" gives 1 and "fr" gives 2, while any other
	 * value, for example "en_US", falls back to 0 (Italian).
	 */
	private int getItemSelected() {
		int selected = 0;
		
		if(!getResources().getConfiguration().locale.toString().equals("it")){
			if(getResources().getConfiguration().locale.toString().equals("en")){
				selected = 1;
			}else if(getResources().getConfiguration().locale.toString().equals("fr")){
				selected = 2;
			}
		}
		
		return selected;
	}
	
	public void goToMenu(View v){
		Utility.buttonEffect(buttonRight);
		MenuDialog.createDialog(SettingsActivity.this);
	}
	
	/**
	 * Runs after each language change to refresh the visible text in the new language, and ends by
	 * saving the language.
	 */
	private void reloadString(){
		// Read after the configuration update, so the title comes out in the newly chosen
		// language.
		titoloSettings.setText(mContext.getResources().getString(R.string.language));
		titoloSettings.setText(titoloSettings.getText().toString().toUpperCase());
		// A new adapter picks up the new itemSelected and the labels held in lingue.
		adapter = new LingueAdapter(mContext, lingue, itemSelected);
		listaLingue.setAdapter(adapter);
		// The listener is attached again together with the new adapter, and each tap still ends in
		// reloadString.
		listaLingue.setOnItemClickListener(new AdapterView.OnItemClickListener() {

	        @Override
	        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	        	itemSelected = position;
	        	if(position == 0){
	        		Locale locale = new Locale(Locale.ITALIAN.toString());
	        		Locale.setDefault(locale);
	        		Configuration config = new Configuration();
	        		config.locale = locale;
	        		getBaseContext().getResources().updateConfiguration(config,
	        				getBaseContext().getResources().getDisplayMetrics());
	        		reloadString();
	        		
	        	}else if(position == 1){
	        		Locale locale = new Locale(Locale.ENGLISH.toString());
	        		Locale.setDefault(locale);
	        		Configuration config = new Configuration();
	        		config.locale = locale;
	        		getBaseContext().getResources().updateConfiguration(config,
	        				getBaseContext().getResources().getDisplayMetrics());
	        		reloadString();
	        		
	        	}else if(position == 2){
	        		Locale locale = new Locale(Locale.FRENCH.toString());
	        		Locale.setDefault(locale);
	        		Configuration config = new Configuration();
	        		config.locale = locale;
	        		getBaseContext().getResources().updateConfiguration(config,
	        				getBaseContext().getResources().getDisplayMetrics());
	        		reloadString();
	        	}
	        }
		});
	
		SharedPreferences.Editor e = mSharedPreferences.edit();
		// Saves the locale string, such as "fr", so the next onCreate applies the same language.
		e.putString(ApplicationConstants.PREF_KEY_LINGUA, getResources().getConfiguration().locale.toString());
		e.commit();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		 // Finishes this screen, then explicitly starts TrackActivity with a right-slide
		 // animation.
		 if (keyCode == KeyEvent.KEYCODE_BACK) {
			super.onBackPressed();
			Intent i = new Intent(mContext, TrackActivity.class);
			startActivity(i);
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_right);
	    }
		
		return super.onKeyDown(keyCode, event);
	}
	
}
