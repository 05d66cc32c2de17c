package oms.mmc.fortunetelling.independent.ziwei.config;

import oms.mmc.fortunetelling.independent.ziwei.provider.PayLauncher;

/**
 * Holds what the floating button of the ziwei screens launches.
 */
public class PayHandler {

    private PayLauncher payLauncher;

    public PayLauncher getPayLauncher() {
        return payLauncher;
    }

    public void setPayLauncher(PayLauncher payLauncher) {
        this.payLauncher = payLauncher;
    }
}
