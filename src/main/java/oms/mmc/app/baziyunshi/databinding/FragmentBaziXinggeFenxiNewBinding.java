/*
 * Inflates fragment_bazi_xingge_fenxi_new and keeps direct references to its lock layout, buy
 * button, content layout and the three text views for traits, strengths and weaknesses. The layout
 * declares no variables, so every data-binding hook here is empty or returns false, and callers
 * set visibility and texts on the fields themselves.
 */
package oms.mmc.app.baziyunshi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import oms.mmc.app.baziyunshi.R;

/**
 * Binding of layout fragment_bazi_xingge_fenxi_new (no variables).
 */
public class FragmentBaziXinggeFenxiNewBinding extends ViewDataBinding {

    public final View vXingGeLockLayout;
    public final Button vXingGeBuyBtn;
    public final View vXingGeContentLayout;
    public final TextView vXingGeTeDianTv;
    public final TextView vXingGeYouDianTv;
    public final TextView vXingGeQueDianTv;

    /**
     * Each field comes from findViewById on the root, so a field is null when its id is missing
     * from the layout; the 0 passed up means the binding observes no fields.
     */
    public FragmentBaziXinggeFenxiNewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        vXingGeLockLayout = root.findViewById(R.id.vXingGe_LockLayout);
        vXingGeBuyBtn = root.findViewById(R.id.vXingGe_BuyBtn);
        vXingGeContentLayout = root.findViewById(R.id.vXingGe_ContentLayout);
        vXingGeTeDianTv = root.findViewById(R.id.vXingGe_TeDianTv);
        vXingGeYouDianTv = root.findViewById(R.id.vXingGe_YouDianTv);
        vXingGeQueDianTv = root.findViewById(R.id.vXingGe_QueDianTv);
    }

    /**
     * Passes a null binding component and no parent, leaving the caller to attach the root.
     */
    public static FragmentBaziXinggeFenxiNewBinding inflate(LayoutInflater inflater) {
        return new FragmentBaziXinggeFenxiNewBinding(null, inflater.inflate(R.layout.fragment_bazi_xingge_fenxi_new, null, false));
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
