/*
 * Builds the tabs from two parallel resources: a string array of tab names, and a typed array
 * whose entry at the same index points to a string array of type names. Each type name becomes a
 * ZeriType with the given isYi.
 */
package com.velviria.huangli.bean;

import android.content.Context;
import android.content.res.TypedArray;

import com.velviria.huangli.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 择日分类（顺序与标签栏一致），事项取自资源
 */
public class ZeriTabProvider {

    public static List<ZeriTabInfo> getTabInfos(Context context, boolean isYi) {
        String[] names = context.getResources().getStringArray(R.array.almanac_zeri_tab_names);
        TypedArray lists = context.getResources().obtainTypedArray(R.array.almanac_zeri_tab_types);
        List<ZeriTabInfo> tabs = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            List<ZeriType> types = new ArrayList<>();
            // An index with no resource gives id 0, which getStringArray rejects, so the two
            // arrays must line up.
            for (String type : context.getResources().getStringArray(lists.getResourceId(i, 0))) {
                types.add(new ZeriType(type, isYi));
            }
            tabs.add(new ZeriTabInfo(names[i], types));
        }
        // The TypedArray is recycled once, after the loop has finished reading it.
        lists.recycle();
        return tabs;
    }
}
