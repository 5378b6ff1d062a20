package com.quatetra.ruyimap.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * guide: the notices read (no). history: the saved places and keywords, columns in ShopData's
 * order, since SearchActivity reads them by index.
 */
public class DBHelper extends SQLiteOpenHelper {

	public DBHelper(Context context, String name, CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE guide (no INTEGER)");
		db.execSQL("CREATE TABLE history (no TEXT, title TEXT, sub_title TEXT, lon TEXT, lat TEXT, cate TEXT, sub_cate TEXT, ad TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS guide");
		db.execSQL("DROP TABLE IF EXISTS history");
		onCreate(db);
	}
}
