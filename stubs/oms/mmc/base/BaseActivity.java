// Stand-in for the maker's base SDK (not served here): a pay "version" object working for one activity and reporting to its PayListener.
package oms.mmc.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import oms.mmc.pay.PayListener;

public class BaseActivity {
    private Activity activity;
    private PayListener payListener;

    public void attach(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public Context getContext() {
        return activity;
    }

    public void restoreState(Bundle savedInstanceState) {
    }

    public void setPayListener(PayListener listener) {
        payListener = listener;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onDestroy() {
    }

    protected void notifyPaySuccess(String action) {
        if (payListener != null) payListener.onPaySuccess(action);
    }

    protected void notifyPayCancel() {
        if (payListener != null) payListener.onPayCancel();
    }

    protected void notifyPayFailure() {
        if (payListener != null) payListener.onPayFailed();
    }
}
