/*
 * Caches a sponsor row's title and image views for reuse.
 */
package com.solsalin.components;

import android.widget.ImageView;
import android.widget.TextView;

public class SponsorCellHolder {
	TextView txtTitle;
	ImageView imageView;
}
