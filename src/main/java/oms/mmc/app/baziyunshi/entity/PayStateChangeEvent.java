package oms.mmc.app.baziyunshi.entity;

/**
 * A paid state changed, or (isGoPay) the user asked to pay for the year {@code year}.
 */
public class PayStateChangeEvent {
    public int year;
    public boolean isGoPay;

    public PayStateChangeEvent() {
    }

    public PayStateChangeEvent(int year) {
        this.year = year;
    }
}
