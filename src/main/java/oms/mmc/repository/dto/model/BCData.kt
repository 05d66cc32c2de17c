/*
 * Holds one entry of a server-sent list, filled by Gson through the SerializedName mappings. Small
 * helpers turn integer and string codes into booleans. Width and height strings are converted to
 * pixels through DisplayUtil.dp2px, with a fallback size.
 */
package oms.mmc.repository.dto.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import oms.mmc.fast.base.util.DisplayUtil

data class BCData(
    /*
     * ID 主键
     */
    var id: Int,
    /*
     * 标题说明
     */
    var title: String,
    /*
     * 标识
     */
    var flag: String,
    //投放方式
    var products: String,
    //应用ID
    @SerializedName("app_id")
    var appId: Int,
    //所属应用
    @SerializedName("app_name")
    var appName: String,
    //版本号
    var version: String,
    //版本标签
    @SerializedName("version_tag")
    var versionTag: String,
    //定时id
    @SerializedName("timing_id")
    var timingId: Int,
    /**
     *   内容
     */
    var content: String,
    /*
     * 内容类型【model】【internal-url】
     */
    @SerializedName("content_type")
    var contentType: String,
    /*
     * 打开方式
     */
    @SerializedName("open_type")
    var openType: Int,
    /*
     * 终端渠道
     */
    @SerializedName("customer_type")
    var customerType: Int,
    /*
     * 关闭方式  1点击空白关闭 2返回键关闭 3都可以关闭
     */
    @SerializedName("close_type")
    var closeType: Int,
    //图片模型
    var img: String,
    //图片高度
    var height: String?,
    //图片宽度
    var width: String?,
    //排序
    var sort: Int,
    //最大点击弹出次数
    @SerializedName("daily_max_count")
    var dailyMaxCount: Int,
    //渠道
    var channel: Int,
    //统计值
    @SerializedName("track_point")
    var trackPoint: String?,
    //是否显示关闭按钮
    @SerializedName("show_close_button")
    var showCloseButton: Int,
    //广告开始时间
    @SerializedName("start_time")
    var startTime: String,
    //广告结束时间
    @SerializedName("end_time")
    var endTime: String,
    //创建时间
    @SerializedName("created_at")
    var createdAt: String,

    @SerializedName("updated_at")
    var updatedAt: String,

    @SerializedName("extend")
    var extendStr: String
) : Serializable {

    /**
     * True only for 1. Any other value, including 0, hides the button.
     */
    fun isCloseButtonShow() = showCloseButton == 1
    /**
     * closeType 3 makes both this and isDismissOnBackPressed true. Any value outside 1 to 3 makes
     * both false.
     */
    fun isDismissOnTouchOutside() = closeType == 1 || closeType == 3
    fun isDismissOnBackPressed() = closeType == 2 || closeType == 3
    /**
     * Exact, case-sensitive matches, so any other contentType makes both isInternalUrl and isModel
     * false.
     */
    fun isInternalUrl() = contentType == "internal-url"
    fun isModel() = contentType == "model"

    /**
     * Null returns the default. Otherwise the string is read as a dp count, so "100" gives
     * dp2px(100). A non-numeric string makes toInt throw NumberFormatException. "-1" is treated
     * like null and gives the default, which is dp2px(345) unless the caller passes one.
     */
    private fun changeSize(s: String?, defaultDp: Int = DisplayUtil.dp2px(345)): Int {
        val d = s?.let { it.toInt() } ?: -1
        return if (d != -1) {
            DisplayUtil.dp2px(d)
        } else {
            defaultDp
        }

    }

    /**
     * 转换dp
     */
    fun getWidthDp(defaultDp: Int = DisplayUtil.dp2px(345)): Int {
        // Width and height fall back independently, so one can be the default while the other
        // comes from the server.
        return changeSize(width, defaultDp)
    }

    /**
     * 转换dp
     */
    fun getHeightDp(defaultDp: Int = DisplayUtil.dp2px(345)): Int {
        return changeSize(height, defaultDp)
    }
}
