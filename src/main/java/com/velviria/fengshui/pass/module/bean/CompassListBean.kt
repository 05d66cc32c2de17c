/*
 * Wraps a mutable list of CompassBean entries as one serializable payload.
 */
package com.velviria.fengshui.pass.module.bean

import java.io.Serializable

data class CompassListBean(
    var data: MutableList<CompassBean>
) : Serializable
