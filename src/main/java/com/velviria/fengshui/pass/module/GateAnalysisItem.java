/*
 * Turns a list of gate records into at most eight analysis entries, one per compass direction.
 * buildItems parses each record's degree, asks FangWeiCalculator for its direction name and score,
 * and stores a localized title plus up to four unlock item names in that direction's slot.
 * fillPayItems fills those names by matching the record's service string against
 * CityCache.serviceKeywords. A second pass joins each slot's names into the analysis text, keeps
 * only slots with at least one name, and emits them in fixed direction order rather than input
 * order.
 */
package com.velviria.fengshui.pass.module;

import android.content.Context;
import android.text.TextUtils;

import com.velviria.fengshui.R;
import com.velviria.fengshui.lib_base.bean.FengShuiRecordModel;
import com.velviria.fengshui.lib_base.cache.CityCache;
import com.velviria.fengshui.pass.fangwei.FangWeiCalculator;

import java.util.ArrayList;
import java.util.List;

import oms.mmc.util.DebugConfig;

/**
 * 用于解析大门信息的帮助类
 *
 */
public class GateAnalysisItem {
    private String title;
    private String analysis;

    /**
     * Score that FangWeiCalculator.getScore gave for this entry's direction.
     */
    private int score;
    /**
     * 大门解析项目的构造方法
     * @param title 解析的项目title
     * @param analysis 解析的具体内容
     */
    public GateAnalysisItem(String title, String analysis, int score) {
        this.title = title;
        this.analysis = analysis;
        this.score = score;
    }

    /**
     * Returns an empty list for a null or empty input; otherwise it builds the list in two passes
     * over the slot arrays below.
     */
    public static List<GateAnalysisItem> buildItems(Context context, List<FengShuiRecordModel> lstGateInfo) {
        List<GateAnalysisItem> lstAnalysisItem = new ArrayList<>();

        // Slots are indexed east 0, west 1, south 2, north 3, northeast 4, northwest 5, southeast
        // 6, southwest 7, and the second pass reads them in this order.
        String[] tileTemp = new String[8];
        // Each slot holds four item names, one per keyword pair in fillPayItems; a null entry
        // means that item did not match.
        String[][] temp = new String[8][4];
        int[] scoreTemp = new int[8];
        // Buffer reused to build each slot's analysis text.
        StringBuilder payItems = new StringBuilder();
        if (lstGateInfo != null && !lstGateInfo.isEmpty()) {
            String orientation = null;
            for (int i = 0; i < lstGateInfo.size(); ++i) {
                FengShuiRecordModel gateInfo = lstGateInfo.get(i);
                if (gateInfo.getExtendInfo() != null) {

                    String degString = gateInfo.getExtendInfo().getDeg();
                    // A null or unparsable degree string leaves deg at 0, so such a record is
                    // still placed by FangWeiCalculator.getFangWei(0).
                    int deg = 0;
                    try {
                        deg = Integer.parseInt(degString);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                    orientation = FangWeiCalculator.getFangWei(deg);
                    // Records that map to the same direction share a slot: the title and score are
                    // set again, and item names only accumulate, so the slot ends with the union
                    // of their matches. Direction names outside the eight cases are ignored.
                    switch (orientation) {
                        case "east":
                            scoreTemp[0] = FangWeiCalculator.getScore(orientation);
                            tileTemp[0] = context.getResources().getString(R.string.fslp_gate_orient_east);
                            fillPayItems(context, temp[0], gateInfo);
                            break;
                        case "west":
                            scoreTemp[1] = FangWeiCalculator.getScore(orientation);
                            tileTemp[1] = context.getResources().getString(R.string.fslp_gate_orient_west);
                            fillPayItems(context, temp[1], gateInfo);
                            break;
                        case "south":
                            scoreTemp[2] = FangWeiCalculator.getScore(orientation);
                            tileTemp[2] = context.getResources().getString(R.string.fslp_gate_orient_south);
                            fillPayItems(context, temp[2], gateInfo);
                            break;
                        case "north":
                            scoreTemp[3] = FangWeiCalculator.getScore(orientation);
                            tileTemp[3] = context.getResources().getString(R.string.fslp_gate_orient_north);
                            fillPayItems(context, temp[3], gateInfo);
                            break;
                        case "northeast":
                            scoreTemp[4] = FangWeiCalculator.getScore(orientation);
                            tileTemp[4] = context.getResources().getString(R.string.fslp_gate_orient_northeast);
                            fillPayItems(context, temp[4], gateInfo);
                            break;
                        case "northwest":
                            scoreTemp[5] = FangWeiCalculator.getScore(orientation);
                            tileTemp[5] = context.getResources().getString(R.string.fslp_gate_orient_northwest);
                            fillPayItems(context, temp[5], gateInfo);
                            break;
                        case "southeast":
                            scoreTemp[6] = FangWeiCalculator.getScore(orientation);
                            tileTemp[6] = context.getResources().getString(R.string.fslp_gate_orient_southeast);
                            fillPayItems(context, temp[6], gateInfo);
                            break;
                        case "southwest":
                            scoreTemp[7] = FangWeiCalculator.getScore(orientation);
                            tileTemp[7] = context.getResources().getString(R.string.fslp_gate_orient_southwest);
                            fillPayItems(context, temp[7], gateInfo);
                            break;
                        default:
                            break;
                    }
                }

            }

            for (int i = 0; i < tileTemp.length; i++) {
                String title = tileTemp[i];

                // Clears the text left from the previous slot.
                if (payItems.length() > 0) {
                    payItems.delete(0, payItems.length());
                }

                // A slot that no record reached has a null title and contributes nothing.
                if (!TextUtils.isEmpty(title)) {
                    for (int j = 0; j < temp[i].length; j++) {
                        String temp2 = temp[i][j];
                        if (!TextUtils.isEmpty(temp2)) {
                            // Example: a slot with its first and fourth names set yields "A   B
                            // 分析", with three spaces after each name.
                            payItems.append(temp2).append("   ");
                        }
                    }
                }

                // A slot whose records matched no keywords is dropped even though it has a title.
                if (payItems.length() > 0) {
                    payItems.append("分析");
                    String analysis = payItems.toString();
                    GateAnalysisItem item = new GateAnalysisItem(title, analysis, scoreTemp[i]);
                    lstAnalysisItem.add(item);
                }

            }
        }

        return lstAnalysisItem;
    }

    /**
     * Writes into the four-element slot array passed by buildItems; entries only go from null to a
     * name, never back.
     */
    private static void fillPayItems(Context context, String[] temp, FengShuiRecordModel gateInfo) {

        // Invalid arguments or a record with no service text are logged and leave the slot
        // untouched.
        if (temp == null || temp.length != 4 || gateInfo == null || TextUtils.isEmpty(gateInfo.getService())) {
            DebugConfig.log("BaZhaiNewOrderHelper:  付值解锁项目失败！");
            return;
        }
        String serviceInfo = gateInfo.getService();
        // Keywords are read in pairs at indexes 0 to 7, and either word of a pair sets the
        // matching item, so serviceKeywords must hold at least eight entries.
        String[] keywords = CityCache.serviceKeywords;
        if (serviceInfo.contains(keywords[0]) || serviceInfo.contains(keywords[1])) {
            temp[0] = context.getResources().getString(R.string.fslp_pay_item_wen_cai);
        }
        if (serviceInfo.contains(keywords[2]) || serviceInfo.contains(keywords[3])) {
            temp[1] = context.getResources().getString(R.string.fslp_pay_item_tao_jian);
        }
        if (serviceInfo.contains(keywords[4]) || serviceInfo.contains(keywords[5])) {
            temp[2] = context.getResources().getString(R.string.fslp_pay_item_hun_xiao);
        }
        if (serviceInfo.contains(keywords[6]) || serviceInfo.contains(keywords[7])) {
            temp[3] = context.getResources().getString(R.string.fslp_pay_item_huo_po);
        }
    }


    public int getScore() {
        return score;
    }
    /**
     * 获取大门解析标题
     * @return 大门解析标题
     */
    public String getTitle() {
        return title;
    }
    /**
     * 获取大门解析理由
     * @return 大门解析理由
     */
    public String getAnalysis() {
        return analysis;
    }
}
