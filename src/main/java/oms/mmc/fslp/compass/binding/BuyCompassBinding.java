/*
 * Typed handle for the inflated buy-compass layout. The constructor keeps fourteen of the passed
 * views in public fields, for the screen and for BuyCompassBindingImpl, which loads their images
 * and attaches their click listeners. Every other view argument is accepted but not stored.
 * inflate and inflateWithComponent return the layout inflated with no parent, so the caller
 * attaches the root view itself.
 */
package oms.mmc.fslp.compass.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import oms.mmc.fastlist.view.TopBarView;
import oms.mmc.fslp.compass.R;
import oms.mmc.fslp.compass.viewmodel.BuyCompassViewModel;

/**
 * 罗盘购买页（activity_buy_compass）的 DataBinding
 */
public abstract class BuyCompassBinding extends ViewDataBinding {

    /**
     * Receives the constructor's vBackground argument, not a parameter of its own name.
     */
    public final AppCompatImageView vBuyCompassBackground;
    public final AppCompatImageView vBuyCompassPointer;
    public final AppCompatImageView vBuyCompassBottom;
    public final AppCompatImageView vBuyCompassTop;
    public final AppCompatImageView vBuyCompassPan;
    public final AppCompatImageView vBuyCompassPan1;
    public final AppCompatImageView vBuyCompassPan2;
    public final AppCompatImageView vBuyCompassPan3;
    public final AppCompatImageView vBuyCompassPan4;
    public final AppCompatImageView vBuyCompassPan5;
    public final AppCompatImageView vBuyCompassPan6;
    public final AppCompatImageView vBuyCompassPan7;
    public final AppCompatImageView vBuyCompassPan8;
    public final AppCompatImageView vBuyCompassPan9;

    /**
     * Written through the subclass's setViewModel, which also marks the bindings dirty; assigning
     * this field directly would not refresh any view.
     */
    protected BuyCompassViewModel viewModel;

    /**
     * Arguments arrive in the order BuyCompassBindingImpl casts them out of its bindings array, so
     * reordering parameters here means reordering those casts as well. _localFieldCount is the
     * number of observables the subclass tracks: one, the background-URL LiveData.
     */
    protected BuyCompassBinding(Object _bindingComponent, View _root, int _localFieldCount, ConstraintLayout multiImageLayout, AppCompatImageView vBackground, AppCompatImageView vBuyCompassCover, AppCompatTextView vBuyCompassDesc, AppCompatImageView vBuyCompassPointer, AppCompatImageView vBuyCompassBottom, AppCompatImageView vBuyCompassTop, AppCompatImageView vBuyCompassPan, AppCompatImageView vBuyCompassPan1, AppCompatImageView vBuyCompassPan2, AppCompatImageView vBuyCompassPan3, AppCompatImageView vBuyCompassPan4, AppCompatImageView vBuyCompassPan5, AppCompatImageView vBuyCompassPan6, AppCompatImageView vBuyCompassPan7, AppCompatTextView vBuyCompassPan8, ConstraintLayout vBuyCompassList, AppCompatTextView vBuyCompassSanHePan, AppCompatTextView vBuyCompassSanYuanPan, AppCompatImageView vBuyCompassTitle, AppCompatImageView multiImageOne, AppCompatImageView multiImageTwo, ImageView vCompass_List_Img, ImageView vCompass_Subscribe_Btn, ConstraintLayout vPayChoose_Permanent, ConstraintLayout vPayChoose_Subscribe, ImageView vPermanent_Btn, TextView vPermanent_Price_Tv, TextView vPermanent_Tip_Tv, TextView vSubscribe_Price_Tv, TextView vSubscribe_Tip_Tv, Group vSubscribeUnlockGroup, TopBarView vTopBarView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.vBuyCompassBackground = vBackground;
        this.vBuyCompassPointer = vBuyCompassPointer;
        this.vBuyCompassBottom = vBuyCompassBottom;
        this.vBuyCompassTop = vBuyCompassTop;
        this.vBuyCompassPan = vBuyCompassPan;
        this.vBuyCompassPan1 = vBuyCompassPan1;
        this.vBuyCompassPan2 = vBuyCompassPan2;
        this.vBuyCompassPan3 = vBuyCompassPan3;
        this.vBuyCompassPan4 = vBuyCompassPan4;
        this.vBuyCompassPan5 = vBuyCompassPan5;
        this.vBuyCompassPan6 = vBuyCompassPan6;
        this.vBuyCompassPan7 = vBuyCompassPan7;
        // The AppCompatTextView passed as vBuyCompassPan8 is dropped. The field of that name takes
        // multiImageOne, and vBuyCompassPan9 takes multiImageTwo.
        this.vBuyCompassPan8 = multiImageOne;
        this.vBuyCompassPan9 = multiImageTwo;
    }

    @Deprecated
    public static BuyCompassBinding inflateWithComponent(LayoutInflater inflater, Object component) {
        // Inflates activity_buy_compass with a null parent and attachToParent false. The cast
        // holds only when that layout is a data-binding layout that generates this class.
        return (BuyCompassBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_buy_compass, null, false, component);
    }

    public static BuyCompassBinding inflate(LayoutInflater inflater) {
        // Passes the default DataBindingComponent from DataBindingUtil.
        return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
    }
}
