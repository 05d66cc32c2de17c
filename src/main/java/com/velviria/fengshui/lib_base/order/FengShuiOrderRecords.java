/*
 * Builds the in-memory record lists that describe what a purchase unlocks, and keeps the local
 * order table in step with the server. buildRecords maps a purchase position to one or more
 * records through the add helpers, and each helper ends in addRecord or addSimpleRecord;
 * formatFacing and directionName supply the facing text and the service name. The sync methods
 * fetch records through FengShuiApi and hand them to saveRecords, which replaces the stored
 * "fengshui" orders on a pool thread and then broadcasts a sync intent. syncIfStale keeps a
 * last-sync timestamp in preferences under "orderTime" and refetches only when it is older than
 * ten minutes.
 */
package com.velviria.fengshui.lib_base.order;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.velviria.fengshui.lib_base.bean.FengShuiRecordModel;
import com.velviria.fengshui.lib_base.bean.LuoPanServiceContent;
import com.velviria.fengshui.lib_base.core.FengShuiApi;
import com.velviria.fengshui.lib_base.core.ResultCallback;
import com.velviria.talvavan.plugin.talvavan_database.data.dao.OrderDao;
import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.OrderWrapper;

import java.util.ArrayList;
import java.util.List;

import oms.mmc.util.PrefsUtil;

public class FengShuiOrderRecords {
    /**
     * Appends one record for a direction name. With recordType KEY_PUBLIC_TYPE_GLOBAL it builds a
     * LuoPanServiceContent content model that holds deg as an int and has no order number;
     * otherwise it builds a FengShuiRecordModel that carries orderSn and holds deg as a string.
     * The cast to T is unchecked because of erasure, so the caller's element type must match the
     * branch taken, or reading the list throws ClassCastException.
     */
    @SuppressWarnings("unchecked")
    private static <T> void addRecord(String id, String title, int deg, String fw, String orderSn, List<T> result, int recordType) {
        if (recordType == KEY_PUBLIC_TYPE_GLOBAL) {
            LuoPanServiceContent.SubjectModel.ContentModel model = new LuoPanServiceContent.SubjectModel.ContentModel();
            // 这里是全局信息
            model.setService(id);
            model.setNote(title);

            LuoPanServiceContent.SubjectModel.ContentModel.ExtendInfoBean extendInfoBean = new LuoPanServiceContent.SubjectModel.ContentModel.ExtendInfoBean();
            extendInfoBean.setDeg(deg);
            // formatFacing returns null for empty input, so the facing stored here can be null.
            extendInfoBean.setFw(formatFacing(fw));
            model.setExtendInfo(extendInfoBean);
            result.add((T) model);
        } else {
            FengShuiRecordModel model = new FengShuiRecordModel();
            model.setService(id);
            model.setNote(title);
            model.setOrderSn(orderSn);

            FengShuiRecordModel.ExtendInfoModel extendInfoModel = new FengShuiRecordModel.ExtendInfoModel();
            extendInfoModel.setFw(formatFacing(fw));
            extendInfoModel.setDeg(String.valueOf(deg));
            model.setExtendInfo(extendInfoModel);
            result.add((T) model);
        }
    }

    /**
     * Appends a FengShuiRecordModel whatever record type the caller uses, with an empty but
     * non-null ExtendInfoModel, so degree and facing stay unset; it serves the services that are
     * not tied to a direction.
     */
    @SuppressWarnings("unchecked")
    private static <T> void addSimpleRecord(String note, String orderSn, List<T> result, String service) {
        FengShuiRecordModel model = new FengShuiRecordModel();
        model.setService(service);
        model.setNote(note);
        model.setOrderSn(orderSn);
        model.setExtendInfo(new FengShuiRecordModel.ExtendInfoModel());
        result.add((T) model);
    }

    /**
     * Adds one record for each of the eight direction names, in index order 0 to 7.
     */
    private static <T> void addEightDirectionRecords(
            String fw, int deg, String note, String orderSn,
            List<T> result, int recordType
    ) {
        for (int i = 0; i < 8; i++) {
            addRecord(directionName(i), note, deg, fw, orderSn, result, recordType);
        }
    }

    /**
     * Adds a single fengshui_jishen record with an empty note, whatever the facing and degree.
     */
    private static <T> void addJishenRecord(String fw, int deg, String note, String orderSn, List<T> result, int recordType) {
        String service = "fengshui_jishen";
        addSimpleRecord("", orderSn, result, service);
    }

    /**
     * Adds records for dir1 and then dir2: the first pass uses dir1 and the second pass uses dir2,
     * so the output keeps the argument order.
     */
    private static <T> void addPairRecords(
            String fw, int deg, String note, String orderSn,
            List<T> result, int recordType,
            int dir1, int dir2
    ) {
        for (int j = 0; j < 2; j++) {
            String name = directionName(dir1);
            if (j == 1) {
                name = directionName(dir2);
            }
            addRecord(name, note, deg, fw, orderSn, result, recordType);
        }
    }

    /**
     * Same loop as addPairRecords for four directions: passes 0 to 3 take dir1 to dir4 in turn.
     */
    private static <T> void addQuadRecords(
            String fw, int deg, String note, String orderSn,
            List<T> result, int recordType,
            int dir1, int dir2, int dir3, int dir4
    ) {
        for (int j = 0; j < 4; j++) {
            String name = directionName(dir1);
            if (j == 1) {
                name = directionName(dir2);
            } else if (j == 2) {
                name = directionName(dir3);
            } else if (j == 3) {
                name = directionName(dir4);
            }
            addRecord(name, note, deg, fw, orderSn, result, recordType);
        }
    }

    /**
     * Adds four simple records with the services p_c:0 through p_c:3, one per loop index.
     */
    private static <T> void addPcRecords(String fw, int deg, String note, String orderSn, List<T> result, int recordType) {
        for (int j = 0; j < 4; j++) {
            addSimpleRecord("", orderSn, result, "p_c:"+String.valueOf(j));
        }
    }

    /**
     * Adds a single huangli_zeri record with an empty note.
     */
    private static <T> void addHuangliRecord(String fw, int deg, String note, String orderSn, List<T> result, int recordType) {
        String service = "huangli_zeri";
        addSimpleRecord("", orderSn, result, service);
    }

    /**
     * Adds a single fengshui_jiajv record with an empty note.
     */
    private static <T> void addJiajvRecord(String fw, int deg, String note, String orderSn, List<T> result, int recordType) {
        String service = "fengshui_jiajv";
        addSimpleRecord("", orderSn, result, service);
    }

    /**
     * Adds a single mllyunshi record with an empty note.
     */
    private static <T> void addYunshiRecord(String fw, int deg, String note, String orderSn, List<T> result, int recordType) {
        String service = "mllyunshi";
        addSimpleRecord("", orderSn, result, service);
    }

    /**
     * Adds a single fengshui_office_desk record with an empty note.
     */
    private static <T> void addOfficeDeskRecord(String fw, int deg, String note, String orderSn, List<T> result, int recordType) {
        String service = "fengshui_office_desk";
        addSimpleRecord("", orderSn, result, service);
    }

    /**
     * Six-direction version of the same loop; the directions come out in argument order.
     */
    private static <T> void addSixRecords(
            String fw, int deg, String note, String orderSn,
            List<T> result, int recordType,
            int dir1, int dir2, int dir3, int dir4, int dir5, int dir6
    ) {
        for (int j = 0; j < 6; j++) {
            String name = directionName(dir1);
            if (j == 1) {
                name = directionName(dir2);
            } else if (j == 2) {
                name = directionName(dir3);
            } else if (j == 3) {
                name = directionName(dir4);
            } else if (j == 4) {
                name = directionName(dir5);
            } else if (j == 5) {
                name = directionName(dir6);
            }
            addRecord(name, note, deg, fw, orderSn, result, recordType);
        }
    }

    /**
     * Adds a single fengshuiluopan_xuankong_fengshui record with an empty note.
     */
    private static <T> void addXuankongRecord(String fw, int deg, String note, String orderSn, List<T> result, int recordType) {
        String service = "fengshuiluopan_xuankong_fengshui";
        addSimpleRecord("", orderSn, result, service);
    }

    /**
     * Indexes into the array in directionName; buildRecords uses each consecutive pair of these
     * (0-1, 2-3, 4-5, 6-7) as the group for one of positions 1 to 4.
     */
    private static final int KEY_N_WEN_CHANG = 0;
    private static final int KEY_N_CAI_WEI = 1;
    private static final int KEY_N_TAO_HUA = 2;
    private static final int KEY_N_JIAN_KANG = 3;

    private static final int KEY_N_HUN_BIAN = 4;
    private static final int KEY_N_XIAO_REN = 5;
    private static final int KEY_N_HUO_HAI = 6;
    private static final int KEY_N_PO_CAI = 7;

    /**
     * Record type for lists built without an order number; buildRecords uses 2 for lists that have
     * an order number, and addRecord only compares against this value.
     */
    private static final int KEY_PUBLIC_TYPE_GLOBAL = 0x1;

    /**
     * Turns a four-character facing into the 坐X向Y form from characters 0 and 2, so "子山午向" gives
     * "坐子向午". Other lengths come back unchanged apart from replacing 醜 with 丑, and null or empty
     * input yields null. The length test is an exact match on 4 UTF-16 units.
     */
    public static String formatFacing(String s) {
        if (TextUtils.isEmpty(s)) {
            return null;
        }
        s = s.replace("醜", "丑");
        if (s.length() >= 4 && s.length() <= 4) {
            return "坐" + s.substring(0, 1) +
                    "向" + s.substring(2, 3);
        }
        return s;
    }

    /**
     * Maps a direction index from 0 to 7 to its service name; the KEY_N constants are these
     * indexes. Any other value throws ArrayIndexOutOfBoundsException. The array is built again on
     * each call.
     */
    public static String directionName(int dir) {
        String[] names = new String[]{
                "wenchang",
                "caiwei",
                "taohua",
                "jiankang",
                "hunbian",
                "xiaoren",
                "huohai",
                "pocai"
        };
        return names[dir];
    }

    /**
     * Builds the records for purchase positions 1 to 22. Positions 1 to 4 add one direction pair,
     * 5 to 10 add two pairs, 11 to 14 add three pairs, 15 adds all eight directions, 16 adds four
     * p_c records, and 17 to 22 add fixed single services; any other position returns an empty
     * list. For example, position 6 yields wenchang, caiwei, hunbian and xiaoren, and each carries
     * the same note, degree and facing.
     */
    public static <T> List<T> buildRecords(int position, String fw, int deg, String note, String orderSn) {
        String positionLog = "获取的位点为：" + position;
        List<T> result = new ArrayList<>();
        // Without an order number the direction records are LuoPanServiceContent models, and with
        // one they are FengShuiRecordModel; positions 16 to 22 produce FengShuiRecordModel in
        // either case.
        int type = KEY_PUBLIC_TYPE_GLOBAL;
        if (!TextUtils.isEmpty(orderSn)) {
            type = 2;
        }
        switch (position) {
            case 1:
                addPairRecords(
                        fw, deg, note, orderSn,
                        result, type,
                        KEY_N_WEN_CHANG, KEY_N_CAI_WEI
                );
                break;
            case 2:
                addPairRecords(
                        fw, deg, note, orderSn,
                        result, type,
                        KEY_N_TAO_HUA, KEY_N_JIAN_KANG
                );
                break;
            case 3:
                addPairRecords(
                        fw, deg, note, orderSn,
                        result, type,
                        KEY_N_HUN_BIAN, KEY_N_XIAO_REN
                );
                break;
            case 4:
                addPairRecords(
                        fw, deg, note, orderSn,
                        result, type,
                        KEY_N_HUO_HAI, KEY_N_PO_CAI
                );
                break;
            case 5:
                addQuadRecords(
                        fw, deg, note, orderSn,
                        result, type,
                        KEY_N_WEN_CHANG, KEY_N_CAI_WEI, KEY_N_TAO_HUA, KEY_N_JIAN_KANG
                );
                break;
            case 6:
                addQuadRecords(
                        fw, deg, note, orderSn,
                        result, type,
                        KEY_N_WEN_CHANG, KEY_N_CAI_WEI, KEY_N_HUN_BIAN, KEY_N_XIAO_REN
                );
                break;
            case 7:
                addQuadRecords(
                        fw, deg, note, orderSn,
                        result, type,
                        KEY_N_WEN_CHANG, KEY_N_CAI_WEI, KEY_N_HUO_HAI, KEY_N_PO_CAI
                );
                break;
            case 8:
                addQuadRecords(
                        fw, deg, note, orderSn,
                        result, type,
                        KEY_N_TAO_HUA, KEY_N_JIAN_KANG, KEY_N_HUN_BIAN, KEY_N_XIAO_REN
                );
                break;
            case 9:
                addQuadRecords(
                        fw, deg, note, orderSn,
                        result, type,
                        KEY_N_TAO_HUA, KEY_N_JIAN_KANG, KEY_N_HUO_HAI, KEY_N_PO_CAI
                );
                break;
            case 10:
                addQuadRecords(
                        fw, deg, note, orderSn,
                        result, type,
                        KEY_N_HUN_BIAN, KEY_N_XIAO_REN, KEY_N_HUO_HAI, KEY_N_PO_CAI
                );
                break;
            case 11:
                addSixRecords(
                        fw, deg, note, orderSn, result, type,
                        KEY_N_WEN_CHANG, KEY_N_CAI_WEI,
                        KEY_N_TAO_HUA, KEY_N_JIAN_KANG,
                        KEY_N_HUN_BIAN, KEY_N_XIAO_REN
                );
                break;
            case 12:
                addSixRecords(
                        fw, deg, note, orderSn, result, type,
                        KEY_N_WEN_CHANG, KEY_N_CAI_WEI,
                        KEY_N_TAO_HUA, KEY_N_JIAN_KANG,
                        KEY_N_HUO_HAI, KEY_N_PO_CAI
                );
                break;
            case 13:
                addSixRecords(
                        fw, deg, note, orderSn, result, type,
                        KEY_N_WEN_CHANG, KEY_N_CAI_WEI,
                        KEY_N_HUN_BIAN, KEY_N_XIAO_REN,
                        KEY_N_HUO_HAI, KEY_N_PO_CAI
                );
                break;
            case 14:
                addSixRecords(
                        fw, deg, note, orderSn, result, type,
                        KEY_N_TAO_HUA, KEY_N_JIAN_KANG,
                        KEY_N_HUN_BIAN, KEY_N_XIAO_REN,
                        KEY_N_HUO_HAI, KEY_N_PO_CAI
                );
                break;
            case 15:
                addEightDirectionRecords(fw, deg, note, orderSn, result, type);
                break;
            case 16:
                addPcRecords(fw, deg, note, orderSn, result, type);
                break;
            case 17:
                addYunshiRecord(fw, deg, note, orderSn, result, type);
                break;
            case 18:
                addXuankongRecord(fw, deg, note, orderSn, result, type);
                break;
            case 19:
                addOfficeDeskRecord(fw, deg, note, orderSn, result, type);
                break;
            // cases 20 and 21 have no break and also add the records of the cases below
            case 20:
                addHuangliRecord(fw, deg, note, orderSn, result, type);
            case 21:
                addJishenRecord(fw, deg, note, orderSn, result, type);
            case 22:
                addJiajvRecord(fw, deg, note, orderSn, result, type);
                break;
        }
        return result;
    }

    /**
     * Builds four simple records: wang_analytics:0 to wang_analytics:3 when isHollow is true,
     * otherwise p_c:0 to p_c:3, which are the same services as position 16 of buildRecords.
     */
    public static <T> List<T> buildAnalyticsRecords(String fw, String orderSn, boolean isHollow) {
        List<T> result = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            String service = isHollow ? "wang_analytics:" : "p_c:";
            addSimpleRecord("", orderSn, result, service + String.valueOf(i));
        }
        return result;
    }

    /**
     * Ten minutes in milliseconds; syncIfStale refetches only when the last successful sync is
     * older than this.
     */
    private static final long INTERVAL_TIME_SYNC = 600000L;

    /**
     * Refetches only when more than INTERVAL_TIME_SYNC has passed since the stored "orderTime".
     * The timestamp is written only in onSuccess, so a failed fetch leaves it unchanged and the
     * next call tries again. Because saveRecords writes on a pool thread, the timestamp is set
     * before the database write finishes.
     */
    public static void syncIfStale(final Context context) {
        long lastSyncTime = PrefsUtil.getLong(context, "orderTime");
        long curTime = System.currentTimeMillis();
        if (curTime - lastSyncTime > INTERVAL_TIME_SYNC) {
            FengShuiApi.getFengShuiRecords(new ResultCallback<List<FengShuiRecordModel>>() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(List<FengShuiRecordModel> list) {
                    saveRecords(context, list);
                    PrefsUtil.putLong(context, "orderTime", System.currentTimeMillis());
                }

                @Override
                public void onError() {
                }
            });
        }
    }

    /**
     * Fetches and saves without any throttling; it neither reads nor updates "orderTime".
     */
    public static void syncOrders(final Context context) {
        FengShuiApi.getFengShuiRecords(new ResultCallback<List<FengShuiRecordModel>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(List<FengShuiRecordModel> list) {
                saveRecords(context, list);
            }

            @Override
            public void onError() {
            }
        });
    }

    /**
     * Hands the callback straight to FengShuiApi, so the result goes to the caller and the local
     * table is not touched.
     */
    public static void fetchRecords(final Context context, final ResultCallback<List<FengShuiRecordModel>> callback) {
        FengShuiApi.getFengShuiRecords(callback);
    }

    /**
     * Replaces the locally stored fengshui orders with the given records on an AsyncTask pool
     * thread, then broadcasts the sync action. The try block only covers handing the task to the
     * executor; it does not catch exceptions thrown inside run.
     */
    public static void saveRecords(final Context context, final List<FengShuiRecordModel> records) {
        try {
            AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    List<OrderWrapper> wrappers = new ArrayList<>();
                    // All rows with appId "fengshui" are deleted before the inserts, so the table
                    // mirrors the given list; an empty list clears them.
                    OrderDao.getInstance(context).deleteByAppId("fengshui");

                    for (FengShuiRecordModel record : records) {
                        OrderWrapper orderWrapper = new OrderWrapper();
                        // The order id comes from the extend digest and the content from the
                        // service digest, not from the order number field.
                        orderWrapper.setOrderId(record.getExtendDigest());
                        orderWrapper.setTitle(record.getNote());
                        orderWrapper.setContent(record.getServiceDigest());
                        orderWrapper.setService(record.getService());

                        FengShuiRecordModel.ExtendInfoModel extend = record.getExtendInfo();
                        // These are the defaults when the record has no extend info. A present but
                        // empty deg keeps "0", while fw is copied as it is, even when null.
                        orderWrapper.setExtendInfo("0");
                        orderWrapper.setExtra("");

                        if (extend != null) {
                            if (!TextUtils.isEmpty(extend.getDeg())) {
                                orderWrapper.setExtendInfo(extend.getDeg());
                            }
                            orderWrapper.setExtra(extend.getFw());
                        }

                        orderWrapper.setContactId(record.getUserId());
                        orderWrapper.setAppId("fengshui");

                        wrappers.add(orderWrapper);
                    }
                    OrderDao.getInstance(context).saveOrders(wrappers);
                    // Sent after saveOrders, so receivers of this action read the new rows.
                    Intent intent = new Intent();
                    intent.setAction("com.velviria.fengshui.pass.receiver.syncorder");
                    context.sendBroadcast(intent);
                }
            });
        } catch (Exception ignored) {
        }
    }
}
