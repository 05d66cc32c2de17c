/*
 * Turns paid orders from an order-list endpoint into UploadOrderModel records, and turns a
 * PersonMap into an UpLoadRecordModel contact. fetchOrderList sends the POST built by
 * buildOrderListRequest synchronously and parses the reply into OrderModel. convertOrder then
 * picks convertBaziOrder or convertZiweiOrder by import type. Each of those decodes the service
 * content into nested JSON, maps the server id to products through the key arrays, flag tables and
 * flag classes, and fills the contact. A converter returning true, or any exception, makes
 * convertOrder return null. startMigration separately launches OrderMigrationService.
 */
package com.velviria.fengshui.lib_base.bazi;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.talvavan.pay.DateUtils;
import com.talvavan.pay.http.JsonConverter;
import com.velviria.fengshui.lib_base.utils.GsonUtils;
import com.talvavan.pay.model.PayParams;
import com.talvavan.pay.model.RecordModel;
import com.talvavan.pay.model.UpLoadRecordModel;
import com.talvavan.pay.model.UploadOrderModel;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.adapter.Call;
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
import oms.mmc.numerology.LunarConverter;
import oms.mmc.user.PersonMap;
import oms.mmc.util.DeviceUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单转换工具类
 * <p>
 * 支持以下转换：
 * <ul>
 *     <li>八字排盘订单转换</li>
 *     <li>八字运势订单（流年、流月）转换</li>
 *     <li>紫微斗数订单转换</li>
 * </ul>
 */
public class BaziOrderConverter extends BaseApi implements CoreConstants {


    /**
     * 补全订单接口使用的key值
     *
     * @return 密钥值
     */
    public static String getAppKey() {
        // Builds the key by casting each int in the table to a char and appending them in order;
        // buildOrderListRequest sends the result as the appkey parameter.
        int[] vals = {
                'Y', 'O', 'U', 'R', '_', 'A', 'P', 'P', '_', 'K', 'E', 'Y'};
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < vals.length; i++) {
            builder.append((char) vals[i]);
        }
        return builder.toString();
    }

    /**
     * 格式化年月
     *
     * @param year  年份
     * @param month 月份
     * @return 格式化后的年月域表示的字符串,如 201412,201501
     */
    private String formatYearMonth(int year, int month) {
        // Pads one-digit months with a leading zero so every result has two month digits: year Y
        // with month 3 gives Y followed by "03", and month 11 gives Y followed by "11".
        // convertZiweiOrder uses it for the month parameter of each month product.
        String monthStr = month >= 10 ? String.valueOf(month) : "0" + String.valueOf(month);
        return String.valueOf(year) + monthStr;
    }

    /**
     * 构造获取旧订单列表请求
     *
     * @param context    上下文环境
     * @param tag        请求标签
     * @param importtype 订单类型
     * @param page       页码
     * @return 订单列表请求
     */
    public static <T> PostRequest<T> buildOrderListRequest(Context context, String tag, String importtype, int page) {
        // Static and generic so the caller chooses the response type; fetchOrderList attaches a
        // JsonConverter for OrderModel. The tag is set on the request so it can be found by that
        // label.
        PostRequest<T> request = OkGo.post(getApiAddress().concat("/v2/Order_orderList"));
        request.tag(tag);
        String userId = getUserId();
        // userId and importtype are added only when non-empty, so a request made with no logged-in
        // user simply lacks the userId parameter.
        if (!TextUtils.isEmpty(userId)) {
            request.params("userId", userId);
        }
        // productid, terminaltype, type and appkey are the same for every request; only page and
        // the optional fields vary between calls.
        request.params("productid", "10282");
        request.params("devicesn", DeviceUtil.getDeviceId(context));
        request.params("terminaltype", 1);
        request.params("page", page);
        request.params("type", "1");
        request.params("appkey", getAppKey());
        if (!TextUtils.isEmpty(importtype)) {
            request.params("importtype", importtype);
        }
        return request;
    }

    /**
     * @return 当前用户ID
     */
    private static String getUserId() {
        // Read from LoginManager on each call, so conversions done after a login or logout use the
        // current user.
        return LoginManager.getInstance().getUserId();
    }

    /**
     * 排盘服务对应的商品标识位，与 BAZI_PAIPAN_KEYS 按下标一一对应
     **/
    public static final int[] PRODUCT_FLAG_BITS = {0x100, 0x1000, 0x10000, 0x1100, 0x10100,
            0x11000, 0x11100,
            0x10000000, 0x10000100, 0x10001000, 0x10010000, 0x10001100, 0x10010100, 0x10011000,
            0x10011100,
            0x1000000, 0x1000100, 0x1001000, 0x1010000, 0x1001100, 0x1010100, 0x1011000, 0x1011100,
            0x11000000, 0x11000100, 0x11010000, 0x11001000, 0x11001100, 0x11010100, 0x11011000,
            0x11011100};

    public static final String[] PRODUCT_CODES = {"0701058", "0701024", "0701007", "0701008",
            "0701063", "0701042", "0701009", "0701009", "0701009", "0701009"};


    /*
     * 八字流年服务标识
     */
    public static final String[] BAZI_YUNSHI_LIUNIAN_KEYS = {
            "baziyunshi_liunian_single",

            "baziyunshi_liunian_single",
            "baziyunshi_liunian_double",
    };

    /**
     * 订单中的排盘服务标识
     **/
    public static final String[] BAZI_PAIPAN_KEYS = {"bzpp_shiyefenxi",
            "bzpp_jiankangfenxi", "bzpp_hunpeijianyi",
            "bzpp_shiyefenxi_jiankangfenxi", "bzpp_shiyefenxi_hunpeijianyi",
            "bzpp_jiankangfenxi_hunpeijianyi",
            "bzpp_shiyefenxi_jiankangfenxi_hunpeijianyi",
            "caiyunfenxi", "caiyunfenxi_shiyefenxi",
            "caiyunfenxi_jiankangfenxi",
            "caiyunfenxi_hunlianfenxi",
            "caiyunfenxi_shiyefenxi_jiankangfenxi",
            "caiyunfenxi_shiyefenxi_hunlianfenxi",
            "caiyunfenxi_jiankangfenxi_hunlianfenxi",
            "caiyunfenxi_shiyefenxi_hunlianfenxi_jiankangfenxi",
            "bzpp_2015yuncheng",
            "bzpp_shiyefenxi_2015yuncheng",
            "bzpp_jiankangfenxi_2015yuncheng",
            "bzpp_hunpeijianyi_2015yuncheng",
            "bzpp_shiyefenxi_jiankangfenxi_2015yuncheng",
            "bzpp_shiyefenxi_hunpeijianyi_2015yuncheng",
            "bzpp_jiankangfenxi_hunpeijianyi_2015yuncheng",
            "bzpp_shiyefenxi_jiankangfenxi_hunpeijianyi_2015yuncheng",
            "caiyunfenxi_2015nianyuncheng",
            "caiyunfenxi_shiyefenxi_2015nianyuncheng",
            "caiyunfenxi_hunlianfenxi_2015nianyuncheng",
            "caiyunfenxi_jiankangfenxi_2015nianyuncheng",
            "caiyunfenxi_shiyefenxi_jiankangfenxi_2015nianyuncheng",
            "caiyunfenxi_shiyefenxi_hunlianfenxi_2015nianyuncheng",
            "caiyunfenxi_jiankangfenxi_hunlianfenxi_2015nianyuncheng",
            "caiyunfenxi_shiyefenxi_jiankangfenxi_hunlianfenxi_2015nianyuncheng",
    };

    /**
     * Starts OrderMigrationService; any exception from startService is printed and swallowed, so
     * the caller gets no signal that the start failed.
     */
    public static void startMigration(Context context) {
        try {
            context.startService(new Intent(context, OrderMigrationService.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the request synchronously through adapt().execute(), so it blocks the calling thread
     * until the response is parsed. A network, HTTP or parse failure is printed and null is
     * returned, so callers must check for null before reading the list.
     */
    public OrderModel fetchOrderList(Context context, String tag, String importtype, int page) {
        Request request = buildOrderListRequest(context, tag, importtype, page);
        request.converter(new JsonConverter<>(OrderModel.class));
        Call call = request.adapt();
        try {
            return (OrderModel) call.execute().body();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 转换一个旧订单
     *
     * @param old 订单对象
     * @return 转换后的新订单对象
     */
    public UploadOrderModel convertOrder(OrderModel.OrderList.OldOrderModel old) {
        // The type-specific converter runs first and sets module, products and contact; the shared
        // fields below are set only after it accepts the order. Returns null when the import type
        // is neither bazi kind nor ziwei, when the converter returns true, or when any step
        // throws, for example a price that Float.parseFloat cannot read.
        try {
            UploadOrderModel result = new UploadOrderModel();
            result.setOrderId(old.getOrdersn());

            String importtype = old.getImporttype();
            // bazipaipan and baziyunshi share one converter, which tells them apart by server id
            // rather than by import type.
            if ("bazipaipan".equals(importtype) || "baziyunshi".equals(importtype)) {
                if (convertBaziOrder(old, result)) return null;
            } else if ("ziwei".equals(importtype)) {
                if (convertZiweiOrder(old, result)) return null;
            } else {
                return null;
            }
            result.setAmount(Float.parseFloat(old.getPrice()));
            result.setCurrency("CNY");
            result.setPayStatus("paid");
            result.setSubject(old.getProductcontent());
            result.setDescription(old.getProductcontent());

            result.setChannel(old.getChannel());

            // Order and pay times are in seconds and are multiplied by 1000 because formatDate
            // takes milliseconds; a time of 1 becomes 1000 ms.
            long oTime = old.getOrdertime();
            long pTime = old.getPaytime();
            result.setCreatedAt(DateUtils.formatDate("yyyy-MM-dd HH:mm:ss", oTime * 1000));
            result.setPaidAt(DateUtils.formatDate("yyyy-MM-dd HH:mm:ss", pTime * 1000));
            result.setLocation(old.getCountrycode());

            // The user id is set only when someone is logged in; otherwise the record is left
            // without one.
            if (!TextUtils.isEmpty(getUserId()))
                result.setUserId(getUserId());
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 将旧订单记录转化为紫微订单
     *
     * @param old    旧有订单
     * @param result 转换后的订单记录
     * @return 是否被拦截
     */
    private boolean convertZiweiOrder(OrderModel.OrderList.OldOrderModel old, UploadOrderModel result) throws IOException,
            JSONException {
        // Returns true only when the server id falls in none of the three ziwei groups (month ids,
        // year ids, flag table); then no contact is filled and convertOrder returns null.
        result.setModule("ziwei");

        String serviceContent = old.getServicecontent();
        // servicecontent is decoded to bytes and read as UTF-8 JSON. Its "content" field is itself
        // a JSON string, so it is parsed a second time to reach the order fields.
        byte[] codes = StringDecoder.decode(serviceContent);

        String orderContent = new String(codes, "UTF-8");
        String content = new JSONObject(orderContent).getString("content");

        JSONObject contentJson = new JSONObject(content);
        String serverId = old.getServerid();
        // Month orders store the first and last paid times in milliseconds. Both are converted to
        // lunar year and month, and the resulting month count decides how many month products to
        // create.
        if (ZiweiProductIds.LIUYUE_SERVER_IDS[0].equals(serverId) || ZiweiProductIds.LIUYUE_SERVER_IDS[1].equals(serverId) ||
                ZiweiProductIds.LIUYUE_SERVER_IDS[2].equals(serverId)) {
            //流月服务
            long liuyue_pay_time1 = contentJson.getLong("liuyue_pay_time1");
            long liuyue_pay_time2 = contentJson.getLong("liuyue_pay_time2");
            Calendar calendar1 = Calendar.getInstance();
            calendar1.setTimeInMillis(liuyue_pay_time1);
            Calendar calendar2 = Calendar.getInstance();
            calendar2.setTimeInMillis(liuyue_pay_time2);

            //获得阴历农历时间
            Lunar lunar1 = LunarConverter.solarToLunar(calendar1);
            Lunar lunar2 = LunarConverter.solarToLunar(calendar2);

            //获取阴历----年和月
            int year1 = lunar1.getLunarYear();
            int month1 = lunar1.getLunarMonth();
            int year2 = lunar2.getLunarYear();
            int month2 = lunar2.getLunarMonth();

            // Months between the two lunar dates: when the end year is later, the months left in
            // the start year plus the months into the end year. For example, month1 11 and month2
            // 2 of the next year give (12 - 11) + 2 = 3; in one year, month1 4 and month2 10 give
            // 6.
            int mcount = 0;
            if (year2 > year1) {
                mcount = (12 - month1) + month2;
            } else {
                mcount = month2 - month1;
            }

            // Only spans of 1, 3 or 6 months create products. Any other count leaves products
            // unset, yet the contact is still filled and the order still converts.
            if (mcount == 1) {
                setMonthProducts(result, formatYearMonth(year1, month1));
            } else if (mcount == 3) {
                List<String> ms3 = new ArrayList<String>(3);
                // Each month after the first is month1 + i, moved into the next year once it
                // passes 12. Starting at month 11, this yields months 11 and 12 of year1, then
                // month 1 of year1 + 1. One wrap is enough because month1 is at most 12 and i at
                // most 5.
                for (int i = 0; i < 3; i++) {
                    int mt = month1 + i;
                    int y = year1;
                    if (mt > 12) {
                        mt -= 12;
                        y += 1;
                    }
                    ms3.add(formatYearMonth(y, mt));
                }
                setMonthProducts(result, ms3.toArray(new String[3]));
            } else if (mcount == 6) {
                List<String> ms3 = new ArrayList<String>(6);
                for (int i = 0; i < 6; i++) {
                    int mt = month1 + i;
                    int y = year1;
                    if (mt > 12) {
                        mt -= 12;
                        y += 1;
                    }
                    ms3.add(formatYearMonth(y, mt));
                }
                setMonthProducts(result, ms3.toArray(new String[6]));
            }
        } else if (ZiweiProductIds.getLiunianServerIds().contains(serverId)) {
            // optJSONArray returns null when the key is missing or is not an array; length() then
            // throws and convertOrder's catch returns null.
            JSONArray yearArray = contentJson.optJSONArray("ziwei_liunian_buy_year");
            List<PayParams.Products> products = new ArrayList<>();
            for (int i = 0; i < yearArray.length(); i++) {
                products.add(createYearProduct(yearArray.optInt(i)));
            }
            result.setProducts(products);
        } else {
            boolean flagFound = false;
            // SERVER_IDS and SERVER_FLAGS are read with the same index, so a match at position i
            // takes the flag word stored at i. The first match wins and the loop stops.
            for (int i = 0; i < ZiweiProductIds.SERVER_IDS.length; i++) {
                if (ZiweiProductIds.SERVER_IDS[i].equals(serverId)) {
                    long productFlag = ZiweiProductIds.SERVER_FLAGS[i];
                    // Each group check tests one hex digit of the flag word. From the lowest digit
                    // up, the checks add 102820019, 102820021, 102820022, 102820020 and 102820023,
                    // so a word with several non-zero digits yields several products; 0x101 yields
                    // 102820019 and 102820022.
                    BaziLongFlags flags = new BaziLongFlags();
                    flags.addFlags(productFlag);

                    boolean mingPai = flags.hasGroup0();
                    boolean xianShi = flags.hasGroup4();
                    boolean taoHua = flags.hasGroup8();

                    boolean zuoShen = flags.hasGroup12();
                    boolean feiZhuan = flags.hasGroup16();

                    List<PayParams.Products> products = new ArrayList<>();
                    if (mingPai) {
                        PayParams.Products productMingPai = new PayParams.Products();
                        productMingPai.setId("102820019");
                        products.add(productMingPai);
                    }
                    if (xianShi) {
                        PayParams.Products productXianShi = new PayParams.Products();
                        productXianShi.setId("102820021");
                        products.add(productXianShi);
                    }
                    if (taoHua) {
                        PayParams.Products productTaoHua = new PayParams.Products();
                        productTaoHua.setId("102820022");
                        products.add(productTaoHua);
                    }
                    if (zuoShen) {
                        PayParams.Products productZuoShen = new PayParams.Products();
                        productZuoShen.setId("102820020");
                        products.add(productZuoShen);
                    }
                    if (feiZhuan) {
                        PayParams.Products productFeiZhuan = new PayParams.Products();
                        productFeiZhuan.setId("102820023");
                        products.add(productFeiZhuan);
                    }
                    result.setProducts(products);
                    flagFound = true;
                    break;
                }
            }
            if (!flagFound) return true;
        }
        // Month, year and flag orders all reach this contact step, whose birthday is a timestamp
        // in seconds.
        fillSolarContact(result, contentJson);
        return false;
    }


    /**
     * 设置月为单位的商品
     *
     * @param result 需要设置的记录
     * @param ms     月对应的数组，参数的格式为201412,201501,201614等
     */
    private void setMonthProducts(UploadOrderModel result, String... ms) {
        // Builds one product per month string, all with the same id, each carrying its month in a
        // "month" parameter; an empty array sets an empty product list.
        List<PayParams.Products> products = new ArrayList<>();
        for (int i = 0; i < ms.length; i++) {
            String monthInfo = ms[i];
            PayParams.Products product = new PayParams.Products();
            product.setId("102820034");
            JsonObject parameters = new JsonObject();
            parameters.addProperty("month", monthInfo);
            product.setParameters(parameters);
            products.add(product);
        }
        result.setProducts(products);
    }

    /**
     * 创建一个年流年商品
     *
     * @param year 年份
     * @return 返回的流年商品实例
     */
    private PayParams.Products createYearProduct(int year) {
        // Each entry of ziwei_liunian_buy_year becomes one such product, in array order, with the
        // year converted to a string parameter.
        PayParams.Products product = new PayParams.Products();
        //流年ID
        product.setId("102820028");
        JsonObject parameters = new JsonObject();
        parameters.addProperty("year", String.valueOf(year));
        product.setParameters(parameters);
        return product;
    }

    /**
     * 填充联系人，生日取自 birthday 时间戳（秒）
     */
    private void fillSolarContact(UploadOrderModel result, JSONObject contentJson) throws JSONException {
        // Gender is male only when the field is exactly the string "1"; any other value is stored
        // as female. The birthday is read as seconds and multiplied by 1000 for formatTime. A
        // missing name, gender or birthday key makes getString or getLong throw, and convertOrder
        // then returns null.
        result.setEntityName("contact");
        RecordModel recordModel = new RecordModel();
        recordModel.setName(contentJson.getString("name"));
        recordModel.setMale("1".equals(contentJson.getString("gender")));
        long birthday_time = contentJson.getLong("birthday");
        recordModel.setBirthday(DateUtils.formatTime(birthday_time * 1000));
        recordModel.setSolar(true);
        recordModel.setDefaultHour(false);
        recordModel.setTimezone(DateUtils.getTimezone());
        result.setEntityAttributes(recordModel);
    }


    /**
     * 将旧订单记录转化成八字订单
     *
     * @param old    旧订单
     * @param result 新订单
     * @return 是否需要拦截
     */
    private boolean convertBaziOrder(OrderModel.OrderList.OldOrderModel old, UploadOrderModel result)
            throws IOException, JSONException {
        // Returns true when the month string does not split into exactly two parts, or when the
        // server id matches no paipan key. Otherwise products are set and the contact is filled
        // from the "date" field.
        result.setModule("bazi");

        String serviceContent = old.getServicecontent();
        byte[] codes = StringDecoder.decode(serviceContent);

        String orderContent = new String(codes, "UTF-8");
        String content = new JSONObject(orderContent).getString("content");

        JSONObject contentJson = new JSONObject(content);

        String serverId = old.getServerid();
        // Year orders: buyliunian_time holds a JSON array inside a string, so it is parsed again.
        // Each year in it becomes one 100350016 product with that year as a string parameter, in
        // array order.
        if (BAZI_YUNSHI_LIUNIAN_KEYS[0].equals(serverId) || BAZI_YUNSHI_LIUNIAN_KEYS[2].equals(serverId)) {
            String liunian_time = contentJson.getString("buyliunian_time");
            JSONArray array = new JSONArray(liunian_time);
            List<PayParams.Products> products = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                int year = array.getInt(i);
                PayParams.Products product = new PayParams.Products();
                product.setId("100350016");
                JsonObject parameters = new JsonObject();
                parameters.addProperty("year", String.valueOf(year));
                product.setParameters(parameters);
                products.add(product);
            }
            result.setProducts(products);
        } else if ("baziyunshi_liuyueyuncheng".equals(serverId)) {
            PayParams.Products product = new PayParams.Products();
            product.setId("100350021");
            JsonObject parameters = new JsonObject();
            String liuyue_time = contentJson.getString("buyliuyue_time");
            String[] arys = liuyue_time.split("[-]");
            if (arys.length == 2) {
                // 13 is the fallback when the month part is not an integer; the exception is
                // printed and the value is then written as "13", and the order still converts.
                int month = 13;
                try {
                    month = Integer.parseInt(arys[1]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String monthStr = month >= 10 ? String.valueOf(month) : "0" + String.valueOf(month);
                parameters.addProperty("month", arys[0] + monthStr);
                product.setParameters(parameters);
                result.setProduct(product);
            } else {
                return true;
            }
        } else {
            List<PayParams.Products> products = new ArrayList<>();
            boolean hasProductMatched = false;
            // BAZI_PAIPAN_KEYS and PRODUCT_FLAG_BITS both have 31 entries and are read with the
            // same index, so the key at i selects the flag word at i.
            for (int i = 0; i < BAZI_PAIPAN_KEYS.length; i++) {
                if (BAZI_PAIPAN_KEYS[i].equals(serverId)) {
                    int productFlag = PRODUCT_FLAG_BITS[i];
                    BaziIntFlags flags = new BaziIntFlags();
                    flags.addFlags(productFlag);
                    // Each check tests one hex digit. 0xF00 adds 100350014, 0xF000 adds 100350015,
                    // 0xF0000000 adds 100350013 and 0x0F000000 adds 100350012; 0x000F0000 adds all
                    // four ids from 100350017 to 100350020. For example,
                    // bzpp_shiyefenxi_jiankangfenxi maps to 0x1100 and yields 100350014 and
                    // 100350015.
                    boolean yewu_group1 = flags.hasGroup0();
                    boolean chiyoujia_group2 = flags.hasGroup1();
                    boolean jiankang_group3 = flags.hasHighGroup();
                    boolean hunyin_group4 = flags.hasGroup3();
                    boolean cai2114_group5 = flags.hasGroup2();
                    if (yewu_group1) {
                        PayParams.Products product1 = new PayParams.Products();
                        product1.setId("100350014");
                        products.add(product1);
                    }
                    if (chiyoujia_group2) {
                        PayParams.Products product = new PayParams.Products();
                        product.setId("100350015");
                        products.add(product);
                    }
                    if (jiankang_group3) {
                        PayParams.Products product = new PayParams.Products();
                        product.setId("100350013");
                        products.add(product);
                    }
                    if (hunyin_group4) {
                        PayParams.Products product = new PayParams.Products();
                        product.setId("100350012");
                        products.add(product);
                    }
                    if (cai2114_group5) {
                        PayParams.Products product1 = new PayParams.Products();
                        product1.setId("100350017");
                        PayParams.Products product2 = new PayParams.Products();
                        product2.setId("100350018");
                        PayParams.Products product3 = new PayParams.Products();
                        product3.setId("100350019");
                        PayParams.Products product4 = new PayParams.Products();
                        product4.setId("100350020");
                        products.add(product1);
                        products.add(product2);
                        products.add(product3);
                        products.add(product4);
                    }
                    result.setProducts(products);
                    hasProductMatched = true;
                    break;
                }
            }
            if (!hasProductMatched) return true;
        }
        fillLunarContact(result, contentJson);
        return false;
    }


    /**
     * 排盘商品标识位集合
     **/
    public static class BaziIntFlags {
        /**
         * 0xF0000000 is a negative int literal in Java, but the AND result is only compared with
         * zero, so a word such as 0x10000000 still tests true.
         */
        private int flags = 0x0;

        public void addFlags(int flag) {
            // OR keeps earlier bits, so repeated calls accumulate flags; nothing here clears a bit
            // once it is set.
            int old = this.flags;
            this.flags = old | flag;
        }

        public boolean hasHighGroup() {
            return (flags & 0xF0000000) != 0;
        }

        public boolean hasGroup3() {
            return (flags & 0x0F000000) != 0;
        }

        public boolean hasGroup2() {
            return (flags & 0x000F0000) != 0;
        }

        public boolean hasGroup1() {
            return (flags & 0x0000F000) != 0;
        }

        public boolean hasGroup0() {
            return (flags & 0x00000F00) != 0;
        }
    }

    /**
     * 紫微商品标识位集合
     **/
    public static class BaziLongFlags {
        /**
         * Same scheme as BaziIntFlags on a long; each check masks one of the five lowest hex
         * digits.
         */
        private long flags = 0x0;

        public void addFlags(long flag) {
            long old = this.flags;
            this.flags = old | flag;
        }

        public boolean hasGroup8() {
            return (flags & 0xF00) != 0;
        }

        public boolean hasGroup16() {
            return (flags & 0xF0000) != 0;
        }

        public boolean hasGroup0() {
            return (flags & 0xF) != 0;
        }

        public boolean hasGroup12() {
            return (flags & 0xF000) != 0;
        }

        public boolean hasGroup4() {
            return (flags & 0xF0) != 0;
        }
    }

    /**
     * 填充联系人，生日取自 date 字段
     */
    private void fillLunarContact(UploadOrderModel result, JSONObject contentJson) throws JSONException {
        // Unlike fillSolarContact, the birthday here is the "date" string as stored, not a
        // timestamp.
        result.setEntityName("contact");
        RecordModel recordModel = new RecordModel();
        recordModel.setName(contentJson.getString("name"));
        recordModel.setMale("1".equals(contentJson.getString("gender")));

        //生日末两位统一置为00
        String birthday = contentJson.getString("date");
        // Replaces the last two characters with "00", so a value ending in "45" ends in "00". A
        // string shorter than two characters makes substring throw, and convertOrder then returns
        // null.
        birthday = birthday.substring(0, birthday.length() - 2) + "00";
        recordModel.setBirthday(birthday);
        recordModel.setSolar(true);
        recordModel.setDefaultHour(false);
        recordModel.setTimezone(DateUtils.getTimezone());
        result.setEntityAttributes(recordModel);
    }

    /**
     * Builds an upload record rather than an order. The person's birthday is cut to the hour and
     * formatted, and the RecordModel is serialised to JSON through GsonUtils into the record
     * field. Gender 1 maps to male; any other value maps to female.
     */
    public UpLoadRecordModel convertPersonToRecord(PersonMap map) {
        UpLoadRecordModel result = new UpLoadRecordModel();
        result.setEntityName("contact");
        RecordModel model = new RecordModel();
        model.setName(map.getName());
        model.setMale(map.getGender() == 1);
        Calendar calendar = map.getCalendar();
        // Minute, second and millisecond are set to zero on the calendar from getCalendar, so the
        // formatted birthday is exact only to the hour.
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        model.setBirthday(DateUtils.formatTime(calendar.getTimeInMillis()));
        model.setSolar(true);
        model.setDefaultHour(false);
        model.setTimezone(DateUtils.getTimezone());
        result.setRecord(GsonUtils.toJson(model));
        return result;
    }
}
