/*
 * Base activity for the app's screens, which shares a network check and a full-screen loading
 * overlay. onCreate builds the connection detector, so networkErrorAvailable must only be called
 * after it has run. startLoader adds the overlay view on its first call and shows it again on
 * later calls. stopLoader hides that same view. Subclasses use progressView as the shared state
 * between these two calls.
 */
package com.solsalin.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.RelativeLayout;

import com.solsalin.R;
import com.solsalin.shared.ConnectionDetector;

public class GenericActivity extends FragmentActivity {

	private ConnectionDetector cd;
	private AlertDialog.Builder builder;

	/**
	 * Null until the first startLoader call, and then reused so the overlay is inflated and added
	 * only once.
	 */
	public View progressView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		cd = new ConnectionDetector(getApplicationContext());
		
	}

	/**
	 * Returns true after showing an error dialog when the device is offline, and false with no
	 * dialog otherwise.
	 */
	public boolean networkErrorAvailable() {
		boolean error = false;
		// Check if Internet present
		if (!cd.isConnectingToInternet()) {

			builder = new AlertDialog.Builder(this);
			builder.setTitle("");
			builder.setMessage(getResources().getString(
					R.string.errore_connection));
			builder.setPositiveButton("Ok",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();
						}
					});
			builder.show();
			error = true;
		}
		return error;
	}

	public void startLoader() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// Both dimensions are MATCH_PARENT, so the overlay covers the whole content area.
		params.addRule(RelativeLayout.ALIGN_BASELINE, RelativeLayout.TRUE);

		// Inflating again would stack a second overlay, so later calls only make the existing one
		// visible.
		if (progressView == null) {
			progressView = getLayoutInflater().inflate(R.layout.loader, null);
			View loader = progressView.findViewById(R.id.view1);
			loader.setBackgroundColor(getResources().getColor(
					R.color.background_loader));
			this.addContentView(progressView, params);
		} else {
			progressView.setVisibility(View.VISIBLE);
		}
	}

	public void stopLoader() {

		// Does nothing if the loader was never started; GONE also frees the layout space the
		// overlay took.
		if (progressView != null && progressView.getVisibility() == View.VISIBLE) {
			progressView.setVisibility(View.GONE);
		}

	}
}
