package oms.mmc.fast;

/**
 * The ids of the data-binding variables the layouts declare, shared by every binding in the app.
 */
public class BR {
    public static final int _all = 0;
    public static final int activity = 1;
    public static final int adapter = 2;
    public static final int bean = 3;
    public static final int layoutManager = 4;
    public static final int model = 5;
    public static final int title = 6;
    public static final int viewModel = 7;
}
