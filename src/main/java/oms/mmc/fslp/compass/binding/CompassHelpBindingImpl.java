/*
 * Binds the compass help page: three image views take their pictures from three live-data
 * addresses on the view model, and the five views with ids go to the base class. A new model
 * variable or a change in any of the three live values sets the dirty flag and leads to a rebind.
 * executeBindings then clears the flag, registers each live value as local field 0, 1 or 2, and
 * loads that value's current address into the matching image. The dirty flag is read and written
 * only while synchronized on the binding itself.
 */
package oms.mmc.fslp.compass.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.MutableLiveData;

import com.velviria.fengshui.pass.view.AdConfigImageView;

import oms.mmc.fast.BR;
import oms.mmc.fast.ui.ViewExtKt;
import oms.mmc.fastlist.view.TopBarView;
import oms.mmc.fslp.compass.R;
import oms.mmc.fslp.compass.viewmodel.CompassHelpViewModel;

/**
 * Binding of activity_compass_help: the pictures of the pointer, the pan and the material sections
 * follow the view model's three compass image addresses (local fields 0, 1 and 2).
 */
public class CompassHelpBindingImpl extends CompassHelpBinding {
    /**
     * These views fill slots 4 to 8 of the mapped bindings array. Slots 1 to 3 hold the three
     * images read in the constructor.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.vHelpPointerLayout, 4);
        sViewsWithIds.put(R.id.vHelpPanLayout, 5);
        sViewsWithIds.put(R.id.vHelpMaterialLayout, 6);
        sViewsWithIds.put(R.id.vHelpAdBanner, 7);
        sViewsWithIds.put(R.id.vTopBarView, 8);
    }

    /**
     * Index i pairs with local field i and with the i-th address in executeBindings: the first,
     * second and seventh compass url.
     */
    private final ImageView[] images = new ImageView[3];
    private long dirtyFlags;

    public CompassHelpBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 9 is the size of the bindings array, enough for indices 0 to 8.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
    }

    private CompassHelpBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the number of local observable fields, matching the three live values registered in
        // executeBindings.
        super(bindingComponent, root, 3, (LinearLayout) bindings[4], (LinearLayout) bindings[5],
                (LinearLayout) bindings[6], (AdConfigImageView) bindings[7], (TopBarView) bindings[8]);
        // The layout tags that let mapBindings find these views are cleared before setRootTag
        // stores the binding on the root.
        root.setTag(null);
        for (int i = 0; i < images.length; i++) {
            images[i] = (ImageView) bindings[i + 1];
            images[i].setTag(null);
        }
        setRootTag(root);
        // Marks everything dirty so the first pass runs even before a model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // One flag value covers every change; there is no per-field bit, so any change rebinds
            // all three images.
            dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The model is accepted under either of two variable ids. A value that is not a
        // CompassHelpViewModel throws ClassCastException.
        if (BR.viewModel != variableId && BR.model != variableId) {
            return false;
        }
        viewModel = (CompassHelpViewModel) variable;
        invalidateAll();
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized (this) {
            // Any field's change schedules a full rebind. Returning true tells the base class to
            // request it.
            dirtyFlags = 1;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // The flag is cleared before the model is read, so a change arriving during the bind
            // sets it again and causes another pass.
            dirtyFlags = 0;
        }
        CompassHelpViewModel model = viewModel;
        if (model == null) {
            // With no model, the images keep their last pictures and the earlier live-value
            // registrations stay in place.
            return;
        }
        MutableLiveData<?>[] urls = {model.getFirstCompassUrl(), model.getSecondCompassUrl(), model.getSeventhCompassUrl()};
        for (int i = 0; i < urls.length; i++) {
            // Registering here ties fields 0 to 2 to the current model's live values, replacing
            // those of any earlier model.
            updateLiveDataRegistration(i, urls[i]);
            ViewExtKt.loadImage(images[i], model.getContext(), (String) urls[i].getValue(), 0);
        }
    }
}
