/*
 * Displays a fixed page with a title and description in the app typeface. The loader is started in
 * onCreate and stopped in onResume, so it only covers the time before the screen first resumes.
 * The menu button opens the shared menu dialog. The back key returns to TrackActivity with a
 * right-slide animation.
 */
package com.solsalin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsalin.R;
import com.solsalin.components.MenuDialog;
import com.solsalin.shared.Utility;

public class MuraActivity extends GenericActivity {

	private ImageView buttonRight;
	private TextView titolo;
	private TextView muraDescription;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startLoader();

	    setContentView(R.layout.activity_andreamura);
		buttonRight = (ImageView) findViewById(R.id.buttonRight);
		titolo = (TextView) findViewById(R.id.titolo_andream);
		titolo.setTypeface(Utility.getLatoRegular(this));
		// Upper-cases the layout text using the default locale rather than an explicit one.
		titolo.setText(titolo.getText().toString().toUpperCase());
		
		muraDescription = (TextView) findViewById(R.id.muraDescr);
		muraDescription.setTypeface(Utility.getLatoRegular(this));
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		stopLoader();
	}
	
	/**
	 * Takes a View so it can serve as a click handler; it plays the button effect before the
	 * dialog opens.
	 */
	public void goToMenu(View v){
		Utility.buttonEffect(buttonRight);
		MenuDialog.createDialog(MuraActivity.this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Finishes this screen, then explicitly starts TrackActivity, so back always lands there
		// whatever the back stack holds. The key is then still passed on to the superclass.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			super.onBackPressed();
			Intent i = new Intent(this, TrackActivity.class);
			startActivity(i);
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_right);
	    }
		return super.onKeyDown(keyCode, event);
	}
	
}
