package oms.mmc.fortunetelling.independent.ziwei.config;

/**
 * The ziwei module's shared settings: its one pay handler.
 */
public final class FeatureConfig {

    private static final PayHandler PAY_HANDLER = new PayHandler();

    private FeatureConfig() {
    }

    public static PayHandler getPayHandler() {
        return PAY_HANDLER;
    }
}
