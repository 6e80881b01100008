/*
 * Serves the province, city and district table from a local SQLite database that is filled once
 * from the area.json asset when the database is first created. Each row points to its parent
 * through pcode, with "0" for a province, so getProvince, getCity and getDistrict all run one
 * child query. getAddressByCode walks a district code up through its city and province to build
 * one address string.
 */
package com.milara.incomemachine.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.milara.incomemachine.model.Area;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * 省市区县数据库：首次使用时由 assets/area.json 建表
 */
public class AreaDBHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "area.db";
	private static final int DB_VERSION = 1;
	private static final String TABLE_AREA = "area";
	private static final String PROVINCE_PCODE = "0";

	private Context context;

	public AreaDBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		// Keeps the application context so the helper holds no reference to an activity.
		this.context = context.getApplicationContext();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table " + TABLE_AREA + " (code text primary key,name text,pcode text)");
		// A read or parse failure becomes a RuntimeException; SQLiteOpenHelper then rolls back the
		// creation transaction, so the next open tries again.
		try {
			JSONArray areas = new JSONArray(readAreaFile());
			// Each element needs code, name and pcode; getString throws JSONException when one is
			// missing.
			for (int i = 0; i < areas.length(); i++) {
				JSONObject area = areas.getJSONObject(i);
				ContentValues values = new ContentValues();
				values.put("code", area.getString("code"));
				values.put("name", area.getString("name"));
				values.put("pcode", area.getString("pcode"));
				db.insert(TABLE_AREA, null, values);
			}
		} catch (IOException | JSONException e) {
			throw new RuntimeException("area.json", e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Reads the whole asset into memory in 4096-byte chunks and decodes it as UTF-8; finally
	 * closes the stream even when reading fails.
	 */
	private String readAreaFile() throws IOException {
		InputStream in = context.getAssets().open("area.json");
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}

	public ArrayList<Area> getProvince() {
		return getAreaList(PROVINCE_PCODE);
	}

	public ArrayList<Area> getCity(String provinceCode) {
		return getAreaList(provinceCode);
	}

	public ArrayList<Area> getDistrict(String cityCode) {
		return getAreaList(cityCode);
	}

	private ArrayList<Area> getAreaList(String pcode) {
		ArrayList<Area> list = new ArrayList<>();
		// Children come back ordered by code; a code with no children gives an empty list.
		Cursor cursor = getReadableDatabase().rawQuery("select code,name,pcode from " + TABLE_AREA + " where pcode = ? order by code", new String[]{pcode});
		while (cursor.moveToNext()) {
			list.add(cursorToArea(cursor));
		}
		cursor.close();
		return list;
	}

	/**
	 * Returns null when no row has this code.
	 */
	private Area getArea(String code) {
		Area area = null;
		Cursor cursor = getReadableDatabase().rawQuery("select code,name,pcode from " + TABLE_AREA + " where code = ?", new String[]{code});
		if (cursor.moveToFirst()) {
			area = cursorToArea(cursor);
		}
		cursor.close();
		return area;
	}

	private Area cursorToArea(Cursor cursor) {
		Area area = new Area();
		area.setCode(cursor.getString(0));
		area.setName(cursor.getString(1));
		area.setPcode(cursor.getString(2));
		return area;
	}

	/**
	 * 区县码 -> "省市区"; a municipality leaves out its city (same name as the province). Unknown
	 * or empty code -> "".
	 */
	public String getAddressByCode(String code) {
		if (code == null || code.length() == 0) {
			return "";
		}
		Area district = getArea(code);
		if (district == null) {
			return "";
		}
		// A missing parent ends the walk: a district with no city gives its own name, and a city
		// with no province gives city plus district.
		Area city = getArea(district.getPcode());
		if (city == null) {
			return district.getName();
		}
		Area province = getArea(city.getPcode());
		if (province == null) {
			return city.getName() + district.getName();
		}
		// Example: province 北京市, city 北京市 and district 朝阳区 give 北京市朝阳区, with the city name left
		// out.
		if (isDirectPlace(province, city)) {
			return province.getName() + district.getName();
		}
		return province.getName() + city.getName() + district.getName();
	}

	/**
	 * 直辖市：市一级与省同名
	 */
	public static boolean isDirectPlace(Area province, Area city) {
		return province.getName().equals(city.getName());
	}
}
