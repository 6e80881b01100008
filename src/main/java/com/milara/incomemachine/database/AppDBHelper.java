/*
 * Opens the local login-user database whose name and version come from DBConstants; on first
 * creation it runs the user-table statement, and onUpgrade leaves the schema as it is.
 */
package com.milara.incomemachine.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.milara.incomemachine.common.DBConstants;

/**
 * 登录用户数据库
 */
public class AppDBHelper extends SQLiteOpenHelper {

	public AppDBHelper(Context context) {
		super(context, DBConstants.DB_NAME, null, DBConstants.DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(DBConstants.CREATE_TABLE_APPUSER);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
