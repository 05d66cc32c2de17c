/*
 * Wraps the inflated bazi_new_main root so callers reach it through the ViewBinding interface; no
 * child views are looked up or kept.
 */
package oms.mmc.app.baziyunshi.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.viewbinding.ViewBinding;

import oms.mmc.app.baziyunshi.R;

/**
 * View binding of layout bazi_new_main.
 */
public class BaziNewMainBinding implements ViewBinding {

    private final View root;

    private BaziNewMainBinding(View root) {
        this.root = root;
    }

    /**
     * Inflates with no parent and no attach, so the root gets layout params only when the caller
     * adds it to a container.
     */
    public static BaziNewMainBinding inflate(LayoutInflater inflater) {
        return new BaziNewMainBinding(inflater.inflate(R.layout.bazi_new_main, null, false));
    }

    @Override
    public View getRoot() {
        return root;
    }
}
