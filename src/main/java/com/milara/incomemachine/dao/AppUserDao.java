/*
 * Keeps app login accounts in a local SQLite table so the user can switch between them, and finds
 * the account marked online. The constructor opens one writable database that every method reuses
 * until closeDB is called. Writes turn an AppUser into ContentValues through getContentValues.
 * Reads run a query over the getColumns list and rebuild each row with cursorConvertToAppUser.
 * addAppUser reads every stored row first to decide, by uid, whether to update or insert.
 */
package com.milara.incomemachine.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.milara.incomemachine.common.DBConstants;
import com.milara.incomemachine.database.AppDBHelper;
import com.milara.incomemachine.model.AppUser;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：操作app登录用户的数据库，支持切换用户登录
 */

public class AppUserDao {

    private Context context;
    private AppDBHelper dbHelper;
    private SQLiteDatabase db;


    public AppUserDao(Context context) {
        this.context = context;
        dbHelper = new AppDBHelper(context);
        // No method reopens this handle, so closeDB must be the last call made on an instance.
        db = dbHelper.getWritableDatabase();
    }

    /**
     * 添加用户，uid已存在时更新该用户
     *
     * @param appUser
     */
    public void addAppUser(AppUser appUser) {
        ContentValues values = getContentValues(appUser);
        // Finding a duplicate takes a full table read and a linear scan, so the cost grows with
        // the number of stored accounts.
        List<AppUser> list = getAllAppUsers();
        boolean isNewUser = true;
        for (AppUser tempAppUser : list) {
            // A null uid on the incoming user throws NullPointerException here, but only if the
            // table already has at least one row.
            if (appUser.getUid().equals(tempAppUser.getUid())) {
                isNewUser = false;
                // If several stored rows share the uid, this runs once per match, and each run
                // rewrites every row with that uid.
                updateAppUser(appUser);
            }
        }
        if (isNewUser) {
            db.insert(DBConstants.NAME_APPUSER_TABLE, null, values);
        }
    }

    /**
     * 将用户转换成contentValue
     *
     * @param appUser
     * @return
     */
    private ContentValues getContentValues(AppUser appUser) {
        ContentValues values = new ContentValues();
        // These keys must match the names in getColumns, because reads look values up by these
        // same names.
        values.put("uid", appUser.getUid());
        values.put("nickname", appUser.getNickname());
        values.put("phone", appUser.getPhone());
        values.put("password", appUser.getPassword());
        values.put("address", appUser.getAddress());
        values.put("verify", appUser.getVerify());
        values.put("verifyCN", appUser.getVerifyCN());
        values.put("accessToken", appUser.getAccessToken());
        values.put("picUrl", appUser.getPicUrl());
        values.put("storename", appUser.getStorename());
        values.put("isOnLine", appUser.getIsOnLine());
        return values;
    }

    /**
     * 获取user表里的所有user
     *
     * @return
     */
    public List<AppUser> getAllAppUsers() {
        List<AppUser> list = new ArrayList<>();
        Cursor cursor = getAllCursor();
        // With a null cursor the method returns an empty list rather than null.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                AppUser appUser = cursorConvertToAppUser(cursor);
                list.add(appUser);
            }
            cursor.close();
        }
        return list;
    }

    /**
     * 获取该表内容的所有行
     *
     * @return
     */
    private Cursor getAllCursor() {
        return db.query(DBConstants.NAME_APPUSER_TABLE, getColumns(), null, null, null, null, null, null);
    }

    /**
     * 指定用户表的所有属性
     *
     * @return
     */
    private String[] getColumns() {
        String[] columns = {"uid", "nickname", "phone", "password", "address", "verify", "verifyCN", "accessToken",
                "picUrl", "storename", "isOnLine"};
        return columns;
    }

    /**
     * 将游标转换成对象
     */
    private AppUser cursorConvertToAppUser(Cursor cursor) {
        AppUser appUser = new AppUser();
        // getColumnIndex finds each name only because the query asked for it in getColumns; a
        // column left out there cannot be read here.
        appUser.setUid(cursor.getString(cursor.getColumnIndex("uid")));
        appUser.setNickname(cursor.getString(cursor.getColumnIndex("nickname")));
        appUser.setPhone(cursor.getString(cursor.getColumnIndex("phone")));
        appUser.setAddress(cursor.getString(cursor.getColumnIndex("address")));
        appUser.setPassword(cursor.getString(cursor.getColumnIndex("password")));
        appUser.setVerify(cursor.getString(cursor.getColumnIndex("verify")));
        appUser.setVerifyCN(cursor.getString(cursor.getColumnIndex("verifyCN")));
        appUser.setAccessToken(cursor.getString(cursor.getColumnIndex("accessToken")));
        appUser.setPicUrl(cursor.getString(cursor.getColumnIndex("picUrl")));
        appUser.setStorename(cursor.getString(cursor.getColumnIndex("storename")));
        appUser.setIsOnLine(cursor.getString(cursor.getColumnIndex("isOnLine")));
        return appUser;
    }

    public void updateAppUser(AppUser appUser) {
        ContentValues values = getContentValues(appUser);
        String whereClause = "uid=?";
        String[] whereArgs = {String.valueOf(appUser.getUid())};
        db.update(DBConstants.NAME_APPUSER_TABLE, values, whereClause, whereArgs);
    }

    public void deleteAppUser(String idAppUser) {
        String whereClause = "uid=?";
        String[] whereArgs = {String.valueOf(idAppUser)};
        db.delete(DBConstants.NAME_APPUSER_TABLE, whereClause, whereArgs);
    }

    public void deleteAllAppUser() {
        // A null where clause removes every row, so no account stays online or stored.
        db.delete(DBConstants.NAME_APPUSER_TABLE, null, null);
    }

    /**
     * 获取当前登录的账户，即isOnLine为true的appuser
     *
     * @return
     */
    public AppUser getUserOnLine() {
        AppUser user = null;
        // String.valueOf(true) gives the text "true", so only rows whose isOnLine column holds
        // exactly "true" match.
        String[] selectionArgs = {String.valueOf(true)};
        Cursor cursor = db.query(DBConstants.NAME_APPUSER_TABLE, getColumns(), "isOnLine=?", selectionArgs, null, null, null);
        if (cursor != null && cursor.getCount() > 0){
            // If more than one row is online, the last row the cursor returns wins; if none is,
            // user stays null.
            while (cursor.moveToNext()){
                user = cursorConvertToAppUser(cursor);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return user;
    }

    /**
     * 关闭数据库
     */
    public void closeDB() {
        // This closes the handle shared by every method of this instance.
        db.close();
    }
}
