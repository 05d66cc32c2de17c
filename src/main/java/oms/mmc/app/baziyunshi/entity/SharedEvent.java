package oms.mmc.app.baziyunshi.entity;

/**
 * Asks the page at {@code position} to share itself.
 */
public class SharedEvent {
    public final int position;

    public SharedEvent(int position) {
        this.position = position;
    }
}
