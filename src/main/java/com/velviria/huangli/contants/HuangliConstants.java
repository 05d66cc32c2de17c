/*
 * Holds one mutable static flag, which stays true until code changes it.
 */
package com.velviria.huangli.contants;

public class HuangliConstants {
    /** 择日需要付费（或 VIP）才能进入 */
    public static boolean zeriNeedPay = true;
}
