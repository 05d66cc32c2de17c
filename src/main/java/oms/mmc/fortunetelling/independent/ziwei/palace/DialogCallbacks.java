package oms.mmc.fortunetelling.independent.ziwei.palace;

/**
 * Taps on the monthly chart.
 */
public final class DialogCallbacks {

    private DialogCallbacks() {
    }

    public interface ControlListener {
        /** @param position the branch of the tapped palace, -1 for the centre */
        void onAreaClick(int position);
    }
}
