/*
 * Opens an existing SQLite file by its full path in read-write mode. Any failure becomes a logged
 * error, a long on-screen toast and a null result instead of an exception.
 */
package com.dorlerio.pelsato.yasilisteningapp.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.Toast;

public class DbOpenHelper {

	public DbOpenHelper(Context context) {
		this.context = context;

	}

	Context context;

	public SQLiteDatabase openSdCardDatabase(String database_path,
			String database_filename) {
		SQLiteDatabase database = null;
		try {
			// Path and filename are joined with a slash, so "/sdcard/data" and "a.db" give
			// "/sdcard/data/a.db". Without CREATE_IF_NECESSARY the open fails if the file is
			// missing.
			database = SQLiteDatabase.openDatabase(
					database_path + "/" + database_filename, null,
					SQLiteDatabase.OPEN_READWRITE);
		} catch (Exception e) {
			Log.e("openDatabase", e.toString());
			Toast toast = Toast.makeText(context, "数据库打开失败,请重试！",
					Toast.LENGTH_LONG);
			toast.show();
			e.printStackTrace();
		}
		// This is null when opening failed, so callers must check it.
		return database;
	}

}
