package com.velviria.huangli.contants;

/**
 * 黄历设置的存储（alc_preference 与默认值 xml）
 */
public interface PreferenceConstants {
}
