/*
 * Wraps the app's SQLite database, which holds one-off guide flags in a guide table and past
 * search picks in a history table. open() must run before any other method, because every query
 * goes through the static db handle it sets. Flags are read by row existence only: a missing row
 * means the guide or dialog is still pending. History rows are keyed in practice by the pair (no,
 * title), which insertHistory keeps free of duplicates.
 */
package com.quatetra.ruyimap.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

public class DBAdapter {
	private static final String DB_NAME = "ruyimap.db";
    /**
     * Handed to DBHelper; as with any SQLiteOpenHelper, raising it makes the helper run its
     * upgrade step on the next open.
     */
    private static final int DB_VERSION = 101;
    private Context context;
    private SQLiteOpenHelper dbHelper;
    /**
     * Static, so every DBAdapter instance shares one handle, and close() on any instance closes it
     * for all of them.
     */
    public static SQLiteDatabase db;

    public DBAdapter(Context newContext) {
        this.context = newContext;
    }

    public DBAdapter open() throws SQLiteException { // 데이터베이스를 열어주는 함수
        dbHelper = new DBHelper(context, DB_NAME, null, DB_VERSION);
        // When a writable database cannot be opened, a read-only handle is taken instead; inserts
        // and deletes then fail on it.
        try {
            db = dbHelper.getWritableDatabase();
        } catch (SQLiteException ex) {
            db = dbHelper.getReadableDatabase();
        }
        return this;
    }

    public void close() { // 데이터베이스를 닫아주는 함수
        db.close();
    }

    /**
     * Returns true when no guide row with no = 1 exists, so true means the guide is still unread;
     * insertGuide("1") flips it to false.
     */
    public boolean readGuide() { // 최초 실행시 사용법을 읽었는지에 대한 데이터를 가져오는 함수
        String sql = "SELECT * FROM guide WHERE `no` = 1";
    	Cursor c = db.rawQuery(sql, null);
    	boolean unread = c.getCount() == 0;
    	c.close();
    	return unread;
    }
    
    /**
     * Same check as readGuide for no = 2: true until a guide row with no = 2 has been inserted.
     */
    public boolean showKorDialog() { // 한국어 안내 대화창을 보여줄지에 대한 데이터를 가져오는 함수
        String sql = "SELECT * FROM guide WHERE `no` = 2";
    	Cursor c = db.rawQuery(sql, null);
    	boolean show = c.getCount() == 0;
    	c.close();
    	return show;
    }
    
    /**
     * The returned cursor stays open; the caller must close it.
     */
    public Cursor getAllHistory() { // 모든 기록을 가져오는 함수
    	String sql = "SELECT * FROM history";
        return db.rawQuery(sql, null);
    }
    
    /**
     * String.valueOf turns a null argument into the text null, so a null no or title matches only
     * rows storing that text.
     */
    private Cursor getHistory(String no, String title) { // 지정된 기록을 가져오는 함수
    	String sql = "SELECT * FROM history WHERE no=? AND title = ?";
        return db.rawQuery(sql, new String[] { String.valueOf(no), String.valueOf(title) });
    }
    
    public void insertGuide(String no) { // 사용법을 읽었음을 표시하는 데이터를 DB에 삽입하는 함수
        ContentValues cv = new ContentValues();
        cv.put("no", no);
        db.insert("guide", null, cv);
    }
    
    public void insertHistory(String no, String title, String subTitle, String lon, String lat, String cate, String subCate, String ad) { // 기록을 DB에 삽입하는 함수
    	ContentValues cv = new ContentValues();
    	cv.put("no", no);
    	cv.put("title", title);
    	cv.put("sub_title", subTitle);
    	cv.put("lon", lon);
    	cv.put("lat", lat);
    	cv.put("cate", cate);
    	cv.put("sub_cate", subCate);
    	cv.put("ad", ad);
    	// Deletes any existing row with the same no and title first, so saving the same place
    	// twice leaves a single row instead of a duplicate.
    	Cursor c = getHistory(no, title);
    	if(c.getCount() != 0) delHistory(no, title);
    	c.close();
    	db.insert("history", null, cv);
    }
    
    /**
     * Removes every history row that matches both no and title.
     */
    public void delHistory(String no, String title) { // 지정된 기록을 DB에서 삭제하는 함수
    	String where = "no=? AND title = ?";
        db.delete("history", where, new String[] { String.valueOf(no), String.valueOf(title) });
    }
    
}
