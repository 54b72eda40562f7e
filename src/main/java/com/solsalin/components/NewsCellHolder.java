/*
 * Caches a news row's title, date and image views for reuse.
 */
package com.solsalin.components;

import android.widget.ImageView;
import android.widget.TextView;

public class NewsCellHolder {
	TextView titolo, data;
	ImageView newsImg;
}
