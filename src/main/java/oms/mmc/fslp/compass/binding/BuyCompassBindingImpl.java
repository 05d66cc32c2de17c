/*
 * Connects the buy-compass screen to a BuyCompassViewModel. setViewModel, invalidateAll and
 * changes of the background-URL LiveData each set a bit in dirtyFlags and request a rebind.
 * executeBindings later takes and clears those bits under the lock, reads the fourteen compass
 * image URLs and the background URL from the model, and loads them into the views. On a full pass
 * it also attaches sixteen ClickListener instances. Each click comes back through onClick with its
 * listener id, which either selects the compass at a fixed list index or starts a payment on the
 * model.
 */
package oms.mmc.fslp.compass.binding;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.velviria.fengshui.pass.module.bean.CompassBean;

import java.util.List;

import oms.mmc.fast.ui.ViewExtKt;
import oms.mmc.fastlist.view.TopBarView;
import oms.mmc.fast.BR;
import oms.mmc.fslp.compass.R;
import oms.mmc.fslp.compass.generated.callback.ClickListener;
import oms.mmc.fslp.compass.viewmodel.BuyCompassViewModel;

/**
 * Implements ClickCallback so that each ClickListener built in the constructor forwards its view's
 * clicks to onClick with the fixed id it was created with.
 */
public class BuyCompassBindingImpl extends BuyCompassBinding implements ClickListener.ClickCallback {

    /**
     * Null because this layout includes no other layouts.
     */
    private static final IncludedLayouts sIncludes = null;

    /**
     * Maps ids of views that carry no binding expressions to their slots 18 to 36 in the bindings
     * array. Slots 0 to 17 hold the tagged views that the expressions touch.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.vTopBarView, 18);
        sViewsWithIds.put(R.id.vBuyCompassTitle, 19);
        sViewsWithIds.put(R.id.vBuyCompassDesc, 20);
        sViewsWithIds.put(R.id.vBuyCompassCover, 21);
        sViewsWithIds.put(R.id.vBuyCompassJiaZhaiPanText, 22);
        sViewsWithIds.put(R.id.vBuyCompassSanYuanPanText, 23);
        sViewsWithIds.put(R.id.vBuyCompassSanHePanText, 24);
        sViewsWithIds.put(R.id.multiImageLayout, 25);
        sViewsWithIds.put(R.id.vCompass_List_Img, 26);
        sViewsWithIds.put(R.id.vSubscribeUnlockGroup, 27);
        sViewsWithIds.put(R.id.vPayChoose_Subscribe, 28);
        sViewsWithIds.put(R.id.vCompass_Subscribe_Btn, 29);
        sViewsWithIds.put(R.id.vSubscribe_Price_Tv, 30);
        sViewsWithIds.put(R.id.vSubscribe_Tip_Tv, 31);
        sViewsWithIds.put(R.id.vPayChoose_Permanent, 32);
        sViewsWithIds.put(R.id.vPermanent_Btn, 33);
        sViewsWithIds.put(R.id.vPermanent_Price_Tv, 34);
        sViewsWithIds.put(R.id.vPermanent_Tip_Tv, 35);
        sViewsWithIds.put(R.id.vBuyCompassList, 36);
    }
    // views
    private final AppCompatImageView imageOne;
    /**
     * Like imageOne (slot 2), imageTwo (slot 3) and imageThree (slot 4) are private here, unlike
     * the views kept in BuyCompassBinding.
     */
    private final AppCompatImageView imageTwo;
    private final AppCompatImageView imageThree;

    /**
     * Slot 0, the layout root; its binding tag is cleared in the constructor, and setRootTag marks
     * the root instead.
     */
    private final ConstraintLayout rootLayout;

    // listeners
    private final android.view.View.OnClickListener clickListener15;
    /**
     * Each listener's number is the sourceId that onClick receives. Ids 1 to 14 pick a compass; 15
     * and 16 start a payment.
     */
    private final android.view.View.OnClickListener clickListener2;
    private final android.view.View.OnClickListener clickListener16;
    private final android.view.View.OnClickListener clickListener9;
    private final android.view.View.OnClickListener clickListener1;
    private final android.view.View.OnClickListener clickListener13;
    private final android.view.View.OnClickListener clickListener8;
    private final android.view.View.OnClickListener clickListener14;
    private final android.view.View.OnClickListener clickListener7;
    private final android.view.View.OnClickListener clickListener11;
    private final android.view.View.OnClickListener clickListener6;
    private final android.view.View.OnClickListener clickListener12;
    private final android.view.View.OnClickListener clickListener5;
    private final android.view.View.OnClickListener clickListener4;
    private final android.view.View.OnClickListener clickListener10;
    private final android.view.View.OnClickListener clickListener3;

    /**
     * Bit 0x1 means the background-URL LiveData changed, 0x2 means a new view model, and 0x4 means
     * a full refresh that also attaches the listeners. The field starts at -1, so the binding
     * reports pending work until the constructor's invalidateAll narrows it to 4. Every access
     * goes through synchronized (this).
     */
    private long dirtyFlags = -1;

    public BuyCompassBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 37 is the size of the bindings array: eighteen tagged views in slots 0 to 17 plus
        // nineteen id-only views in slots 18 to 36.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 37, sIncludes, sViewsWithIds));
    }

    private BuyCompassBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 1 gives this binding a single observed slot, used for the
        // background-URL LiveData. Slot 22 goes in as the vBuyCompassPan8 text view, while slots
        // 17 and 16 go in as multiImageOne and multiImageTwo, which become the fields
        // vBuyCompassPan8 and vBuyCompassPan9.
        super(bindingComponent, root, 1, (ConstraintLayout) bindings[25], (AppCompatImageView) bindings[1], (AppCompatImageView) bindings[21], (AppCompatTextView) bindings[20], (AppCompatImageView) bindings[5], (AppCompatImageView) bindings[14], (AppCompatImageView) bindings[15], (AppCompatImageView) bindings[6], (AppCompatImageView) bindings[7], (AppCompatImageView) bindings[8], (AppCompatImageView) bindings[9], (AppCompatImageView) bindings[10], (AppCompatImageView) bindings[11], (AppCompatImageView) bindings[12], (AppCompatImageView) bindings[13], (AppCompatTextView) bindings[22], (ConstraintLayout) bindings[36], (AppCompatTextView) bindings[24], (AppCompatTextView) bindings[23], (AppCompatImageView) bindings[19], (AppCompatImageView) bindings[17], (AppCompatImageView) bindings[16], (ImageView) bindings[26], (ImageView) bindings[29], (ConstraintLayout) bindings[32], (ConstraintLayout) bindings[28], (ImageView) bindings[33], (TextView) bindings[34], (TextView) bindings[35], (TextView) bindings[30], (TextView) bindings[31], (Group) bindings[27], (TopBarView) bindings[18]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        // mapBindings found the bound views by their binding tags; each tag is cleared once its
        // view sits in a field.
        this.rootLayout.setTag(null);
        this.imageOne = (AppCompatImageView) bindings[2];
        this.imageOne.setTag(null);
        this.imageTwo = (AppCompatImageView) bindings[3];
        this.imageTwo.setTag(null);
        this.imageThree = (AppCompatImageView) bindings[4];
        this.imageThree.setTag(null);
        this.vBuyCompassBackground.setTag(null);
        this.vBuyCompassPointer.setTag(null);
        this.vBuyCompassBottom.setTag(null);
        this.vBuyCompassTop.setTag(null);
        this.vBuyCompassPan.setTag(null);
        this.vBuyCompassPan1.setTag(null);
        this.vBuyCompassPan2.setTag(null);
        this.vBuyCompassPan3.setTag(null);
        this.vBuyCompassPan4.setTag(null);
        this.vBuyCompassPan5.setTag(null);
        this.vBuyCompassPan6.setTag(null);
        this.vBuyCompassPan7.setTag(null);
        this.vBuyCompassPan8.setTag(null);
        this.vBuyCompassPan9.setTag(null);
        // Ties the root to this binding so that DataBindingUtil.getBinding(root) can find it.
        setRootTag(root);
        // listeners
        clickListener15 = new ClickListener(this, 15);
        clickListener2 = new ClickListener(this, 2);
        clickListener16 = new ClickListener(this, 16);
        clickListener9 = new ClickListener(this, 9);
        clickListener1 = new ClickListener(this, 1);
        clickListener13 = new ClickListener(this, 13);
        clickListener8 = new ClickListener(this, 8);
        clickListener14 = new ClickListener(this, 14);
        clickListener7 = new ClickListener(this, 7);
        clickListener11 = new ClickListener(this, 11);
        clickListener6 = new ClickListener(this, 6);
        clickListener12 = new ClickListener(this, 12);
        clickListener5 = new ClickListener(this, 5);
        clickListener4 = new ClickListener(this, 4);
        clickListener10 = new ClickListener(this, 10);
        clickListener3 = new ClickListener(this, 3);
        // Runs last, after every listener exists, because the first executeBindings pass attaches
        // all of them.
        invalidateAll();
    }

    /**
     * Sets only bit 0x4 and replaces any pending bits. 0x4 is part of every mask executeBindings
     * tests, so the next pass rereads all model values, reloads every image and reattaches the
     * listeners.
     */
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True from construction until a bind pass clears the flags, and true again after
        // setViewModel, invalidateAll or an observed change.
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // viewModel is the only variable of this layout (the screen hands it in as its model). Any
        // other id returns false so the caller knows it was not applied.
        if (BR.viewModel == variableId || BR.model == variableId) {
            // The cast throws ClassCastException when the value is not a BuyCompassViewModel. Null
            // is accepted and clears the model.
            setViewModel((BuyCompassViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(BuyCompassViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            // Bit 0x2 makes the next pass reload the fourteen compass images and the background
            // and re-register the LiveData slot, but it leaves the click listeners alone.
            dirtyFlags |= 0x2L;
        }
        // Notifies callbacks registered on this binding that BR.viewModel changed; requestRebind
        // then schedules executeBindings.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is registered, by updateLiveDataRegistration(0, ...) in executeBindings. Any
        // other slot returns false and causes no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeTitle((MutableLiveData<String>) object, fieldId);
        }
        return false;
    }
    /**
     * Field 0 here is viewModel.getImgUrlLiveData(). A change of its value (BR._all) marks bit 0x1 and
     * returns true, which reloads the background. Other field ids leave the flags untouched.
     */
    private boolean onChangeTitle(MutableLiveData<String> Title, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and zeroing the flags inside the lock means that a change arriving while
            // this pass runs sets fresh bits and gets its own pass, instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String viewModelCompassImgUrl10 = null;
        String viewModelCompassImgUrl4 = null;
        String viewModelCompassImgUrl6 = null;
        String viewModelCompassImgUrl12 = null;
        String viewModelCompassImgUrl8 = null;
        String viewModelCompassImgUrl1 = null;
        String viewModelCompassImgUrl5 = null;
        String viewModelCompassImgUrl11 = null;
        String viewModelCompassImgUrl3 = null;
        String viewModelCompassImgUrl7 = null;
        String viewModelCompassImgUrl13 = null;
        String viewModelCompassImgUrl0 = null;
        String viewModelCompassImgUrl9 = null;
        String viewModelCompassImgUrl2 = null;
        Context viewModelContext = null;
        String imgUrlValue = null;
        BuyCompassViewModel viewModelValue = viewModel;
        LiveData<String> imgUrlLiveData = null;

        // Mask 7 covers every bit, so the context and the background LiveData are read on any
        // pass. The URL reads below need bit 0x2 or 0x4, so a LiveData-only change (bit 0x1)
        // leaves the compass images as they were.
        if ((dirtyFlags & 7) != 0) {

                if ((dirtyFlags & 6) != 0) {
                    // With no view model, all fourteen URLs and the context stay null and are
                    // passed to loadImage that way.
                    if (viewModelValue != null) {
                        // read viewModel.getCompassImgUrl(10)
                        viewModelCompassImgUrl10 = viewModelValue.getCompassImgUrl(10);
                        // read viewModel.getCompassImgUrl(4)
                        viewModelCompassImgUrl4 = viewModelValue.getCompassImgUrl(4);
                        // read viewModel.getCompassImgUrl(6)
                        viewModelCompassImgUrl6 = viewModelValue.getCompassImgUrl(6);
                        // read viewModel.getCompassImgUrl(12)
                        viewModelCompassImgUrl12 = viewModelValue.getCompassImgUrl(12);
                        // read viewModel.getCompassImgUrl(8)
                        viewModelCompassImgUrl8 = viewModelValue.getCompassImgUrl(8);
                        // read viewModel.getCompassImgUrl(1)
                        viewModelCompassImgUrl1 = viewModelValue.getCompassImgUrl(1);
                        // read viewModel.getCompassImgUrl(5)
                        viewModelCompassImgUrl5 = viewModelValue.getCompassImgUrl(5);
                        // read viewModel.getCompassImgUrl(11)
                        viewModelCompassImgUrl11 = viewModelValue.getCompassImgUrl(11);
                        // read viewModel.getCompassImgUrl(3)
                        viewModelCompassImgUrl3 = viewModelValue.getCompassImgUrl(3);
                        // read viewModel.getCompassImgUrl(7)
                        viewModelCompassImgUrl7 = viewModelValue.getCompassImgUrl(7);
                        // read viewModel.getCompassImgUrl(13)
                        viewModelCompassImgUrl13 = viewModelValue.getCompassImgUrl(13);
                        // read viewModel.getCompassImgUrl(0)
                        viewModelCompassImgUrl0 = viewModelValue.getCompassImgUrl(0);
                        // read viewModel.getCompassImgUrl(9)
                        viewModelCompassImgUrl9 = viewModelValue.getCompassImgUrl(9);
                        // read viewModel.getCompassImgUrl(2)
                        viewModelCompassImgUrl2 = viewModelValue.getCompassImgUrl(2);
                    }
                }

            if (viewModelValue != null) {
                // read viewModel.getContext()
                viewModelContext = viewModelValue.getContext();
                // read viewModel.getImgUrlLiveData()
                imgUrlLiveData = viewModelValue.getImgUrlLiveData();
            }

            // Observes the current LiveData in slot 0 and drops the observer on an earlier,
            // different one; with a null model this only unregisters. Value changes arrive through
            // onFieldChange as bit 0x1, which requires the binding to have a lifecycle owner.
            updateLiveDataRegistration(0, imgUrlLiveData);


            if (imgUrlLiveData != null) {
                // read viewModel.getImgUrlLiveData().getValue()
                imgUrlValue = imgUrlLiveData.getValue();
            }
        }
        // Runs only on a full refresh, so the sixteen listeners are attached on the first pass and
        // after each invalidateAll, not on setViewModel.
        if ((dirtyFlags & 4) != 0) {

            ViewExtKt.setOnClickListener(this.imageOne, this.clickListener1);
            ViewExtKt.setOnClickListener(this.imageTwo, this.clickListener2);
            ViewExtKt.setOnClickListener(this.imageThree, this.clickListener3);
            ViewExtKt.setOnClickListener(this.vBuyCompassPointer, this.clickListener4);
            ViewExtKt.setOnClickListener(this.vBuyCompassBottom, this.clickListener13);
            ViewExtKt.setOnClickListener(this.vBuyCompassTop, this.clickListener14);
            ViewExtKt.setOnClickListener(this.vBuyCompassPan, this.clickListener5);
            ViewExtKt.setOnClickListener(this.vBuyCompassPan1, this.clickListener6);
            ViewExtKt.setOnClickListener(this.vBuyCompassPan2, this.clickListener7);
            ViewExtKt.setOnClickListener(this.vBuyCompassPan3, this.clickListener8);
            ViewExtKt.setOnClickListener(this.vBuyCompassPan4, this.clickListener9);
            ViewExtKt.setOnClickListener(this.vBuyCompassPan5, this.clickListener10);
            ViewExtKt.setOnClickListener(this.vBuyCompassPan6, this.clickListener11);
            ViewExtKt.setOnClickListener(this.vBuyCompassPan7, this.clickListener12);
            // Pan8 gets listener 16 and Pan9 gets listener 15. These start the payment (Alipay and
            // WeChat Pay) instead of selecting from the list.
            ViewExtKt.setOnClickListener(this.vBuyCompassPan8, this.clickListener16);
            ViewExtKt.setOnClickListener(this.vBuyCompassPan9, this.clickListener15);
        }
        // Each view loads the URL at the same list index that onClick selects for it. For example,
        // imageOne shows getCompassImgUrl(4) and a tap on it selects entry 4; the pointer shows 0
        // and selects 0. Keeping both tables in step keeps the picture and the chosen compass the
        // same.
        if ((dirtyFlags & 6) != 0) {

            ViewExtKt.loadImage(this.imageOne, viewModelContext, viewModelCompassImgUrl4, 0);
            ViewExtKt.loadImage(this.imageTwo, viewModelContext, viewModelCompassImgUrl2, 0);
            ViewExtKt.loadImage(this.imageThree, viewModelContext, viewModelCompassImgUrl1, 0);

            ViewExtKt.loadImage(this.vBuyCompassPointer, viewModelContext, viewModelCompassImgUrl0, 0);
            ViewExtKt.loadImage(this.vBuyCompassBottom, viewModelContext, viewModelCompassImgUrl12, 0);
            ViewExtKt.loadImage(this.vBuyCompassTop, viewModelContext, viewModelCompassImgUrl13, 0);
            ViewExtKt.loadImage(this.vBuyCompassPan, viewModelContext, viewModelCompassImgUrl3, 0);

            ViewExtKt.loadImage(this.vBuyCompassPan1, viewModelContext, viewModelCompassImgUrl5, 0);
            ViewExtKt.loadImage(this.vBuyCompassPan2, viewModelContext, viewModelCompassImgUrl6, 0);
            ViewExtKt.loadImage(this.vBuyCompassPan3, viewModelContext, viewModelCompassImgUrl7, 0);
            ViewExtKt.loadImage(this.vBuyCompassPan4, viewModelContext, viewModelCompassImgUrl8, 0);
            ViewExtKt.loadImage(this.vBuyCompassPan5, viewModelContext, viewModelCompassImgUrl9, 0);
            ViewExtKt.loadImage(this.vBuyCompassPan6, viewModelContext, viewModelCompassImgUrl10, 0);
            ViewExtKt.loadImage(this.vBuyCompassPan7, viewModelContext, viewModelCompassImgUrl11, 0);

        }
        // The background reloads on every pass, including a LiveData-only change, from the value
        // read at the start of this pass.
        if ((dirtyFlags & 7) != 0) {

            ViewExtKt.loadImage(this.vBuyCompassBackground, viewModelContext, imgUrlValue, 0);
        }
    }
    // callback impls
    @Override
    public final void onClick(int sourceId, android.view.View callbackArg_0) {
        // Read once, so the whole click works against a single model.
        BuyCompassViewModel viewModelValue = viewModel;
        // position in viewModel.getCompassList() picked by this click
        int compassIndex;

        // Ids 1 to 14 only choose an index and fall through to the lookup below. Ids 15 and 16 and
        // unknown ids return inside the switch.
        switch (sourceId) {
            case 1:
                // Listener 1 sits on imageOne, whose picture is getCompassImgUrl(4), so it selects
                // entry 4.
                compassIndex = 4;
                break;
            case 2:
                compassIndex = 2;
                break;
            case 3:
                compassIndex = 1;
                break;
            case 4:
                // Listener 4 is on the pointer, which shows getCompassImgUrl(0).
                compassIndex = 0;
                break;
            case 5:
                compassIndex = 3;
                break;
            // Ids 6 to 12 belong to vBuyCompassPan1 through vBuyCompassPan7 and map to the id
            // minus one, 5 to 11, the same indexes their images come from.
            case 6:
                compassIndex = 5;
                break;
            case 7:
                compassIndex = 6;
                break;
            case 8:
                compassIndex = 7;
                break;
            case 9:
                compassIndex = 8;
                break;
            case 10:
                compassIndex = 9;
                break;
            case 11:
                compassIndex = 10;
                break;
            case 12:
                compassIndex = 11;
                break;
            // Ids 13 and 14 are on the bottom and top layers, which show images 12 and 13.
            case 13:
                compassIndex = 12;
                break;
            case 14:
                compassIndex = 13;
                break;
            case 15:
                if (viewModelValue != null) {
                    // Listener 15 sits on vBuyCompassPan9 (multiImageTwo). With no model the click
                    // does nothing.
                    viewModelValue.buyWithWeChat();
                }
                return;
            case 16:
                if (viewModelValue != null) {
                    // Listener 16 sits on vBuyCompassPan8 (multiImageOne).
                    viewModelValue.buyWithAlipay();
                }
                return;
            default:
                return;
        }

        // With no model, no compass list or no list value, a picking click is ignored without any
        // feedback.
        if (viewModelValue == null) {
            return;
        }
        // read viewModel.getCompassList()
        ObservableField<List<CompassBean>> compassList = viewModelValue.getCompassList();
        if (compassList == null) {
            return;
        }
        // read viewModel.getCompassList().get()
        List<CompassBean> compassListValue = compassList.get();
        if (compassListValue == null) {
            return;
        }
        // getFromList returns null for an index outside the list. With a 10-entry list, for
        // example, a tap on the top layer (index 13) calls selectCompass(null).
        viewModelValue.selectCompass(getFromList(compassListValue, compassIndex));
    }
}
