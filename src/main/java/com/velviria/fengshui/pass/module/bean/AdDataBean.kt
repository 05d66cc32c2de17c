package com.velviria.fengshui.pass.module.bean

import java.io.Serializable

/**
　　 * @ClassName：AdDataBean
　　 */
data class AdDataBean(
    var data: MutableList<AdBlockBean>
) : Serializable
