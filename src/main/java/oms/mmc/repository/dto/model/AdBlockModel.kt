/*
 * Describes one block of entries parsed by Gson, reading the nested entries from the "cesuanList"
 * key into adList. The margin getters split the comma-separated margin string on every read and
 * pick values by position, defaulting to 0, while click data passes to AdClickModel.
 */
package oms.mmc.repository.dto.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class AdBlockModel(
    var id: Int,
    @SerializedName("app_id")
    var appId: Int,
    var version: String,
    @SerializedName("page_id")
    var pageId: Int,
    var title: String,
    var flag: String,
    var sort: Int,
    var img: String?,
    var width: Int,
    var height: Int,
    var padding: Int,
    var border: Int,
    @SerializedName("item_padding")
    var itemPadding: Int,
    var margin: String?,
    @SerializedName("layout_type")
    var layoutType: Int,
    var status: Int,
    @SerializedName("version_tag")
    var versionTag: String,
    @SerializedName("show_title")
    var showTitle: Int,
    @SerializedName("cesuanList")
    var adList: List<AdContentModel>?,
    jumpTag: String?,
    adEvent: String?,
    eventType: String?
) : AdClickModel(jumpTag, adEvent, eventType), Serializable {

    companion object {
        private const val MAX_LAYOUT_TYPE = 5
    }

    // Comma-separated margin values, read by position below
    private val margins: List<String>
        get() = margin?.split(",") ?: listOf()

    /**
     * Positions run top, bottom, left, right, title, block vertical, block horizontal; "10,20,5"
     * gives top 10, bottom 20, left 5, right 0. A non-integer piece such as " 8" makes toInt
     * throw.
     */
    val top: Int
        get() = margins.getOrNull(0)?.toInt() ?: 0

    val bottom: Int
        get() = margins.getOrNull(1)?.toInt() ?: 0

    val left: Int
        get() = margins.getOrNull(2)?.toInt() ?: 0

    val right: Int
        get() = margins.getOrNull(3)?.toInt() ?: 0

    val titleMargin: Int
        get() = margins.getOrNull(4)?.toInt() ?: 0

    val blockVerticalMargin: Int
        get() = margins.getOrNull(5)?.toInt() ?: 0

    val blockHorizontalMargin: Int
        get() = margins.getOrNull(6)?.toInt() ?: 0

    /**
     * True for any layoutType up to 5, including zero and negative values.
     */
    val isEnableType: Boolean
        get() = layoutType <= MAX_LAYOUT_TYPE

    fun showTitle(): Boolean {
        return showTitle == 1
    }
}
