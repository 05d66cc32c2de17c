/*
 * Maps the compass module's two data-binding layouts to their binding classes, and maps root-view
 * tags back to layouts. The base fast module's mapper is listed as a dependency so its own layouts
 * resolve there. getDataBinder first turns the layout resource into local number 1 or 2 through
 * LAYOUTS, then checks the root view's tag before building the binding.
 */
package oms.mmc.fslp.compass;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.Collections;
import java.util.List;

import oms.mmc.fslp.compass.binding.BuyCompassBindingImpl;
import oms.mmc.fslp.compass.binding.CompassHelpBindingImpl;

/**
 * The compass shop module's data-binding layouts (the shop and the help page) and their bindings.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    private static final SparseIntArray LAYOUTS = new SparseIntArray(2);

    static {
        LAYOUTS.put(R.layout.activity_buy_compass, 1);
        LAYOUTS.put(R.layout.activity_compass_help, 2);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        return Collections.singletonList(new oms.mmc.fast.DataBinderMapperImpl());
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // SparseIntArray.get gives 0 for a layout not in the table, which falls through to the
        // null return.
        int local = LAYOUTS.get(layoutId);
        Object tag = view.getTag();
        if (local == 1 && "layout/activity_buy_compass_0".equals(tag)) {
            return new BuyCompassBindingImpl(bindingComponent, view);
        }
        if (local == 2 && "layout/activity_compass_help_0".equals(tag)) {
            return new CompassHelpBindingImpl(bindingComponent, view);
        }
        // A layout known here whose root tag doesn't match, for example a null tag, throws instead
        // of returning null.
        if (local > 0) {
            throw new IllegalArgumentException("The tag of layout " + layoutId + " is invalid. Received: " + tag);
        }
        return null;
    }

    /**
     * No layout here is bound from several root views, so this always returns null.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if ("layout/activity_buy_compass_0".equals(tag)) {
            return R.layout.activity_buy_compass;
        }
        // Any other tag gives 0, meaning the tag is unknown to this mapper.
        return "layout/activity_compass_help_0".equals(tag) ? R.layout.activity_compass_help : 0;
    }
}
