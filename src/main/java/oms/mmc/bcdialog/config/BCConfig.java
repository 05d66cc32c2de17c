package oms.mmc.bcdialog.config;

/**
 * How a BCDialog behaves: whether clicks on it are intercepted (the server's flag, on when unset),
 * and the hooks told when the dialog is created and shown.
 */
public class BCConfig {
    private boolean clickIntercept = true;

    public void setClickIntercept(boolean clickIntercept) {
        this.clickIntercept = clickIntercept;
    }

    public boolean isClickIntercept() {
        return clickIntercept;
    }

    public void onCreateDialog() {
    }

    public void onShowDialog() {
    }
}
