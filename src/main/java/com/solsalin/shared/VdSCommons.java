/*
 * A lazy singleton: the first getCommons call builds the DataManager and loads the crews into it.
 * Every later call, from any screen, returns the same instance and so the same lists.
 */
package com.solsalin.shared;

import android.content.Context;

import data.DataManager;

/**
 * The one shared holder of the app's data, made on the first call to getCommons.
 */
public class VdSCommons {

	private static VdSCommons commons;
	private DataManager dataManager;

	private VdSCommons(Context ctx) {
		dataManager = new DataManager();
		// The crews are read once, here.
		dataManager.setTeamLists(ctx);
	}

	public static synchronized VdSCommons getCommons(Context ctx) {
		if (commons == null) {
			// Only the application context is passed on, so loading the crews doesn't depend on
			// which screen called first.
			commons = new VdSCommons(ctx.getApplicationContext());
		}
		return commons;
	}

	public DataManager getDataManager() {
		return dataManager;
	}
}
