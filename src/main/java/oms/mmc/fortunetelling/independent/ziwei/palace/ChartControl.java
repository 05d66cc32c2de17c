package oms.mmc.fortunetelling.independent.ziwei.palace;

/**
 * Taps on the yearly chart.
 */
public final class ChartControl {

    private ChartControl() {
    }

    public interface ControlListener {
        /** @param flag the branch of the tapped palace, -1 for the centre */
        void onStateChanged(int flag);
    }
}
