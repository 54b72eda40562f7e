/*
 * Builds and shows the app's navigation menu as a Dialog over the given activity. createDialog
 * inflates the menu layout, sets each button's label to its upper-cased string resource, and hands
 * every button to dialogItemsStyle, which picks a font and wires a click that starts the matching
 * activity and closes the dialog. The Team and Route buttons and the submenuON flag live in static
 * fields so the About button's toggle listener can show or hide them; being static, they keep
 * their values across dialogs.
 */
package com.solsalin.components;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solsalin.R;
import com.solsalin.activity.AboutActivity;
import com.solsalin.activity.MuraActivity;
import com.solsalin.activity.NewsActivity;
import com.solsalin.activity.RouteActivity;
import com.solsalin.activity.SettingsActivity;
import com.solsalin.activity.SponsorActivity;
import com.solsalin.activity.TeamActivity;
import com.solsalin.activity.TrackActivity;
import com.solsalin.activity.TwitterActivity;
import com.solsalin.activity.VideoActivity;
import com.solsalin.shared.Utility;

public class MenuDialog {

	static Button btnTeam;
	static Button btnRoute;
	static LinearLayout ll;
	static boolean submenuON = true;

	/**
	 * Submenu items get the light font and top-level items the regular one; the item for the
	 * activity the menu was opened from is then switched to bold. For example, opening the menu
	 * from TeamActivity makes btnTeam bold instead of light.
	 */
	private static void  dialogItemsStyle(Button btnItem,final Activity activity, final Dialog dialog, final Class activityClass, boolean subMenu){
		if(subMenu){
			btnItem.setTypeface(Utility.getLatoLight(activity));			
		}else{
			btnItem.setTypeface(Utility.getLatoRegular(activity));
		}
		
		// Exact class comparison, so a subclass of activityClass is not treated as the current
		// screen.
		if(activity.getClass() == activityClass){
			btnItem.setTypeface(Utility.getLatoBold(activity));
		}

		btnItem.setClickable(true);
		btnItem.setOnClickListener(new View.OnClickListener() {				
			@Override
			public void onClick(View v) {
				Intent i = new Intent(activity, activityClass);
				activity.startActivity(i);
				// The current activity is not finished here, so it stays on the back stack under
				// the one just started.
				dialog.dismiss();
			}
		});
	}

	public static void createDialog(final Activity activity) {
		final Dialog dialog = new Dialog(activity,R.style.DialogTheme);
		View child = activity.getLayoutInflater().inflate(R.layout.menu, null);
		dialog.setContentView(child);
		dialog.show();	

		ll = (LinearLayout) child.findViewById(R.id.principal_layout);

		Button btnTrack = (Button) child.findViewById(R.id.btn_track);
		btnTrack.setText((activity.getResources().getString(R.string.titolo_VDS)).toUpperCase());

		Button btnVideo = (Button) child.findViewById(R.id.btn_video);
		btnVideo.setText((activity.getResources().getString(R.string.titolo_video)).toUpperCase());

		Button btnTwitter = (Button) child.findViewById(R.id.btn_twitter);
		btnTwitter.setText((activity.getResources().getString(R.string.titolo_twitter)).toUpperCase());

		Button btnNews = (Button) child.findViewById(R.id.btn_news);
		btnNews.setText((activity.getResources().getString(R.string.titolo_news)).toUpperCase());

		Button btnSettings = (Button) child.findViewById(R.id.btn_settings);
		btnSettings.setText((activity.getResources().getString(R.string.language)).toUpperCase());

		Button btnAbout = (Button) child.findViewById(R.id.btn_about);
		btnAbout.setText((activity.getResources().getString(R.string.titolo_about)).toUpperCase());

		Button btnAndreaMura = (Button) child.findViewById(R.id.btn_andrea_mura);
		btnAndreaMura.setText((activity.getResources().getString(R.string.titolo_andrea_mura)).toUpperCase());
		
		Button btnSponsor = (Button) child.findViewById(R.id.btn_sponsors);
		btnSponsor.setText((activity.getResources().getString(R.string.titolo_sponsors)).toUpperCase());
		
		btnTeam = (Button) child.findViewById(R.id.btn_equipaggi);
		btnTeam.setText((activity.getResources().getString(R.string.titolo_teams)).toUpperCase());
		
		btnRoute = (Button) child.findViewById(R.id.btn_route_du_rhum);
		btnRoute.setText((activity.getResources().getString(R.string.titolo_route)).toUpperCase());
				
		// Both submenu buttons start visible in each new dialog, whatever value submenuON kept
		// from an earlier one.
		btnTeam.setVisibility(View.VISIBLE);
		btnRoute.setVisibility(View.VISIBLE);

		dialogItemsStyle(btnTrack, activity, dialog, TrackActivity.class, false);
		dialogItemsStyle(btnTwitter, activity, dialog, TwitterActivity.class, false);
		dialogItemsStyle(btnVideo, activity, dialog, VideoActivity.class, false);
		dialogItemsStyle(btnNews, activity, dialog, NewsActivity.class, false);
		dialogItemsStyle(btnSettings, activity, dialog, SettingsActivity.class, false);
		dialogItemsStyle(btnAbout, activity, dialog, AboutActivity.class, false);
		dialogItemsStyle(btnAndreaMura, activity, dialog, MuraActivity.class, false);
		dialogItemsStyle(btnSponsor, activity, dialog, SponsorActivity.class, false);
		dialogItemsStyle(btnTeam, activity, dialog, TeamActivity.class, true);
		dialogItemsStyle(btnRoute, activity, dialog, RouteActivity.class, true);

		ImageView chiudi = (ImageView) child.findViewById(R.id.chiudi);
		chiudi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		// This replaces the listener dialogItemsStyle set on btnAbout, so tapping About toggles
		// the Team and Route buttons rather than opening AboutActivity; its typeface styling still
		// applies.
		btnAbout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// submenuON starts true, so the first tap hides both buttons with GONE, freeing
				// their space, and the next tap shows them again.
				submenuON	= !submenuON;

				if (submenuON) {
					btnTeam.setVisibility(View.VISIBLE);
					btnRoute.setVisibility(View.VISIBLE);
				}else{
					btnTeam.setVisibility(View.GONE);
					btnRoute.setVisibility(View.GONE);
				}			
			}
		});
	}
}
