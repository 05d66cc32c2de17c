/*
 * Typed handle for the inflated compass help layout. The constructor receives the intro sections,
 * the banner and the top bar but keeps none of them in fields. inflate returns the layout with no
 * parent attached.
 */
package oms.mmc.fslp.compass.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velviria.fengshui.pass.view.AdConfigImageView;

import oms.mmc.fastlist.view.TopBarView;
import oms.mmc.fslp.compass.R;
import oms.mmc.fslp.compass.viewmodel.CompassHelpViewModel;

/**
 * 罗盘帮助页（activity_compass_help）的 DataBinding
 */
public abstract class CompassHelpBinding extends ViewDataBinding {

    /**
     * Declared for the subclass; nothing in this class reads or writes it.
     */
    protected CompassHelpViewModel viewModel;

    protected CompassHelpBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout pointerIntroductionLayout,LinearLayout panIntroductionLayout,LinearLayout materialIntroductionLayout, AdConfigImageView bannerImage, TopBarView topBarView) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    @Deprecated
    public static CompassHelpBinding inflateWithComponent(LayoutInflater inflater, Object component) {
        // Inflates activity_compass_help unattached; the cast holds only when that layout
        // generates this binding class.
        return (CompassHelpBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_compass_help, null, false, component);
    }

    public static CompassHelpBinding inflate(LayoutInflater inflater) {
        return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
    }
}
