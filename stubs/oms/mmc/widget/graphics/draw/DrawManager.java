// Stand-in for the maker's chart drawing widget (not served here): the parameters and style of a SimpleAnimView's chart.
package oms.mmc.widget.graphics.draw;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

import oms.mmc.app.baziyunshi.plot.PlotConfig;

public class DrawManager {

    private final View view;
    private final Map<String, Object> params = new HashMap<>();
    private PlotConfig config;

    public DrawManager(View view) {
        this.view = view;
    }

    public void clear() {
        config = null;
        view.invalidate();
    }

    public void clearParams() {
        params.clear();
    }

    public void clearData() {
        params.clear();
    }

    public void putData(String key, Object value) {
        params.put(key, value);
    }

    /** Draws the chart in the given style. */
    public void draw(PlotConfig drawer) {
        setPlotConfig(drawer);
    }

    public void setParam(String key, Object value) {
        params.put(key, value);
    }

    public void putParam(String key, Object value) {
        params.put(key, value);
    }

    public Object getParam(String key) {
        return params.get(key);
    }

    /** Sets the style and draws the chart. */
    public void setPlotConfig(PlotConfig config) {
        this.config = config;
        view.invalidate();
    }

    public PlotConfig getPlotConfig() {
        return config;
    }
}
