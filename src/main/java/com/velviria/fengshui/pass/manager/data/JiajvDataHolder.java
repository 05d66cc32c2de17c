package com.velviria.fengshui.pass.manager.data;

import com.velviria.fengshui.pass.module.bean.JiajvBean;
import com.velviria.huangli.impl.CarouselItemListBean;

import java.util.List;

/** The house data shared by the room pages: remedies and taboos, and the ask-a-master banners. */
public class JiajvDataHolder {
    public static JiajvBean jiajvBean;
    public static List<CarouselItemListBean.CarouselItemBean> bannerList;
}
