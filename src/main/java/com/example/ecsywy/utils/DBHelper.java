/*
 * Opens the xUtils DbManager lazily under the class lock, once, and returns that same instance on
 * every later call.
 */
package com.example.ecsywy.utils;

import com.example.ecsywy.config.Constants;

import org.xutils.DbManager;
import org.xutils.x;

/**
 * The app's one database, Constants.DB_NAME at Constants.DB_VERSION.
 */
public class DBHelper {

	private static DbManager db;

	public static synchronized DbManager getInstance() {
		if (db == null) {
			db = x.getDb(new DbManager.DaoConfig()
					.setDbName(Constants.DB_NAME)
					.setDbVersion(Constants.DB_VERSION));
		}
		return db;
	}
}
