/*
 * Keeps one video row's title, thumbnail and date views for reuse.
 */
package com.solsalin.components;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class VideoCellHolder {
		TextView titolo;
		ImageView imageView;
		Button dataEtichetta;
}
