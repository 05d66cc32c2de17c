/*
 * Describes one entry inside a block's list, parsed by Gson with snake_case keys, and passes its
 * click data to AdClickModel.
 */
package oms.mmc.repository.dto.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class AdContentModel(
    var id: Int,
    @SerializedName("app_id")
    var appId: Int,
    var version: String,
    @SerializedName("section_id")
    var sectionId: Int,
    var img: String?,
    var width: Int,
    var height: Int,
    var title: String,
    var sort: Int,
    var status: Int,
    @SerializedName("version_tag")
    var versionTag: String,
    var extend: String,
    @SerializedName("show_title")
    var showTitle: Int,
    jumpTag: String?,
    adEvent: String?,
    eventType: String?
) : AdClickModel(jumpTag, adEvent, eventType), Serializable {

    /**
     * Only a stored value of exactly 1 shows the title, so 0, 2 or -1 all hide it.
     */
    fun showTitle(): Boolean {
        return showTitle == 1
    }
}
