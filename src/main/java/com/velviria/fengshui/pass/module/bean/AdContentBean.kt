/*
 * Holds one ad content item inside a block and opens its target when tapped. openModule does
 * nothing for a null activity. Otherwise it checks extend for the needShowAd marker. If the marker
 * is found, it opens the target only inside CompassAdHelper's full-screen ad callback. If not, it
 * opens the target at once. realGoModule wraps contentType and content in a
 * CeSuanEntity.MaterialBean and passes it to EventTracker.openMaterial.
 */
package com.velviria.fengshui.pass.module.bean

import android.app.Activity
import android.text.TextUtils

import cesuan.talvavan.com.lib.model.CeSuanEntity

import com.google.gson.annotations.SerializedName
import com.velviria.fengshui.pass.router.tracker.EventTracker
import com.velviria.fengshui.pass.manager.CompassAdHelper

import java.io.Serializable

/**
　　 * @ClassName：AdContentBean
　　 */
data class AdContentBean(
    var id: Int, // id
    @SerializedName("app_id")
    var appId: Int, // 应用id
    var version: String, // 版本
    @SerializedName("section_id")
    var sectionId: Int, // 所属区块id
    var img: String?, // 图片
    var width: Int, // 图片宽度
    var height: Int, // 图片高度
    var title: String, // 标题
    @SerializedName("content_type")
    var contentType: String, // 跳转到模块code
    var content: String, // 跳转的内容
    var sort: Int, // 排序
    var status: Int, // 状态
    @SerializedName("version_tag")
    var versionTag: String, // 版本tag
    @SerializedName("track_point")
    var trackPoint: String?, // 埋点
    var extend: String, // 扩展字段
    @SerializedName("show_title")
    var showTitle: Int // 是否显示title
) : Serializable {

	/**
	 * Takes contentType and content as parameters, so callers can open a target other than this
	 * item's own fields.
	 */
	internal fun realGoModule(activity: Activity, contentType: String, content: String) {
		val bean = CeSuanEntity.MaterialBean().apply {
			setContent_type(contentType)
			setContent(content)
		}
		EventTracker.getInstance().openMaterial(activity, bean)
	}
    
    fun openModule(activity: Activity?) {
        activity?.let {
            // 扩展字段含 needShowAd 时先展示广告再跳转
            if (!TextUtils.isEmpty(extend) && extend.contains("needShowAd")){
                CompassAdHelper.getLazyInstance().showFullScreenAd {
                    realGoModule(activity, contentType, content)
                }
            }else{
                realGoModule(activity, contentType, content)
            }
        }
    }
}
