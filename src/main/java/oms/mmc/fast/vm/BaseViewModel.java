package oms.mmc.fast.vm;

import android.app.Activity;

import androidx.lifecycle.ViewModel;

import java.lang.ref.WeakReference;

/**
 * View-model base: keeps the screen it serves (weakly) so that its work can reach a context.
 */
public class BaseViewModel extends ViewModel {
    private WeakReference<Activity> activity = new WeakReference<>(null);

    public void bindActivity(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    public Activity getContext() {
        return activity.get();
    }
}
