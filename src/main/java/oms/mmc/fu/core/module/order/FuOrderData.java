/*
 * Static lookup tables for charm products, with helpers that read them during purchases. The code,
 * price and original-price tables are grouped by category. In each table a row is one item, and
 * its three columns follow the qingfu, kaiguang, jiachi order of the code strings. getCode and
 * getPrice index these tables with a 1-based category, a 0-based item position and a pay type, and
 * buildPurchaseTexts builds the matching title and remark for the same category and position.
 * getAllCodes flattens every code. getHuafuNameByAmount picks one of a separate set of
 * fixed-amount names.
 */
package oms.mmc.fu.core.module.order;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import oms.mmc.callback.PayResultCallback;
import oms.mmc.fu.core.FuTextTables;
import oms.mmc.fu.core.R;

/**
 * 福神订单数据
 */

public class FuOrderData implements PayResultCallback {

    /**
     * Category 1 codes: ten items, three codes per item. Row i must line up with row i of
     * wealthPrices and wealthOriginalPrices, because all three tables are read with the same
     * indices.
     */
    private static final String[][] wealthCodes = {
            {"ddfy_wuguiyuncai_qingfu", "ddfy_wuguiyuncai_kaiguang", "ddfy_wuguiyuncai_jiachi"},
            {"ddfy_boyibaiboshengsheng_qingfu", "ddfy_boyibaiboshengsheng_kaiguang", "ddfy_boyibaiboshengsheng_jiachi"},
            {"ddfy_wufangtaozhai_qingfu", "ddfy_wufangtaozhai_kaiguang", "ddfy_wufangtaozhai_jiachi"},
            {"ddfy_wuluyuncai_qingfu", "ddfy_wuluyuncai_kaiguang", "ddfy_wuluyuncai_jiachi"},
            {"ddfy_huodepiancai_qingfu", "ddfy_huodepiancai_kaiguang", "ddfy_huodepiancai_jiachi"},
            {"ddfy_bafangzhaocai_qingfu", "ddfy_bafangzhaocai_kaiguang", "ddfy_bafangzhaocai_jiachi"},
            {"ddfy_qianguizhaocai_qingfu", "ddfy_qianguizhaocai_kaiguang", "ddfy_qianguizhaocai_jiachi"},
            {"ddfy_kaidianwangxuexiecai_qingfu", "ddfy_kaidianwangxuexiecai_kaiguang", "ddfy_kaidianwangxuexiecai_jiachi"},
            {"ddfy_wenwenwucaishenzhaocai_qingfu", "ddfy_wenwenwucaishenzhaocai_kaiguang", "ddfy_wenwenwucaishenzhaocai_jiachi"},
            {"ddfy_jiazhaizhaocai_qingfu", "ddfy_jiazhaizhaocai_kaiguang", "ddfy_jiazhaizhaocai_jiachi"},
    };

    /**
     * Current prices for category 1, one row per wealthCodes row, with columns in the same tier
     * order; getPrice reads this when originalPrice is false.
     */
    private static final float[][] wealthPrices = {
            {19, 48, 38},
            {19, 48, 38},
            {12, 25, 38},
            {19, 48, 38},
            {19, 48, 38},
            {19, 48, 38},
            {19, 38, 38},
            {31, 62, 38},
            {12, 25, 38},
            {19, 38, 38},
    };
    /**
     * Original prices for category 1, read by getPrice when originalPrice is true; it must keep
     * the same ten-by-three shape as wealthPrices.
     */
    private static final float[][] wealthOriginalPrices = {
            {28, 58, 38},
            {28, 58, 38},
            {28, 58, 38},
            {28, 58, 38},
            {28, 58, 38},
            {28, 58, 38},
            {25, 50, 38},
            {38, 76, 38},
            {28, 50, 38},
            {25, 58, 38},
    };
    /**
     * Category 2 codes: eight items. Any item added here needs a matching row in both peace price
     * tables, or getPrice will throw for the new index.
     */
    private static final String[][] peaceCodes = {
            {"ddfy_suixigongdepingan_qingfu", "ddfy_suixigongdepingan_kaiguang", "ddfy_suixigongdepingan_jiachi"},
            {"ddfy_changzhangshou_qingfu", "ddfy_changzhangshou_kaiguang", "ddfy_changzhangshou_jiachi"},
            {"ddfy_fangxiaoren_qingfu", "ddfy_fangxiaoren_kaiguang", "ddfy_fangxiaoren_jiachi"},
            {"ddfy_babaziwuxinghanghangxinghengyongshen_qingfu", "ddfy_babaziwuxinghanghangxinghengyongshen_kaiguang", "ddfy_babaziwuxinghanghangxinghengyongshen_jiachi"},
            {"ddfy_quhuixixianshenjuan_qingfu", "ddfy_quhuixixianshenjuan_kaiguang", "ddfy_quhuixixianshenjuan_jiachi"},
            {"ddfy_pingan_qingfu", "ddfy_pingan_kaiguang", "ddfy_pingan_jiachi"},
            {"ddfy_cheliangchuxingpingan_qingfu", "ddfy_cheliangchuxingpingan_kaiguang", "ddfy_cheliangchuxingpingan_jiachi"},
            {"ddfy_fengxionghuaji_qingfu", "ddfy_fengxionghuaji_kaiguang", "ddfy_fengxionghuaji_jiachi"}
    };

    /**
     * Current prices for category 2, aligned row for row with peaceCodes.
     */
    private static final float[][] peacePrices = {
            {19, 38, 30},
            {31, 62, 38},
            {19, 38, 30},
            {19, 38, 30},
            {19, 38, 30},
            {19, 38, 30},
            {25, 39, 30},
            {19, 38, 48}
    };
    /**
     * Original prices for category 2, aligned row for row with peaceCodes.
     */
    private static final float[][] peaceOriginalPrices = {
            {25, 50, 20},
            {38, 76, 38},
            {25, 50, 20},
            {25, 50, 20},
            {25, 50, 20},
            {25, 50, 20},
            {25, 50, 20},
            {19, 38, 48}
    };
    /**
     * Category 3 codes: four items, so valid item positions for this category are 0 to 3.
     */
    private static final String[][] careerCodes = {
            {"ddfy_bubugaosheng_qingfu", "ddfy_bubugaosheng_kaiguang", "ddfy_bubugaosheng_jiachi"},
            {"ddfy_jinbangtiming_qingfu", "ddfy_jinbangtiming_kaiguang", "ddfy_jinbangtiming_jiachi"},
            {"ddfy_wenchangkaoshi_qingfu", "ddfy_wenchangkaoshi_kaiguang", "ddfy_wenchangkaoshi_jiachi"},
            {"ddfy_guirenxiangzhu_qingfu", "ddfy_guirenxiangzhu_kaiguang", "ddfy_guirenxiangzhu_jiachi"}
    };
    /**
     * Current prices for category 3, aligned with careerCodes.
     */
    private static final float[][] careerPrices = {
            {31, 62, 38},
            {12, 25, 38},
            {15, 48, 38},
            {25, 45, 68}
    };
    /**
     * Original prices for category 3, aligned with careerCodes.
     */
    private static final float[][] careerOriginalPrices = {
            {38, 76, 38},
            {25, 50, 20},
            {25, 50, 20},
            {25, 45, 68}
    };
    /**
     * Category 4 codes: seven items.
     */
    private static final String[][] loveCodes = {
            {"ddfy_taohuabaozhan_qingfu", "ddfy_taohuabaozhan_kaiguang", "ddfy_taohuabaozhan_jiachi"},
            {"ddfy_zhaotaohua_qingfu", "ddfy_zhaotaohua_kaiguang", "ddfy_zhaotaohua_jiachi"},
            {"ddfy_huixinzhuanzhuanzhuaiyi_qingfu", "ddfy_huixinzhuanzhuanzhuaiyi_kaiguang", "ddfy_huixinzhuanzhuanzhuaiyi_jiachi"},
            {"ddfy_fufuqiqihehehuohuohuohaihehuhege_qingfu", "ddfy_fufuqiqihehehuohuohuohaihehuhege_kaiguang", "ddfy_fufuqiqihehehuohuohuohaihehuhege_jiachi"},
            {"ddfy_nanqiunvyinyuan_qingfu", "ddfy_nanqiunvyinyuan_kaiguang", "ddfy_nanqiunvyinyuan_jiachi"},
            {"ddfy_nvqiunanyinyuan_qingfu", "ddfy_nvqiunanyinyuan_kaiguang", "ddfy_nvqiunanyinyuan_jiachi"},
            {"ddfy_ganqingshunli_qingfu", "ddfy_ganqingshunli_kaiguang", "ddfy_ganqingshunli_jiachi"},
    };
    /**
     * Current prices for category 4, aligned with loveCodes.
     */
    private static final float[][] lovePrices = {
            {12, 25, 30},
            {19, 38, 30},
            {12, 25, 30},
            {19, 38, 30},
            {31, 62, 38},
            {12, 25, 38},
            {25, 45, 68},
    };
    /**
     * Original prices for category 4, aligned with loveCodes.
     */
    private static final float[][] loveOriginalPrices = {
            {25, 50, 20},
            {38, 76, 38},
            {28, 58, 20},
            {25, 50, 38},
            {28, 58,38},
            {25, 50, 20},
            {25, 45, 68},
    };
    /**
     * Category 5 codes: eight items.
     */
    private static final String[][] healthCodes = {
            {"ddfy_zhibingjiexieye_qingfu", "ddfy_zhibingjiexieye_kaiguang", "ddfy_zhibingjiexieye_jiachi"},
            {"ddfy_chuwanjianbing_qingfu", "ddfy_chuwanjianbing_kaiguang", "ddfy_chuwanjianbing_jiachi"},
            {"ddfy_chaoduyingling_qingfu", "ddfy_chaoduyingling_kaiguang", "ddfy_chaoduyingling_jiachi"},
            {"ddfy_zheneewuwumeng_qingfu", "ddfy_zheneewuwumeng_kaiguang", "ddfy_zheneewuwumeng_jiachi"},
            {"ddfy_guansibaiboshengsheng_qingfu", "ddfy_guansibaiboshengsheng_kaiguang", "ddfy_guansibaiboshengsheng_jiachi"},
            {"ddfy_bihuozhenshasha_qingfu", "ddfy_bihuozhenshasha_kaiguang", "ddfy_bihuozhenshasha_jiachi"},
            {"ddfy_quchueewuwuxi_qingfu", "ddfy_quchueewuwuxi_kaiguang", "ddfy_quchueewuwuxi_jiachi"},
            {"ddfy_xiaoererguanbaiboshasha_qingfu", "ddfy_xiaoererguanbaiboshasha_kaiguang", "ddfy_xiaoererguanbaiboshasha_jiachi"},
    };
    /**
     * Current prices for category 5, aligned with healthCodes.
     */
    private static final float[][] healthPrices = {
            {12, 25, 30},
            {12, 25, 30},
            {19, 48, 38},
            {12, 25, 30},
            {12, 25, 30},
            {19, 38, 30},
            {12, 25, 30},
            {19, 38, 30}
    };
    /**
     * Original prices for category 5, aligned with healthCodes.
     */
    private static final float[][] healthOriginalPrices = {
            {25, 50, 20},
            {25, 50, 20},
            {38, 76, 38},
            {25, 30, 20},
            {38, 76, 20},
            {25, 50, 20},
            {25, 50, 20},
            {25, 50, 20}
    };
    /**
     * Category 6 codes: two items, so only positions 0 and 1 are valid here.
     */
    private static final String[][] ancestorCodes = {
            {"ddfy_muzizizipingantiandingzheng_qingfu", "ddfy_muzizizipingantiandingzheng_kaiguang", "ddfy_muzizizipingantiandingzheng_jiachi"},
            {"ddfy_guanyinsongzi_qingfu", "ddfy_guanyinsongzi_kaiguang", "ddfy_guanyinsongzi_jiachi"}
    };
    /**
     * Current prices for category 6, aligned with ancestorCodes.
     */
    private static final float[][] ancestorPrices = {
            {31, 62, 38},
            {19, 48, 38},
    };
    /**
     * Original prices for category 6, aligned with ancestorCodes.
     */
    private static final float[][] ancestorOriginalPrices = {
            {38, 76, 38},
            {25, 50, 38},
    };
    /**
     * Category 7 codes: thirteen items, the largest group. The ninth row's strings have no ddfy_
     * prefix, but they are indexed exactly like the others.
     */
    private static final String[][] potaisuiCodes = {
            {"ddfy_potaisui_qingfu", "ddfy_potaisui_kaiguang", "ddfy_potaisui_jiachi"},
            {"ddfy_yan_potaisui_qingfu", "ddfy_yan_potaisui_kaiguang", "ddfy_yan_potaisui_jiachi"},
            {"ddfy_hou_potaisui_qingfu", "ddfy_hou_potaisui_kaiguang", "ddfy_hou_potaisui_jiachi"},
            {"ddfy_gerenzhuanshu_qingfu", "ddfy_gerenzhuanshu_kaiguang", "ddfy_gerenzhuanshu_jiachi"},
            {"ddfy_hejiapingan_qingfu", "ddfy_hejiapingan_kaiguang", "ddfy_hejiapingan_jiachi"},
            {"ddfy_ji_potaisui_qingfu", "ddfy_ji_potaisui_kaiguang", "ddfy_ji_potaisui_jiachi"},
            {"ddfy_zcfb_qingfu", "ddfy_zcfb_kaiguang", "ddfy_zcfb_jiachi"},
            {"ddfy_llds_qingfu", "ddfy_llds_kaiguang", "ddfy_llds_jiachi"},
            {"gounianpotaishu_qingfu", "gounianpotaishu_kaiguang", "gounianpotaishu_jiachi"},
            {"ddfy_tianguancifubao_qingfu", "ddfy_tianguancifubao_kaiguang", "ddfy_tianguancifubao_jiachi"},
            {"ddfy_pig_potaisui_qingfu", "ddfy_pig_potaisui_kaiguang", "ddfy_pig_potaisui_jiachi"},
            {"ddfy_mouse_potaisui_qingfu", "ddfy_mouse_potaisui_kaiguang", "ddfy_mouse_potaisui_jiachi"},
            {"ddfy_cow_potaisui_qingfu", "ddfy_cow_potaisui_kaiguang", "ddfy_cow_potaisui_jiachi"},
    };
    /**
     * Current prices for category 7. For example, row 6 column 1 gives 328 for the seventh item's
     * kaiguang tier.
     */
    private static final float[][] potaisuiPrices = {
            {25, 25, 38},
            {25, 25, 38},
            {25, 25, 38},
            {25, 30, 38},
            {88, 108, 38},
            {88, 108, 38},
            {88, 328, 238},
            {66, 326, 226},
            {25, 45, 68},
            {66, 226, 326},
            {25, 45, 68},
            {25, 45, 68},
            {25, 45, 68},
    };
    /**
     * Original prices for category 7, aligned with potaisuiCodes.
     */
    private static final float[][] potaisuiOriginalPrices = {
            {18, 30, 20},
            {18, 30, 20},
            {18, 30, 20},
            {28, 68, 20},
            {98, 128, 38},
            {98, 128, 38},
            {88, 328, 238},
            {66, 326, 226},
            {25, 45, 68},
            {66, 226, 326},
            {25, 45, 68},
            {25, 45, 68},
            {25, 45, 68},
    };

    /**
     * Category 8 codes: two items.
     */
    private static final String[][] fengshuiCodes = {
            {"ddfy_fengshuizhenzhaizhe_qingfu", "ddfy_fengshuizhenzhaizhe_kaiguang", "ddfy_fengshuizhenzhaizhe_jiachi"},
            {"ddfy_poxihemu_qingfu", "ddfy_poxihemu_kaiguang", "ddfy_poxihemu_jiachi"},
    };
    /**
     * Current prices for category 8, aligned with fengshuiCodes.
     */
    private static final float[][] fengshuiPrices = {
            {19, 38, 30},
            {25, 39, 30}
    };
    /**
     * Original prices for category 8, aligned with fengshuiCodes.
     */
    private static final float[][] fengshuiOriginalPrices = {
            {25, 38, 20},
            {25, 38, 20}
    };

    /**
     * Category 9 codes: twelve items, one per row, in the same row order as both monthly price
     * tables.
     */
    private static final String[][] monthlyCodes = {
            {"ddfy_zhengyueshengrenfanfu_qingfu", "ddfy_zhengyueshengrenfanfu_kaiguang", "ddfy_zhengyueshengrenfanfu_jiachi"},
            {"ddfy_eryueshengrenfanfu_qingfu", "ddfy_eryueshengrenfanfu_kaiguang", "ddfy_eryueshengrenfanfu_jiachi"},
            {"ddfy_sanyueshengrenfanfu_qingfu", "ddfy_sanyueshengrenfanfu_kaiguang", "ddfy_sanyueshengrenfanfu_jiachi"},
            {"ddfy_siyueshengrenfanfu_qingfu", "ddfy_siyueshengrenfanfu_kaiguang", "ddfy_siyueshengrenfanfu_jiachi"},
            {"ddfy_wuyueshengrenfanfu_qingfu", "ddfy_wuyueshengrenfanfu_kaiguang", "ddfy_wuyueshengrenfanfu_jiachi"},
            {"ddfy_liuyueshengrenfanfu_qingfu", "ddfy_liuyueshengrenfanfu_kaiguang", "ddfy_liuyueshengrenfanfu_jiachi"},
            {"ddfy_qiyueshengrenfanfu_qingfu", "ddfy_qiyueshengrenfanfu_kaiguang", "ddfy_qiyueshengrenfanfu_jiachi"},
            {"ddfy_bayueshengrenfanfu_qingfu", "ddfy_bayueshengrenfanfu_kaiguang", "ddfy_bayueshengrenfanfu_jiachi"},
            {"ddfy_jiuyueshengrenfanfu_qingfu", "ddfy_jiuyueshengrenfanfu_kaiguang", "ddfy_jiuyueshengrenfanfu_jiachi"},
            {"ddfy_shiyueshengrenfanfu_qingfu", "ddfy_shiyueshengrenfanfu_kaiguang", "ddfy_shiyueshengrenfanfu_jiachi"},
            {"ddfy_shiyiyueshengrenfanfu_qingfu", "ddfy_shiyiyueshengrenfanfu_kaiguang", "ddfy_shiyiyueshengrenfanfu_jiachi"},
            {"ddfy_shieryueshengrenfanfu_qingfu", "ddfy_shieryueshengrenfanfu_kaiguang", "ddfy_shieryueshengrenfanfu_jiachi"},
    };

    /**
     * Current prices for category 9; every row holds the same three values.
     */
    private static final float[][] monthlyPrices = {
            {25, 39, 30},
            {25, 39, 30},
            {25, 39, 30},
            {25, 39, 30},
            {25, 39, 30},
            {25, 39, 30},
            {25, 39, 30},
            {25, 39, 30},
            {25, 39, 30},
            {25, 39, 30},
            {25, 39, 30},
            {25, 39, 30},
    };
    /**
     * Original prices for category 9; every row holds the same three values.
     */
    private static final float[][] monthlyOriginalPrices = {
            {30, 50, 20},
            {30, 50, 20},
            {30, 50, 20},
            {30, 50, 20},
            {30, 50, 20},
            {30, 50, 20},
            {30, 50, 20},
            {30, 50, 20},
            {30, 50, 20},
            {30, 50, 20},
            {30, 50, 20},
            {30, 50, 20},
    };


    /**
     * Six names read only by getHuafuNameByAmount, whose switch cases refer to them by position,
     * so reordering this array changes which amount maps to which name.
     */
    private static final String[] huafuNames = {
            "ddfy_huafu_suixigongde_8",
            "ddfy_huafu_suixigongde_18",
            "ddfy_huafu_suixigongde_28",
            "ddfy_huafu_suixigongde_38",
            "ddfy_huafu_suixigongde_50",
            "ddfy_huafu_suixigongde_100",
    };


    /**
     * Position k holds category k+1, which is why callers subtract one from the category number.
     * This order must match allPriceGroups and allOriginalPriceGroups exactly, or a code would be
     * paired with another category's price.
     */
    private static final String[][][] allCodeGroups = {
            wealthCodes, peaceCodes, careerCodes, loveCodes, healthCodes, ancestorCodes, potaisuiCodes, fengshuiCodes, monthlyCodes
    };
    /**
     * Current-price tables in the same category order as allCodeGroups.
     */
    private static final float[][][] allPriceGroups = {
            wealthPrices, peacePrices, careerPrices, lovePrices, healthPrices, ancestorPrices, potaisuiPrices, fengshuiPrices, monthlyPrices
    };
    /**
     * Original-price tables in the same category order as allCodeGroups.
     */
    private static final float[][][] allOriginalPriceGroups = {
            wealthOriginalPrices, peaceOriginalPrices, careerOriginalPrices, loveOriginalPrices, healthOriginalPrices, ancestorOriginalPrices, potaisuiOriginalPrices, fengshuiOriginalPrices, monthlyOriginalPrices
    };

    /**
     * Flattens every code into one array: category by category, then item by item, then tier by
     * tier. The current tables give 66 items times 3 tiers, or 198 strings. Adding a row to any
     * code table adds three entries here with no other change.
     */
    public static String[] getAllCodes() {
        List<String> list = new ArrayList<>();
        for (String[][] allCodeGroup : allCodeGroups) {
            for (String[] code : allCodeGroup) {
                for (String s : code) {
                    list.add(s);
                }
            }
        }
        // Passing a presized array lets toArray fill and return it directly, so the result is a
        // String[] rather than Object[].
        return list.toArray(new String[list.size()]);
    }

    /**
     * Category is 1-based, item position is 0-based, and the tier column is payType.getValue()
     * minus one. So only getValue results 1 to 3 are in range. For example, category 1, position 0
     * and a value of 2 return "ddfy_wuguiyuncai_kaiguang". Any index outside a table's bounds
     * throws ArrayIndexOutOfBoundsException.
     */
    public static String getCode(int huafuType, int huafuIndex, PaymentParams.PayType payType) {
        return allCodeGroups[huafuType - 1][huafuIndex][payType.getValue() - 1];
    }

    /**
     * Uses the same indexing as getCode, so both calls with the same arguments describe the same
     * product. For example, category 7, position 6, value 2 and originalPrice false return 328
     * from potaisuiPrices[6][1].
     */
    public static float getPrice(int huafuType, int huafuIndex, PaymentParams.PayType payType, boolean originalPrice) {
        if (originalPrice) {
            return allOriginalPriceGroups[huafuType - 1][huafuIndex][payType.getValue() - 1];
        } else {
            return allPriceGroups[huafuType - 1][huafuIndex][payType.getValue() - 1];
        }
    }

    /**
     * Returns the display title (action + item name) and the purchase remark.
     */
    public static String[] buildPurchaseTexts(Context context, int type, int position, PaymentParams.PayType payType) {
        // The item name comes from a string-array resource chosen by type minus one in
        // FuTextTables.contentArrayIds, indexed by position. It therefore relies on that resource
        // listing items in the same order as the code tables.
        String huafuType = context.getResources().getStringArray(FuTextTables.contentArrayIds[type - 1])[position];
        String payStr = "";

        // The channel string resource selects the character set: "gm" gets the traditional forms
        // and every other value the simplified ones. If payType matches none of the three checked
        // values, payStr stays empty and the title is just the item name.
        if (context.getString(R.string.fy_version_channel).equals("gm")) {
            // 繁体
            if (payType == PaymentParams.PayType.QING) {
                payStr += "請";
            } else if (payType == PaymentParams.PayType.KAIGUANG) {
                payStr += "開光";
            } else if (payType == PaymentParams.PayType.JIACHI) {
                payStr += "加持";
            }

        } else {
            if (payType == PaymentParams.PayType.QING) {
                payStr += "请";
            } else if (payType == PaymentParams.PayType.KAIGUANG) {
                payStr += "开光";
            } else if (payType == PaymentParams.PayType.JIACHI) {
                payStr += "加持";
            }
        }
        // The remark joins a fixed prefix, the item name and the action with underscores. For an
        // item named X bought with QING outside the "gm" channel, this gives "购买_X_请".
        String dbGoodRemarks = "购买_" + huafuType + "_" + payStr;

        // Element 0 is the display title, the action placed directly before the item name, such as
        // "请X". Element 1 is the remark.
        return new String[]{payStr + huafuType, dbGoodRemarks};
    }

    /**
     * Maps an exact amount to its name. Only 8, 18, 28, 38, 50 and 100 have their own entry. Any
     * other value, including 0, negatives or 20, falls to the default and returns the name for 8,
     * so the method never returns null.
     */
    public static String getHuafuNameByAmount(int amount) {
        String targetName;
        switch (amount) {
            case 8: {
                targetName = huafuNames[0];
                break;
            }
            case 18: {
                targetName = huafuNames[1];
                break;
            }
            case 28: {
                targetName = huafuNames[2];
                break;
            }
            case 38: {
                targetName = huafuNames[3];
                break;
            }
            case 50: {
                targetName = huafuNames[4];
                break;
            }
            case 100: {
                targetName = huafuNames[5];
                break;
            }
            // This fallback repeats the case for 8, so an unmatched amount cannot be told apart
            // from an amount of 8 by the result alone.
            default: {
                targetName = huafuNames[0];
                break;
            }
        }
        return targetName;
    }

}
