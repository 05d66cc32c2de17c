package com.velviria.fengshui.pass.utils;

import oms.mmc.app.baziyunshi.plot.PlotConfig;

/**
 * The daily fortune's week chart: points are the six score levels (1 lowest, 6 highest).
 */
public class YunshiChartDrawer extends PlotConfig {
    public YunshiChartDrawer() {
        maxValue = 6;
    }
}
