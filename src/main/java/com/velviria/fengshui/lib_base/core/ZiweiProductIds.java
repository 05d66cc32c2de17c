package com.velviria.fengshui.lib_base.core;

import java.util.Arrays;
import java.util.List;

/**
 * The ziwei services of the old order server and the products they stand for. Each flag has one hex
 * digit per analysis: 0xF marriage, 0xF0 career, 0xF00 wealth, 0xF000 health, 0xF0000 the master's words.
 */
public class ZiweiProductIds {
    /** The analysis services; SERVER_FLAGS holds the flags of each at the same index. */
    public static final String[] SERVER_IDS = {
            "hunyinganqingqing", "caiyunzhuangkuang", "shiyefazhan",
            "jiankangzhuyi", "dadaishizengyan", "hunyinganqingqingcaiyunzhuangkuang",
            "hunyinganqingqingshiyefazhan", "hunyinganqingqingjiankangzhuyi", "hunyinganqingqingdadaishizengyan",
            "caiyunzhuangkuangjiankangzhuyi", "caiyunzhuangkuangdadaishizengyan", "shiyefazhancaiyunzhuangkuang",
            "shiyefazhanjiankangzhuyi", "shiyefazhandadaishizengyan", "jiankangzhuyidadaishizengyan",
            "hunyinganqingqingcaiyunzhuangkuangjiankangzhuyi", "hunyinganqingqingcaiyunzhuangkuangdadaishizengyan", "hunyinganqingqingshiyefazhanjiankangzhuyi",
            "hunyinganqingqingshiyefazhandadaishizengyan", "hunyinganqingqingshiyefazhancaiyunzhuangkuang", "hunyinganqingqingjiankangzhuyidadaishizengyan",
            "shiyefazhancaiyunzhuangkuangjiankangzhuyi", "shiyefazhancaiyunzhuangkuangdadaishizengyan", "caiyunzhuangkuangjiankangzhuyidadaishizengyan",
            "shiyefazhanjiankangzhuyidadaishizengyan", "hunyinganqingqingcaiyunzhuangkuangjiankangzhuyidadaishizengyan", "hunyinganqingqingshiyefazhancaiyunzhuangkuangjiankangzhuyi",
            "hunyinganqingqingshiyefazhancaiyunzhuangkuangdadaishizengyan", "hunyinganqingqingshiyefazhanjiankangzhuyidadaishizengyan", "shiyefazhancaiyunzhuangkuangjiankangzhuyidadaishizengyan",
            "hunyinganqingqingshiyefazhancaiyunzhuangkuangjiankangzhuyidadaishizengyan"};

    public static final long[] SERVER_FLAGS = {0x1, 0x100, 0x10, 0x1000, 0x10000, 0x101, 0x11, 0x1001, 0x10001, 0x1100, 0x10100, 0x110, 0x1010, 0x10010, 0x11000, 0x1101, 0x10101, 0x1011, 0x10011, 0x111, 0x11001, 0x1110, 0x10110, 0x11100, 0x11010, 0x11101, 0x1111, 0x10111, 0x11011, 0x11110, 0x11111};

    /** One, three and six months. */
    public static final String[] LIUYUE_SERVER_IDS = {"liuyue_detail_one_month", "liuyue_detail_three_month",
            "liuyue_detail_six_month"};

    public static List<String> getLiunianServerIds() {
        return Arrays.asList("liunianyuncheng_single_year", "liunian_package_type1", "liunian_future_year");
    }
}
