package com.solsalin.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.solsalin.R;
import com.solsalin.components.MenuDialog;
import com.solsalin.shared.ApplicationConstants;
import com.solsalin.shared.Utility;

/*
 * 
 * Questa attività espone in una WebView la pagina del tracking
 * 
 * 
 */
public class TrackActivity extends GenericActivity 
{
	Context ctx;
	private TextView titolo;
	private ImageButton buttonLeft;
	private ImageButton buttonRight;
	private WebView trackWebView;

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		/*
		 * Impostiamo il layout creato e gli elementi da visualizzare sullo schermo
		 */
		setContentView(R.layout.activity_track);

		ctx = this;
		
		/*
		 * Applico al mio WebView del layout le impostazioni per caricare e utilizzare la pagina web
		 */
		trackWebView = (WebView) findViewById(R.id.webview_track);
		// Scripts on the tracking page run in the WebView. The SuppressLint annotation silences
		// the lint warning about enabling JavaScript.
		trackWebView.getSettings().setJavaScriptEnabled(true);
		trackWebView.getSettings().setLoadsImagesAutomatically(true);
		trackWebView.setWebViewClient(new WebViewClient());
		
		startLoader();

		/*
		 * Apro la pagina web
		 */
		trackWebView.loadUrl(ApplicationConstants.oceanMasterUrl+ctx.getResources().getConfiguration().locale.toString());
		// The locale is appended to the URL as is, for example "it_IT" for Italian in Italy. This
		// client replaces the plain one set above. Load callbacks arrive after onCreate returns,
		// so onPageFinished still covers the load started above.
		trackWebView.setWebViewClient(new WebViewClient()
		{
			@Override
			public void onPageFinished(WebView view, String url)
			{
				// This also fires when refresh() reloads the page, and refresh does not show the
				// loader again.
				stopLoader();
			}
		});

		/*
		 * Recupero i bottoni che permettono refresh della pagina web e il recupero del menu principale
		 */
		buttonLeft = (ImageButton) findViewById(R.id.buttonLeft);
		buttonRight = (ImageButton) findViewById(R.id.buttonRight);
		
		/*
		 * Recupero l'elemento testuale del titolo e lo mostro a schermo
		 */
		titolo = (TextView) findViewById(R.id.titolo_track);
		titolo.setTypeface(Utility.getLatoRegular(this));
		titolo.setText(ctx.getResources().getString(R.string.titolo_VDS).toUpperCase(Utility.getLocale(ctx)));

	}

	/*
	 * Recupero il menu principale al click
	 */	
	public void goToMenu(View v) {
		Utility.buttonEffect(buttonRight);
		MenuDialog.createDialog(this);
	}

	/*
	 * Eseguo il refresh della web page al click
	 */
	public void refresh(View v)
	{
		Utility.buttonEffect(buttonLeft);
		trackWebView.reload();
	}

	/**
	 * The empty body makes BACK do nothing, so this screen stays open.
	 */
	@Override
	public void onBackPressed() 
	{
	
	}



}
