/*
 * Wraps the list of blocks parsed from a response.
 */
package oms.mmc.repository.dto.model

import java.io.Serializable

data class AdDataModel(
    var data: List<AdBlockModel>
) : Serializable
