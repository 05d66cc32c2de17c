package com.velviria.huangli.bean;

import java.io.Serializable;

/**
 * 轮播广告附带的择日信息（zeri_extra）
 */
public class ZeriExtraModel implements Serializable {
}
