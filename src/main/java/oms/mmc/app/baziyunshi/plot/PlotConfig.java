package oms.mmc.app.baziyunshi.plot;

/**
 * Style of the fortune charts.
 */
public class PlotConfig {
    public int lineColor = 0xFFC0392B;
    public int gridColor = 0xFFE0D6C8;
    public float lineWidth = 3f;
    /** The value drawn at the top of the chart. */
    public int maxValue = 100;
}
