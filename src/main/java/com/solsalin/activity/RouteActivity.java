/*
 * Displays the route page with a title, description and image inside a scroll view. The loader
 * runs from onCreate until the first onResume. A touch listener on the scroll view turns swipes
 * into actions. A left swipe opens TeamActivity. Up and down swipes scroll the content by hand,
 * but only on API level GINGERBREAD_MR1 and below. On newer versions those swipes do nothing extra
 * here. Back returns to TrackActivity, and the menu button opens the shared menu dialog.
 */
package com.solsalin.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solsalin.R;
import com.solsalin.components.MenuDialog;
import com.solsalin.shared.OnSwipeTouchListener;
import com.solsalin.shared.Utility;

public class RouteActivity extends GenericActivity {
	
	private ImageView buttonRight;
	private TextView titolo;
	private TextView txtDescription;
	private ImageView routeImage;
	/**
	 * Read once per instance and compared against GINGERBREAD_MR1 by the vertical swipe handlers.
	 */
	private int currentapiVersion = Build.VERSION.SDK_INT;
	private ScrollView routeScroll;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startLoader();

	    setContentView(R.layout.activity_route);
		buttonRight = (ImageView) findViewById(R.id.buttonRight);
		titolo = (TextView) findViewById(R.id.titolo_route);
		titolo.setTypeface(Utility.getLatoRegular(this));
		titolo.setText(titolo.getText().toString().toUpperCase());
		txtDescription = (TextView) findViewById(R.id.txtRoute);
		txtDescription.setTypeface(Utility.getLatoRegular(this));
		routeImage = (ImageView) findViewById(R.id.imageViewRoute);
		routeScroll = (ScrollView) findViewById (R.id.scrollView1);
		
		// Attached to the same scroll view held in routeScroll, so swipe detection sees its
		// touches.
		findViewById(R.id.scrollView1).setOnTouchListener(new OnSwipeTouchListener(getBaseContext()) {
		    // Starts TeamActivity on top of this screen without finishing it.
		    public void onSwipeLeft() {
		    	Log.v("whatever left", "whatever left");
		    	Intent intent = new Intent(RouteActivity.this, TeamActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_left,
						R.anim.slide_out_left);
		    }
		    public void onSwipeTop() {
		    	Log.v("","Swipe Top");
		    	// Applies only on API level 10 and below. diffY comes from the listener, and the
		    	// view scrolls by its negative; for example, a diffY of 120 gives
		    	// smoothScrollBy(0, -120), which moves the content up by 120 pixels.
		    	if(currentapiVersion <= Build.VERSION_CODES.GINGERBREAD_MR1){
			    	int scrollDifference = (int)diffY;
			    	Log.v("",scrollDifference +"");
			    	routeScroll.smoothScrollBy(0, -scrollDifference);
		    	}
		    }
		    public void onSwipeBottom() {
		    	Log.v("","Swipe Top");
		    	// Same scroll as the top swipe, so both directions move by the negated diffY.
		    	if(currentapiVersion <= Build.VERSION_CODES.GINGERBREAD_MR1){
		    		int scrollDifference = (int)diffY;
		    		Log.v("",scrollDifference +"");
		    		routeScroll.smoothScrollBy(0, -scrollDifference);
		    	}
		    }
		});

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		stopLoader();
	}
	
	public void goToMenu(View v){
		Utility.buttonEffect(buttonRight);
		MenuDialog.createDialog(RouteActivity.this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		 // Finishes this screen, then explicitly starts TrackActivity with a right-slide
		 // animation.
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
