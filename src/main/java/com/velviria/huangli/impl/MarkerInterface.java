package com.velviria.huangli.impl;

/**
 * 标记接口
 */
public interface MarkerInterface {
}
