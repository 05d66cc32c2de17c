package com.velviria.fengshui.pass.module.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
　　 * @ClassName：AdBlockBean
　　 */
data class AdBlockBean(
    var id: Int, // id
    @SerializedName("app_id")
    var appId: Int, // 应用id
    var version: String, // 版本
    @SerializedName("page_id")
    var pageId: Int, // 广告页面id
    var title: String, // 区块名称
    var flag: String, // 区块标识
    var sort: Int, // 排序
    var img: String?, // 背景图
    var width: Int, // 背景图宽度
    var height: Int, // 背景图高度
    var padding: Int, // 内边距
    @SerializedName("item_padding")
    var itemPadding: Int, // 每项内容的内边距
    @SerializedName("layout_type")
    var layoutType: Int, // 布局类型
    var status: Int, // 状态
    @SerializedName("version_tag")
    var versionTag: String, // 版本tag
    @SerializedName("show_title")
    var showTitle: Int, // 是否显示title
    var cesuanList: MutableList<AdContentBean>?
) : Serializable
