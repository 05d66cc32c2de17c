/*
 * Payload of BCModel: a nullable BCData list plus a click-intercept code.
 */
package oms.mmc.repository.dto.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class BCTimingModel(@SerializedName("click_intercept") var clickIntercept: Int, var list: List<BCData>?) : Serializable {

    /**
     * True only when the code is 0, not 1.
     */
    fun isClickIntercept() = clickIntercept == 0
}
