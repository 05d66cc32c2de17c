/*
 * Fetches the user's paid orders from an order-list endpoint and turns each one into an
 * UploadOrderModel. Each order's service content is decoded to JSON and the service id is mapped
 * to product ids, either through flag masks or through years and months stored in that JSON.
 * createOrderListRequest builds the POST and fetchOrderList runs it synchronously. toUploadOrder
 * picks applyBaziOrder or applyZiweiOrder by import type and then fills the shared price, time and
 * user fields. toUploadRecord separately turns a PersonMap into a contact record serialized as
 * JSON.
 */
package com.velviria.fengshui.pass.bazi;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.talvavan.pay.PayDateUtils;
import com.talvavan.pay.http.GsonUtils;
import com.talvavan.pay.http.JsonConverter;
import com.talvavan.pay.model.PayParams;
import com.talvavan.pay.model.RecordModel;
import com.talvavan.pay.model.UpLoadRecordModel;
import com.talvavan.pay.model.UploadOrderModel;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.adapter.Call;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.velviria.fengshui.lib_base.core.BaseApi;
import com.velviria.fengshui.lib_base.core.CoreConstants;
import com.velviria.fengshui.lib_base.core.ZiweiProductIds;
import com.velviria.talvavan.login.core.LoginManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import oms.mmc.codec.StringDecoder;
import oms.mmc.numerology.Lunar;
import oms.mmc.numerology.LunarUtils;
import oms.mmc.user.PersonMap;
import oms.mmc.util.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderUploadConverter extends BaseApi implements CoreConstants {
    /**
     * Builds the key by casting each int in the array to a char and appending it in order;
     * createOrderListRequest sends the result as "appkey".
     */
    public static String getAppKey() {
        // Builds the app key character by character
        int[] chars = new int[]{'Y', 'O', 'U', 'R', '_', 'A', 'P', 'P', '_', 'K', 'E', 'Y'};
        StringBuilder sb = new StringBuilder();
        for (int aChar : chars) {
            sb.append((char) aChar);
        }
        return sb.toString();
    }

    /**
     * Parallel to SERVICE_FLAG_VALUES: the service id at index i is decoded with the flag value at
     * the same index, so both arrays hold 31 entries and must be edited together.
     */
    public static final String[] BAZI_SERVICE_IDS = new String[]{
            "bzpp_shiyefenxi", "bzpp_jiankangfenxi", "bzpp_hunpeijianyi", "bzpp_shiyefenxi_jiankangfenxi",
            "bzpp_shiyefenxi_hunpeijianyi", "bzpp_jiankangfenxi_hunpeijianyi",
            "bzpp_shiyefenxi_jiankangfenxi_hunpeijianyi",

            "caiyunfenxi", "caiyunfenxi_shiyefenxi", "caiyunfenxi_jiankangfenxi", "caiyunfenxi_hunlianfenxi",
            "caiyunfenxi_shiyefenxi_jiankangfenxi", "caiyunfenxi_shiyefenxi_hunlianfenxi",
            "caiyunfenxi_jiankangfenxi_hunlianfenxi", "caiyunfenxi_shiyefenxi_hunlianfenxi_jiankangfenxi",

            "bzpp_2015yuncheng", "bzpp_shiyefenxi_2015yuncheng", "bzpp_jiankangfenxi_2015yuncheng",
            "bzpp_hunpeijianyi_2015yuncheng", "bzpp_shiyefenxi_jiankangfenxi_2015yuncheng",
            "bzpp_shiyefenxi_hunpeijianyi_2015yuncheng", "bzpp_jiankangfenxi_hunpeijianyi_2015yuncheng",
            "bzpp_shiyefenxi_jiankangfenxi_hunpeijianyi_2015yuncheng",

            "caiyunfenxi_2015nianyuncheng", "caiyunfenxi_shiyefenxi_2015nianyuncheng",
            "caiyunfenxi_hunlianfenxi_2015nianyuncheng", "caiyunfenxi_jiankangfenxi_2015nianyuncheng",
            "caiyunfenxi_shiyefenxi_jiankangfenxi_2015nianyuncheng",
            "caiyunfenxi_shiyefenxi_hunlianfenxi_2015nianyuncheng",
            "caiyunfenxi_jiankangfenxi_hunlianfenxi_2015nianyuncheng",
            "caiyunfenxi_shiyefenxi_jiankangfenxi_hunlianfenxi_2015nianyuncheng"
    };

    /**
     * Flag words for BAZI_SERVICE_IDS, one hex digit per product group. For example, index 3
     * ("bzpp_shiyefenxi_jiankangfenxi") is 0x1100, which sets groups one and two, so
     * applyBaziOrder adds products 100350014 and 100350015.
     */
    public static final int[] SERVICE_FLAG_VALUES = new int[]{
            0x100, 0x1000, 0x10000, 0x1100, 0x10100, 0x11000, 0x11100,

            0x10000000, 0x10000100, 0x10001000, 0x10010000, 0x10001100, 0x10010100, 0x10011000, 0x10011100,

            0x1000000, 0x1000100, 0x1001000, 0x1010000, 0x1001100, 0x1010100, 0x1011000, 0x1011100,

            0x11000000, 0x11000100, 0x11010000, 0x11001000, 0x11001100, 0x11010100, 0x11011000, 0x11011100
    };

    /**
     * applyBaziOrder compares the service id only against index 0 and index 2 here.
     */
    public static final String[] BAZI_YUNSHI_SERVICE_IDS = {
            "baziyunshi_liunian_single",
            "baziyunshi_liunian_single",
            "baziyunshi_liunian_double"
    };

    // Each hex digit group of the flags marks one purchased product group
    public static class BaziProductFlags {
        /**
         * Starts at zero, so a fresh instance reports no groups until addFlags is called.
         */
        private int flags = 0;

        /**
         * ORs bits in, so repeated calls accumulate groups and never clear one.
         */
        public void addFlags(int newFlags) {
            flags |= newFlags;
        }

        /**
         * Masks select one hex digit each: group one 0xf00, two 0xf000, three 0xf0000, four
         * 0xf000000, five 0xf0000000. The group-five mask is a negative int, which is harmless
         * because only the AND result is compared with zero.
         */
        public boolean hasGroupFive() {
            return (flags & 0xf0000000) != 0;
        }

        public boolean hasGroupFour() {
            return (flags & 0xf000000) != 0;
        }

        public boolean hasGroupThree() {
            return (flags & 0xf0000) != 0;
        }

        public boolean hasGroupTwo() {
            return (flags & 0xf000) != 0;
        }

        public boolean hasGroupOne() {
            return (flags & 0xf00) != 0;
        }
    }


    /**
     * The response type T is left open, so the caller must set a converter, as fetchOrderList
     * does, before adapting the request.
     */
    public static <T> PostRequest<T> createOrderListRequest(Context context, String requestTag, String importType,
                                                            int page) {
        PostRequest<T> request = OkGo.post(BaseApi.getBaseUrl().concat("/v2/Order_orderList"));
        request.tag(requestTag);

        // The userId parameter is omitted entirely when no user is logged in, rather than being
        // sent empty.
        String userId = getUserId();
        if (!TextUtils.isEmpty(userId)) {
            request.params("userId", userId);
        }

        request.params("productid", "10282");
        request.params("devicesn", StringUtils.getDeviceSn(context));
        request.params("terminaltype", 1);
        request.params("page", page);
        request.params("type", "1");
        request.params("appkey", getAppKey());
        // A null or empty import type sends no filter, so every import type comes back.
        if (!TextUtils.isEmpty(importType)) {
            request.params("importtype", importType);
        }
        return request;
    }

    private static String getUserId() {
        return LoginManager.getInstance().getUserId();
    }

    /**
     * Returns the parsed body or null, and null covers every failure, since any exception from
     * execute or conversion is printed and swallowed.
     */
    public OrderModel fetchOrderList(Context context, String requestTag, String importType, int page) {
        Request<OrderModel, ? extends Request> request = createOrderListRequest(context, requestTag, importType, page);
        request.converter(new JsonConverter<>(OrderModel.class));
        Call<OrderModel> call = request.adapt();
        try {
            // execute is synchronous and blocks the calling thread until the response arrives.
            Response<OrderModel> response = call.execute();
            return response.body();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Used for bazi orders, where the birthday is already a date string in the order JSON. A
     * missing key throws JSONException to the caller.
     */
    private void fillRecordFromDateString(UploadOrderModel newOrder, JSONObject json) throws JSONException {
        newOrder.setEntityName("contact");
        RecordModel record = new RecordModel();
        record.setName(json.getString("name"));
        record.setMale("1".equals(json.getString("gender")));
        String date = json.getString("date");
        // Replaces the last two characters with "00", so a value ending in "45" is sent ending in
        // "00". A string shorter than two characters throws, and toUploadOrder turns that into
        // null.
        date = date.substring(0, date.length() - 2) + "00";
        record.setBirthday(date);
        record.setSolar(true);
        record.setDefaultHour(false);
        record.setTimezone(PayDateUtils.getTimeZone());
        newOrder.setEntityAttributes(record);
    }

    // Each hex digit group of the flags marks one purchased product group
    public static class ZiweiProductFlags {
        /**
         * A long, unlike BaziProductFlags, and its masks start at the lowest hex digit: group one
         * 0xF, two 0xF0, three 0xF00, four 0xF000, five 0xF0000.
         */
        private long flags = 0;

        public void addFlags(long newFlags) {
            flags |= newFlags;
        }

        public boolean hasGroupThree() {
            return (flags & 0xF00L) != 0;
        }

        public boolean hasGroupFive() {
            return (flags & 0xF0000L) != 0;
        }

        public boolean hasGroupOne() {
            return (flags & 0xFL) != 0;
        }

        public boolean hasGroupFour() {
            return (flags & 0xF000L) != 0;
        }

        public boolean hasGroupTwo() {
            return (flags & 0xF0L) != 0;
        }
    }

    private static final String YEAR_PRODUCT_ID = "102820028";
    private static final String MONTH_PRODUCT_ID = "102820034";

    /**
     * Creates one ziwei year product whose parameters carry the year as a string.
     */
    private PayParams.Products buildYearProduct(int year) {
        PayParams.Products product = new PayParams.Products();
        product.setId(YEAR_PRODUCT_ID);
        JsonObject params = new JsonObject();
        params.addProperty("year", String.valueOf(year));
        product.setParameters(params);
        return product;
    }

    /**
     * Creates one MONTH_PRODUCT_ID product per argument in argument order and replaces any
     * products already on the order; with no arguments the order gets an empty list.
     */
    private void buildMonthProducts(UploadOrderModel newOrder, String... months) {
        List<PayParams.Products> products = new ArrayList<>();
        for (int i = 0; i < months.length; i++) {
            String month = months[i];
            PayParams.Products product = new PayParams.Products();
            product.setId(MONTH_PRODUCT_ID);
            JsonObject params = new JsonObject();
            params.addProperty("month", month);
            product.setParameters(params);
            products.add(product);
        }
        newOrder.setProducts(products);
    }

    /**
     * Used for ziwei orders: "birthday" is read in seconds and multiplied by 1000 before
     * formatting.
     */
    private void fillRecordFromTimestamp(UploadOrderModel newOrder, JSONObject json) throws JSONException {
        newOrder.setEntityName("contact");
        RecordModel record = new RecordModel();
        record.setName(json.getString("name"));
        record.setMale("1".equals(json.getString("gender")));
        record.setBirthday(PayDateUtils.formatBirthday(json.getLong("birthday") * 1000));
        record.setSolar(true);
        record.setDefaultHour(false);
        record.setTimezone(PayDateUtils.getTimeZone());
        newOrder.setEntityAttributes(record);
    }

    /**
     * Returns true when the order should be skipped, meaning an unknown service id, and false once
     * products and the contact record are filled. JSON and decode errors propagate to
     * toUploadOrder.
     */
    private boolean applyZiweiOrder(OrderModel.OrderList.OldOrderModel orderModel, UploadOrderModel newOrder)
            throws IOException, JSONException {
        newOrder.setModule("ziwei");
        // The decoded bytes are a JSON object whose "content" field is itself a JSON string, so
        // the result is parsed twice to reach the order fields.
        byte[] orderContent = StringDecoder.decode(orderModel.getServicecontent());
        String content = new JSONObject(new String(orderContent, "UTF-8")).getString("content");
        JSONObject json = new JSONObject(content);
        String serviceId = orderModel.getServerid();
        String[] liuyueServiceIds = ZiweiProductIds.LIUYUE_SERVICE_IDS;

        // Three branches: ids that are neither liuyue nor liunian go through the flag table, the
        // three liuyue ids become monthly products, and what remains, the liunian ids, become
        // yearly products.
        if (!liuyueServiceIds[0].equals(serviceId)
                && !liuyueServiceIds[1].equals(serviceId)
                && !liuyueServiceIds[2].equals(serviceId)
                && !ZiweiProductIds.getLiunianServiceIds().contains(serviceId)) {
            boolean matched = false;
            // Linear search; the first matching id wins and the loop breaks after filling
            // products.
            for (int i = 0; i < ZiweiProductIds.SERVICE_IDS.length; i++) {
                String sid = ZiweiProductIds.SERVICE_IDS[i];
                if (!sid.equals(serviceId)) {
                    continue;
                }
                matched = true;
                // SERVICE_FLAGS is indexed in step with SERVICE_IDS.
                long flags = ZiweiProductIds.SERVICE_FLAGS[i];
                ZiweiProductFlags productFlags = new ZiweiProductFlags();
                productFlags.addFlags(flags);
                boolean hasGroupOne = productFlags.hasGroupOne();
                boolean hasGroupTwo = productFlags.hasGroupTwo();
                boolean hasGroupThree = productFlags.hasGroupThree();
                boolean hasGroupFour = productFlags.hasGroupFour();
                boolean hasGroupFive = productFlags.hasGroupFive();

                List<PayParams.Products> productList = new ArrayList<>();
                if (hasGroupOne) {
                    PayParams.Products product = new PayParams.Products();
                    product.setId("102820019");
                    productList.add(product);
                }
                if (hasGroupTwo) {
                    PayParams.Products product = new PayParams.Products();
                    product.setId("102820021");
                    productList.add(product);
                }
                if (hasGroupThree) {
                    PayParams.Products product = new PayParams.Products();
                    product.setId("102820022");
                    productList.add(product);
                }
                if (hasGroupFour) {
                    PayParams.Products product = new PayParams.Products();
                    product.setId("102820020");
                    productList.add(product);
                }
                if (hasGroupFive) {
                    PayParams.Products product = new PayParams.Products();
                    product.setId("102820023");
                    productList.add(product);
                }
                newOrder.setProducts(productList);
                break;
            }
            // Only this branch can reject an order; the liuyue and liunian branches always
            // continue to the record step.
            if (!matched) {
                return true;
            }
        } else if (liuyueServiceIds[0].equals(serviceId)
                || liuyueServiceIds[1].equals(serviceId)
                || liuyueServiceIds[2].equals(serviceId)) {
            // Both pay times are used directly as milliseconds, unlike the seconds fields
            // elsewhere in this class.
            long timestamp1 = json.getLong("liuyue_pay_time1");
            long timestamp2 = json.getLong("liuyue_pay_time2");
            Calendar startCal = Calendar.getInstance();
            startCal.setTimeInMillis(timestamp1);
            Calendar endCal = Calendar.getInstance();
            endCal.setTimeInMillis(timestamp2);

            // Months are counted in lunar months, so the difference follows the lunar calendar
            // rather than the Gregorian one.
            Lunar startLunar = LunarUtils.solarToLunar(startCal);
            Lunar endLunar = LunarUtils.solarToLunar(endCal);

            int startYear = startLunar.getLunarYear();
            int startMonth = startLunar.getLunarMonth();
            int endYear = endLunar.getLunarYear();
            int endMonth = endLunar.getLunarMonth();

            // Counts only the year boundary, not the number of years crossed. For example, start
            // month 11 and end month 2 of the next year give (12 - 11) + 2 = 3.
            int monthDiff = endYear > startYear ? (12 - startMonth) + endMonth : endMonth - startMonth;

            // Only differences of 1, 3 or 6 add products. Any other value leaves products unset,
            // and the order is still returned.
            if (monthDiff == 1) {
                buildMonthProducts(newOrder, formatYearMonth(startYear, startMonth));
            } else if (monthDiff == 3) {
                List<String> months = new ArrayList<>(3);
                for (int i = 0; i < 3; i++) {
                    int month = startMonth + i;
                    int year = startYear;
                    // Wraps once past December. Start month 11 with three months yields months 11
                    // and 12 of the start year, then month 1 of the next year.
                    if (month > 12) {
                        month -= 12;
                        year++;
                    }
                    months.add(formatYearMonth(year, month));
                }
                buildMonthProducts(newOrder, months.toArray(new String[3]));
            } else if (monthDiff == 6) {
                List<String> months = new ArrayList<>(6);
                for (int i = 0; i < 6; i++) {
                    int month = startMonth + i;
                    int year = startYear;
                    if (month > 12) {
                        month -= 12;
                        year++;
                    }
                    months.add(formatYearMonth(year, month));
                }
                buildMonthProducts(newOrder, months.toArray(new String[6]));
            }
        } else {
            // optJSONArray returns null for a missing key, so the loop then throws and
            // toUploadOrder returns null. optInt gives 0 for an entry that is not a number.
            JSONArray yearsArray = json.optJSONArray("ziwei_liunian_buy_year");
            List<PayParams.Products> productList = new ArrayList<>();
            for (int i = 0; i < yearsArray.length(); i++) {
                int year = yearsArray.optInt(i);
                productList.add(buildYearProduct(year));
            }
            newOrder.setProducts(productList);
        }

        // Runs for every accepted ziwei branch, so all of them need "name", "gender" and
        // "birthday" in the JSON.
        fillRecordFromTimestamp(newOrder, json);
        return false;
    }

    /**
     * Zero-pads the month to two digits after the year, so month 7 gives the year digits followed
     * by "07" and month 11 gives "11".
     */
    private String formatYearMonth(int year, int month) {
        String monthStr = month >= 10 ? String.valueOf(month) : "0" + String.valueOf(month);
        return String.valueOf(year) + monthStr;
    }

    /**
     * Same contract as applyZiweiOrder: true means skip the order, false means products and the
     * contact record were filled.
     */
    private boolean applyBaziOrder(OrderModel.OrderList.OldOrderModel orderModel, UploadOrderModel newOrder)
            throws IOException, JSONException {
        newOrder.setModule("bazi");
        byte[] orderContent = StringDecoder.decode(orderModel.getServicecontent());
        String content = new JSONObject(new String(orderContent, "UTF-8")).getString("content");
        JSONObject json = new JSONObject(content);
        String serviceId = orderModel.getServerid();

        // "buyliunian_time" holds a JSON array encoded as a string, so it is parsed a second time.
        // Each year becomes one 100350016 product, and a non-integer entry throws.
        if (BAZI_YUNSHI_SERVICE_IDS[0].equals(serviceId) || BAZI_YUNSHI_SERVICE_IDS[2].equals(serviceId)) {
            List<PayParams.Products> products = new ArrayList<>();
            JSONArray yearsArray = new JSONArray(json.getString("buyliunian_time"));
            for (int i = 0; i < yearsArray.length(); i++) {
                int year = yearsArray.getInt(i);
                PayParams.Products product = new PayParams.Products();
                product.setId("100350016");
                JsonObject params = new JsonObject();
                params.addProperty("year", String.valueOf(year));
                product.setParameters(params);
                products.add(product);
            }
            newOrder.setProducts(products);
        } else if ("baziyunshi_liuyueyuncheng".equals(serviceId)) {
            PayParams.Products product = new PayParams.Products();
            product.setId("100350021");
            JsonObject params = new JsonObject();
            // Expects the form "year-month". Anything that does not split into exactly two parts
            // skips the order.
            String[] timeParts = json.getString("buyliuyue_time").split("[-]");
            if (timeParts.length != 2) {
                return true;
            }
            // If the month part does not parse, the value stays 13 and the product is still sent
            // with "13" as its month digits.
            int month = 13;
            try {
                month = Integer.parseInt(timeParts[1]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Same padding as formatYearMonth, but the year part is kept as the raw text before
            // the dash. For example "X-3" becomes "X03".
            String monthStr = month >= 10 ? String.valueOf(month) : "0" + String.valueOf(month);
            params.addProperty("month", timeParts[0] + monthStr);
            product.setParameters(params);
            newOrder.setProduct(product);
        } else {
            boolean matched = false;
            for (int i = 0; i < BAZI_SERVICE_IDS.length; i++) {
                String sid = BAZI_SERVICE_IDS[i];
                if (!sid.equals(serviceId)) {
                    continue;
                }
                matched = true;
                // Products are appended in the order group one, two, five, four, three.
                int flags = SERVICE_FLAG_VALUES[i];
                BaziProductFlags productFlags = new BaziProductFlags();
                productFlags.addFlags(flags);
                boolean hasGroupOne = productFlags.hasGroupOne();
                boolean hasGroupTwo = productFlags.hasGroupTwo();
                boolean hasGroupFive = productFlags.hasGroupFive();
                boolean hasGroupFour = productFlags.hasGroupFour();
                boolean hasGroupThree = productFlags.hasGroupThree();

                List<PayParams.Products> productList = new ArrayList<>();
                if (hasGroupOne) {
                    PayParams.Products product = new PayParams.Products();
                    product.setId("100350014");
                    productList.add(product);
                }
                if (hasGroupTwo) {
                    PayParams.Products product = new PayParams.Products();
                    product.setId("100350015");
                    productList.add(product);
                }
                if (hasGroupFive) {
                    PayParams.Products product = new PayParams.Products();
                    product.setId("100350013");
                    productList.add(product);
                }
                if (hasGroupFour) {
                    PayParams.Products product = new PayParams.Products();
                    product.setId("100350012");
                    productList.add(product);
                }
                // Group three expands to four separate products, 100350017 to 100350020, in that
                // order.
                if (hasGroupThree) {
                    PayParams.Products product1 = new PayParams.Products();
                    product1.setId("100350017");
                    PayParams.Products product2 = new PayParams.Products();
                    product2.setId("100350018");
                    PayParams.Products product3 = new PayParams.Products();
                    product3.setId("100350019");
                    PayParams.Products product4 = new PayParams.Products();
                    product4.setId("100350020");
                    productList.add(product1);
                    productList.add(product2);
                    productList.add(product3);
                    productList.add(product4);
                }
                newOrder.setProducts(productList);
                break;
            }
            // An id found in no table drops the order. The earlier yunshi branches never reach
            // this check.
            if (!matched) {
                return true;
            }
        }

        // Runs for every accepted bazi branch, so all of them need "name", "gender" and "date" in
        // the JSON.
        fillRecordFromDateString(newOrder, json);
        return false;
    }

    /**
     * Returns null for any import type other than "bazipaipan", "baziyunshi" or "ziwei", for any
     * order a branch rejects, and for any exception, including JSON, decode and price-parsing
     * failures.
     */
    public UploadOrderModel toUploadOrder(OrderModel.OrderList.OldOrderModel orderModel) {
        try {
            UploadOrderModel newOrder = new UploadOrderModel();
            newOrder.setOrderId(orderModel.getOrdersn());
            String importType = orderModel.getImporttype();

            // The branch has to fill module, products and contact before the shared fields below;
            // returning early leaves a half-filled model behind, which is discarded.
            if ("bazipaipan".equals(importType) || "baziyunshi".equals(importType)) {
                if (applyBaziOrder(orderModel, newOrder)) {
                    return null;
                }
            } else if ("ziwei".equals(importType)) {
                if (applyZiweiOrder(orderModel, newOrder)) {
                    return null;
                }
            } else {
                return null;
            }

            // The price string must parse as a float, otherwise the catch below returns null. The
            // currency is fixed to CNY and the status to paid for every converted order.
            newOrder.setAmount(Float.parseFloat(orderModel.getPrice()));
            newOrder.setCurrency("CNY");
            newOrder.setPayStatus("paid");
            newOrder.setSubject(orderModel.getProductcontent());
            newOrder.setDescription(orderModel.getProductcontent());
            newOrder.setChannel(orderModel.getChannel());

            // Order and pay times come in seconds and are multiplied by 1000 because formatTime
            // takes milliseconds.
            long ordertime = orderModel.getOrdertime();
            long paytime = orderModel.getPaytime();
            newOrder.setCreatedAt(PayDateUtils.formatTime("yyyy-MM-dd HH:mm:ss", ordertime * 1000));
            newOrder.setPaidAt(PayDateUtils.formatTime("yyyy-MM-dd HH:mm:ss", paytime * 1000));
            newOrder.setLocation(orderModel.getCountrycode());

            // The user id is looked up at conversion time, not taken from the order, and is left
            // unset when nobody is logged in.
            if (!TextUtils.isEmpty(getUserId())) {
                newOrder.setUserId(getUserId());
            }
            return newOrder;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds the same contact shape as the order helpers, but wraps it as a JSON string in an
     * UpLoadRecordModel.
     */
    public UpLoadRecordModel toUploadRecord(PersonMap map) {
        UpLoadRecordModel recordModel = new UpLoadRecordModel();
        recordModel.setEntityName("contact");
        RecordModel record = new RecordModel();
        record.setName(map.getName());
        record.setMale(map.getGender() == 1);
        // Minutes, seconds and milliseconds are set to zero on the Calendar returned by the map,
        // so the birthday is sent to the hour; this writes to that Calendar object itself.
        Calendar calendar = map.getCalendar();
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        String birthday = PayDateUtils.formatBirthday(calendar.getTimeInMillis());
        record.setBirthday(birthday);
        record.setSolar(true);
        record.setDefaultHour(false);
        record.setTimezone(PayDateUtils.getTimeZone());
        // The record is stored serialized as a JSON string rather than as an object.
        recordModel.setRecord(GsonUtils.toJson(record));
        return recordModel;
    }
}
