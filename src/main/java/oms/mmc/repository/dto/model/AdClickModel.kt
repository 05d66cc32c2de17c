package oms.mmc.repository.dto.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * What tapping a block or an entry opens: jumpTag is the module action or web address, eventType
 * its kind ("model", "url", "internal-url") and adEvent the event counted on the tap.
 */
open class AdClickModel(
    @SerializedName("content")
    var jumpTag: String?,
    @SerializedName("track_point")
    var adEvent: String?,
    @SerializedName("content_type")
    var eventType: String?
) : Serializable {

    val trackPoint: String?
        get() = adEvent
}
