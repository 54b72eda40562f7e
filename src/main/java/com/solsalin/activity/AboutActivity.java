/*
 * Shows a static screen by inflating the track layout on create, and keeps no state of its own.
 */
package com.solsalin.activity;

import android.app.Activity;
import android.os.Bundle;

import com.solsalin.R;

public class AboutActivity extends Activity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	    setContentView(R.layout.activity_track);
	    
	}
}
