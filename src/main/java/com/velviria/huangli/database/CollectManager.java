/*
 * Keeps collected almanac days in its own SQLite table, collect_table, and moves rows still held
 * in the older greenDAO store into it. The constructor opens the database through
 * CollectOpenHelper, which raises tableCreated when the file is new. Each getInstance call checks
 * that flag and, on a fresh table, starts a background task that rebuilds every AlmanacCollect as
 * a ResultData.Item, inserts it with saveItem, and clears the old store only if no entry failed.
 * Reads turn rows back into items with cursorToItem, whose column indexes follow
 * CollectOpenHelper.createTableSql.
 */
package com.velviria.huangli.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.google.gson.reflect.TypeToken;
import com.velviria.fengshui.lib_base.utils.GsonUtils;
import com.velviria.huangli.bean.AlmanacCollect;
import com.velviria.huangli.bean.AlmanacData;
import com.velviria.huangli.bean.ResultData;
import com.velviria.huangli.bean.ResultData.Ext;
import com.velviria.huangli.bean.ResultData.Item;
import com.velviria.huangli.bean.ScoreCalculator;
import com.velviria.huangli.bean.ZeriType;
import com.velviria.huangli.util.AlmanacUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CollectManager {

    private static volatile CollectManager instance;
    private static final byte[] LOCK = new byte[0];
    private SQLiteDatabase database;
    public CollectOpenHelper helper;
    private Context context;

    private CollectManager(Context context) {
        this.context = context.getApplicationContext();
        helper = new CollectOpenHelper(this.context);
        // Opening here runs CollectOpenHelper.onCreate on a new file, which must happen before
        // syncPendingUpgrade reads tableCreated.
        database = helper.getWritableDatabase();
    }

    public static CollectManager getInstance(Context context) {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new CollectManager(context);
                }
            }
        }
        // Runs on every call, not only the first; it does work only while the helper still reports
        // a freshly created table.
        instance.syncPendingUpgrade();
        return instance;
    }

    /**
     * 这里判断数据库是否刚刚创建，如果是的话把greendao中的数据导入本地数据库
     */
    private void syncPendingUpgrade() {
        if (helper != null && helper.tableCreated) {
            // The flag is cleared before loading, so later getInstance calls do not start the copy
            // a second time; the copy itself runs off the calling thread.
            helper.tableCreated = false;
            List<AlmanacCollect> ziris = CollectCache.getInstance(context).loadAll();
            if (ziris != null && ziris.size() > 0) {
                new CollectSyncTask().execute(ziris);
            }
        }
    }

    private class CollectSyncTask extends AsyncTask<List<AlmanacCollect>, Object, Object> {

        @Override
        protected Object doInBackground(List<AlmanacCollect>... params) {
            try {
                List<AlmanacCollect> collects = params[0];
                boolean failed = false;
                if (collects != null && collects.size() > 0) {
                    for (AlmanacCollect collect : collects) {
                        // An entry that throws is skipped and marks the run as failed; the
                        // remaining entries are still saved.
                        try {
                        // Calendar.getInstance starts from the current moment and only year, month
                        // and day are replaced, so timeStamp keeps the current time of day. The
                        // month is stored 1-based, hence the minus one for Calendar's 0-based
                        // MONTH.
                        Calendar c = Calendar.getInstance();
                        c.set(Calendar.YEAR, Integer.parseInt(collect.getYear()));
                        c.set(Calendar.MONTH, Integer.parseInt(collect.getMonth()) - 1);
                        c.set(Calendar.DAY_OF_MONTH, Integer.parseInt(collect.getDay()));

                        AlmanacData data = AlmanacUtil.getAlmanacData(context, c, false);
                        Item item = Item.toResultData(collect);
                        ZeriType type = GsonUtils.fromJson(collect.getZeriTypeJson(), ZeriType.class);

                        // 转整整理数据
                        if (item.lunar.length() > 3) {
                            // Drops the first two characters for the 结婚 or 結婚 type and the first
                            // three for any other or a null type.
                            item.lunar = type != null && (type.name.equals("结婚") || type.name.equals("結婚")) ? item.lunar.substring(2) : item.lunar.substring(3);
                        }
                        if (item.jia_zi.length() > 6) {
                            if (item.jia_zi.contains("年")) {
                                // Inserts a space after 年 and 月, e.g. 甲子年乙丑月丙寅日 becomes 甲子年 乙丑月
                                // 丙寅日.
                                item.jia_zi = item.jia_zi.replace("年", "年 ");
                                item.jia_zi = item.jia_zi.replace("月", "月 ");
                            } else {
                                // Splits a bare stem-branch string into three labelled pairs, e.g.
                                // 甲子乙丑丙寅日 becomes 甲子年 乙丑月 丙寅日; characters after the sixth are
                                // dropped before 日 is appended.
                                item.jia_zi = item.jia_zi.substring(0, 2) + "年 " + item.jia_zi.substring(2, 4) + "月 " + item.jia_zi.substring(4, 6) + "日";
                            }
                        }

                        if (item.solar != null) {
                            // 年 becomes a dot and 月 is removed, e.g. 2020年5月 becomes 2020.5.
                            item.solar = item.solar.replace("年", ".");
                            item.solar = item.solar.replace("月", "");
                        }

                        item.noAnaimal = data.animalzcStr.substring(3);
                        item.timeStamp = c.getTimeInMillis();

                        item.zeriType = type;
                        item.score = null != type ? ScoreCalculator.calculateScore(data, type.name) : 0;
                        saveItem(item, type);
                        } catch (Exception e) {
                            failed = true;
                        }
                    }
                }
                // The old greenDAO rows are deleted only when every entry was saved, so a partial
                // run leaves the source intact.
                if (!failed) {
                    CollectCache.getInstance(context).deleteAll();
                }
            } catch (Exception e) {

            }
            return null;
        }
    }

    /**
     * 根据游标获取ResultData.Item
     *
     * @param cursor 游标
     *
     * @return ResultData.Item
     */
    public ResultData.Item cursorToItem(Cursor cursor) {
        if (cursor == null) {
            return null;
        }

        ResultData.Item item = new Item();

        // Index 0 is _id and is skipped; indexes 1 to 16 must match the column order in
        // CollectOpenHelper.createTableSql, so adding or reordering a column there shifts every
        // index here.
        item.jia_zi = cursor.getString(1);
        item.yi = cursor.getString(2);
        item.year = cursor.getString(3);
        item.month = cursor.getString(4);
        item.day = cursor.getString(5);
        item.week = cursor.getString(6);
        item.lunar = cursor.getString(7);
        item.solar = cursor.getString(8);
        item.xing_chen = cursor.getString(9);
        item.jian_chu = cursor.getString(10);
        item.xing_xiu = cursor.getString(11);

        Type type = new TypeToken<List<Ext>>() {
        }.getType();
        // The ext column holds the detail list as JSON and ziritype holds the ZeriType as JSON,
        // both written by toContentValues.
        item.detail = GsonUtils.fromJsonType(cursor.getString(12), type);
        item.zeriType = GsonUtils.fromJson(cursor.getString(13), ZeriType.class);
        item.noAnaimal = cursor.getString(14);
        item.timeStamp = cursor.getLong(15);
        item.score = cursor.getInt(16);

        return item;
    }

    /**
     * 删除数据库中的数据
     *
     * @param item item
     */
    public int deleteItem(ResultData.Item item) {
        // Removes every row whose year, month, day and yi all match, so duplicates saved for the
        // same day and yi go together; returns the number of rows removed.
        return database.delete("collect_table", "year=? and month=? and day=? and yi=?",
                new String[]{item.year, item.month, item.day, item.yi});
    }

    /**
     * 将item转换为ContentValues
     *
     * @param item item
     */
    public ContentValues toContentValues(ResultData.Item item, ZeriType type) {
        if (item == null) {
            return null;
        }

        ContentValues values = new ContentValues();
        values.put("jiazi", item.jia_zi);
        values.put("yi", item.yi);
        values.put("year", item.year);
        values.put("month", item.month);
        values.put("day", item.day);
        values.put("week", item.week);
        values.put("lunar", item.lunar);
        values.put("solar", item.solar);
        // The item's xing_chen field is stored under the xingshen column; cursorToItem reads it
        // back from index 9.
        values.put("xingshen", item.xing_chen);
        values.put("jianchu", item.jian_chu);
        values.put("xingxiu", item.xing_xiu);
        values.put("ext", GsonUtils.toJson(item.detail));
        values.put("ziritype", GsonUtils.toJson(type));
        values.put("noAnaimal", item.noAnaimal);
        values.put("timeStamp", item.timeStamp);
        values.put("score", item.score);
        return values;
    }

    /**
     * 获取数据库中的所有item
     *
     * @return 所有的item
     */
    public List<ResultData.Item> loadAll() {
        List<ResultData.Item> list = new ArrayList<>();
        Cursor cursor = database.query("collect_table", null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            ResultData.Item temp = cursorToItem(cursor);
            if (temp != null) {
                list.add(temp);
            }
        }
        cursor.close();
        return list;
    }


    /**
     * 保存item数据
     *
     * @param item item
     */
    public synchronized void saveItem(ResultData.Item item, ZeriType type) {
        // saveItem is synchronized on this instance, so concurrent calls, such as from the
        // background copy, insert one after another; a null item gives null values and nothing is
        // inserted.
        ContentValues values = toContentValues(item, type);
        if (null != values && values.size() > 0) {
            // A plain insert with no uniqueness check, so saving the same day twice adds a second
            // row.
            database.insert("collect_table", null, values);
        }
    }

    /**
     * 根据item获取数据库中item对应的数据
     *
     * @param item item
     *
     * @return items
     */
    public List<Item> queryItems(Item item) {
        List<Item> list = new ArrayList<>();
        // Uses the same four-field match as deleteItem, so it returns exactly the rows deleteItem
        // would remove.
        Cursor cursor = database.query("collect_table", null, "year=? and month=? and day=? and yi=?", new String[]{item.year, item.month, item.day, item.yi}, null, null, null);
        while (cursor.moveToNext()) {
            ResultData.Item temp = cursorToItem(cursor);
            if (temp != null) {
                list.add(temp);
            }
        }
        cursor.close();
        return list;
    }
}
