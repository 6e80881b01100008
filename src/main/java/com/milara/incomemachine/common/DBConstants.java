/*
 * Names the local database file and version and holds the SQL that creates its single user table.
 */
package com.milara.incomemachine.common;

public class DBConstants {
	public static String DB_NAME = "mw.db";
	public static int DB_VERSION = 1;

	public static String NAME_APPUSER_TABLE = "appUser";

	/**
	 * Built once at class load from the table name; these fields are not final, so reassigning
	 * NAME_APPUSER_TABLE later leaves this statement unchanged.
	 */
	public static String CREATE_TABLE_APPUSER = "create table " + NAME_APPUSER_TABLE
			+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT,uid text,nickname text,phone text,address text,verify text,verifyCN text,password text,picUrl text,storename text,isOnLine text,accessToken text)";
}
