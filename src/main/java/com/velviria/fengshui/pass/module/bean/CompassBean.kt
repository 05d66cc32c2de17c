/*
 * Holds one compass entry with its id, title, type, image and tag.
 */
package com.velviria.fengshui.pass.module.bean

import java.io.Serializable

data class CompassBean(
    var id: Int,
    var title: String,
    var type: String,
    var img: String,
    var tag: String
) : Serializable
