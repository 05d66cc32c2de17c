/*
 * Opens the almanac_zeri_collect_sqldata.dat database at version 1 and creates its single
 * collect_table, raising the public tableCreated flag so CollectManager can tell a brand-new table
 * from an existing one.
 */
package com.velviria.huangli.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CollectOpenHelper extends SQLiteOpenHelper {

    /**
     * Set true only when onUpgrade sees oldVersion 0, that is when this helper created the file;
     * the reader resets it.
     */
    public boolean tableCreated = false;

    public CollectOpenHelper(Context context) {
        super(context, "almanac_zeri_collect_sqldata.dat", null, 1);
    }

    private void createTable(SQLiteDatabase db) {
        db.execSQL(createTableSql("collect_table"));
    }

    /**
     * Column order here fixes the cursor indexes used by CollectManager.cursorToItem: _id is 0,
     * jiazi 1, through score 16.
     */
    public static String createTableSql(String name) {
        StringBuilder sb = new StringBuilder();
        String columnStr = "_id";
        sb.append("CREATE TABLE IF NOT EXISTS ");
        sb.append(name + " (");
        sb.append(columnStr + " INTEGER PRIMARY KEY AUTOINCREMENT,");
        sb.append("jiazi" + " TEXT,");
        sb.append("yi" + " TEXT,");
        sb.append("year" + " TEXT,");
        sb.append("month" + " TEXT,");
        sb.append("day" + " TEXT,");
        sb.append("week" + " TEXT,");
        sb.append("lunar" + " TEXT,");
        sb.append("solar" + " TEXT,");
        sb.append("xingshen" + " TEXT,");
        sb.append("jianchu" + " TEXT,");
        sb.append("xingxiu" + " TEXT,");
        sb.append("ext" + " TEXT,");
        sb.append("ziritype" + " TEXT,");
        sb.append("noAnaimal" + " TEXT,");
        sb.append("timeStamp" + " INTEGER,");
        sb.append("score" + " INTEGER);");
        return sb.toString();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Creation is routed through onUpgrade from version 0 so table building and the flag live
        // in one place.
        onUpgrade(db, 0, 1);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion == 0) {// 第一次创建数据库，这里创建唯一的表
            createTable(db);
            tableCreated = true;
        }
    }
}
