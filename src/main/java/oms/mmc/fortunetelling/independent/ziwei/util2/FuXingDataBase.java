/*
 * Reads rows of the liunianfuxingdata table whose type equals a given key, keeps those whose star
 * name is in a caller-supplied list, and wraps them in a FuXingBean. A lazily created singleton
 * holds one database handle obtained from FuxingDatabaseHelper with the application context.
 * queryFuXing reopens that handle when it has been closed.
 */
package oms.mmc.fortunetelling.independent.ziwei.util2;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import lib.log.core.util.Logger;
import oms.mmc.fortunetelling.independent.ziwei.bean.FuXingBean;
import oms.mmc.util.ChineseConverter;

/**
 * Des：获取流年数据
 */

public class FuXingDataBase {
    private SQLiteDatabase database;
    private static FuXingDataBase instance;
    private Context appContext;

    private FuXingDataBase(Context context) {
        database = FuxingDatabaseHelper.openDatabase(context);
        appContext = context;
    }

    /**
     * Double-checked creation; only the first caller's context is used, reduced to its application
     * context.
     */
    public static FuXingDataBase getInstance(Context context) {
        if (instance == null) {
            synchronized (FuXingDataBase.class) {
                if (instance == null) {
                    instance = new FuXingDataBase(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Clearing instance makes the next getInstance build a new object.
     */
    public void close() {
        if (database != null && database.isOpen()) {
            database.close();
            database = null;
            instance = null;
        }
    }

    /**
     * 通过此流年+本命星曜，获取该组合对应的流年副星。参数为空时返回null
     */
    public FuXingBean queryFuXing(String liunian, List<String> mingxingNames, boolean isCNLanguage) {
        if (mingxingNames == null || liunian == null) return null;

        String liunian_cn = "";
        mingxingNames.toString();
        List<String> mings = new ArrayList<>();
        for (String s : mingxingNames) {
            mings.add(ChineseConverter.toSimplified(s));
        }

        // When both names of a pair occur, one is removed, so rows keyed by the removed name no
        // longer match; e.g. [天钺, 天魁] becomes [天钺]. remove drops only the first occurrence.
        if (mings.contains("天钺") && mings.contains("天魁")) {
            mings.remove("天魁");
        }

        if (mings.contains("文昌") && mings.contains("文曲")) {
            mings.remove("文曲");
        }

        if (mings.contains("地空") && mings.contains("地劫")) {
            mings.remove("地劫");
        }

        if (mings.contains("左辅") && mings.contains("右弼")) {
            mings.remove("右弼");
        }

        if (mings.contains("擎羊") && mings.contains("陀罗")) {
            mings.remove("擎羊");
        }

        liunian_cn = ChineseConverter.toSimplified(liunian);

        FuXingBean bean = new FuXingBean();
        bean.setKey(liunian_cn);

        List<FuXingBean.FuXingData> datas = new ArrayList<>();
        Cursor c;
        // Reopens the handle if it is closed or released; if the helper cannot supply one, the
        // method returns null.
        if (database != null) {
            if (!database.isOpen()) {
                database = FuxingDatabaseHelper.openDatabase(appContext);
            }
        } else {
            database = FuxingDatabaseHelper.openDatabase(appContext);
        }

        if (database == null) return null;

        // Columns are read by position: 0 is the star name, 1 the title and 3 the content.
        c = database.query("liunianfuxingdata", null, "type=?", new String[]{liunian_cn}, null, null, null);
        while (c.moveToNext()) {
            FuXingBean.FuXingData data = new FuXingBean.FuXingData();
            data.setFuxing(c.getString(0));
            data.setTitle(c.getString(1));
            data.setContent(c.getString(3));
            datas.add(data);
        }
        c.close();

        // A row is added once for each matching entry in mings, in row order, and rows matching no
        // name are dropped. For non-Chinese output, title and content are converted to traditional
        // in place on the row object.
        List<FuXingBean.FuXingData> result = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            for (int j = 0; j < mings.size(); j++) {
                if ((mings.get(j)).equals(datas.get(i).getFuxing())) {
                    FuXingBean.FuXingData data = datas.get(i);
                    if (!isCNLanguage) {
                        data.setTitle(ChineseConverter.toTraditional(data.getTitle()));
                        data.setContent(ChineseConverter.toTraditional(data.getContent()));
                    }
                    result.add(data);
                }
            }
        }

        Logger.d("ZiweiDataBase", result.toString());
        bean.setmContents(result);

        return bean;
    }

}
