/*
 * A full-screen, transparent DialogFragment that hosts a GuideView, passes it the guide items,
 * colours, offsets and anchor, and forwards its callbacks to an optional listener. onCreateView
 * sets up the window first, then binds the GuideView, which dismisses the dialog at once if no
 * item list was set. show refuses to run when this dialog is already tracked or the list is null
 * or empty. Otherwise it shows, closes the guide dialog shown before it, and records itself in
 * DialogStack. onDestroy removes it from that record.
 */
package com.evtaza.guide.dialog;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.evtaza.guide.R;
import com.evtaza.guide.bean.GuideItem;
import com.evtaza.guide.listener.GuideListener;
import com.evtaza.guide.manager.DialogStack;
import com.evtaza.guide.view.GuideView;

import java.util.List;

@SuppressLint("ValidFragment")
public class GuideDialog extends DialogFragment {
    private List<GuideItem> guideBeans;
    private int clickMode;
    private int maskColor;
    private int textColor;
    private int textSize;
    private Paint textPaint;
    private boolean openMore;
    private boolean clickExact;
    private GuideListener listener;
    private int offsetX;
    private int offsetY;
    private GuideView guideView;
    private View anchorView;

    public void setGuideBeans(List<GuideItem> guideBeans) {
        this.guideBeans = guideBeans;
    }

    public void setListener(GuideListener listener) {
        this.listener = listener;
    }

    public void setOffset(int x, int y) {
        this.offsetX = x;
        this.offsetY = y;
    }

    public GuideDialog() {
        // Default mask is black at alpha cc (204 of 255, about 80% opaque).
        maskColor = Color.parseColor("#cc000000");
        openMore = false;
        textColor = Color.parseColor("#333333");
        textSize = 20;
        // Offsets take effect only if setOffset is called before onCreateView binds the GuideView.
        offsetX = offsetY = 20;
    }

    /**
     * anchorView is what showGuide receives; the no-argument constructor leaves it null.
     */
    @SuppressLint("ValidFragment")
    public GuideDialog(View anchorView, List<GuideItem> list) {
        this();
        this.anchorView = anchorView;
        this.guideBeans = list;
    }

    private void bindGuideView(View view) {
        guideView = (GuideView) view.findViewById(R.id.guide);
        guideView.setGuideViewClickCallBack(new GuideListener() {
            @Override
            public void onGuideListChanged(List<GuideItem> list) {
                if (listener != null)
                    listener.onGuideListChanged(list);
            }

            @Override
            public void onDismiss() {
                // The dialog closes before the listener hears onDismiss, so the listener sees it
                // already dismissed.
                dismiss();
                if (listener != null)
                    listener.onDismiss();
            }

            @Override
            public void onItemClick(GuideItem item, int position) {
                if (listener != null)
                    listener.onItemClick(item, position);
            }
        });
        // Every setting is pushed before showGuide so the GuideView has its full state when it
        // starts. With no list there is nothing to show, so the dialog closes.
        if (guideBeans != null) {
            guideView.setGuideBeans(guideBeans);
            guideView.setOpenMore(openMore);
            guideView.setActivity(getActivity());
            guideView.setGuideTextColor(textColor);
            guideView.setGuideTextSize(textSize);
            guideView.setMaskColor(maskColor);
            guideView.setClickExact(clickExact);
            guideView.setOffset(offsetX, offsetY);
            guideView.setActivity(getActivity());
            guideView.setTextPaint(textPaint);
            // clickMode is a static on Settings, so this value is shared by every GuideView, not
            // just this one.
            GuideView.Settings.clickMode = clickMode;
            guideView.showGuide(anchorView);
        } else {
            dismiss();
        }
    }

    private View createDialogView(LayoutInflater inflater, ViewGroup container) {
        getDialog().setCanceledOnTouchOutside(true);
        View view = inflater.inflate(R.layout.guide_dialog, container, false);
        Window window = getDialog().getWindow();
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawableResource(R.color.transparent);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        // Zero turns off the system dim behind the window.
        layoutParams.dimAmount = 0;
        // -1 is MATCH_PARENT, so the window fills the screen in both directions.
        layoutParams.width = -1;
        layoutParams.height = -1;
        window.setAttributes(layoutParams);
        return view;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = createDialogView(inflater, container);
        bindGuideView(view);
        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs even when dismissTop already removed this dialog; List.remove of an absent element
        // just returns false.
        DialogStack.remove(this);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Blocks a second show of the same instance and any show with nothing to guide.
        if (DialogStack.contains(this) || guideBeans == null || guideBeans.size() == 0) return;
        super.show(manager, tag);
        // Called after super.show and before push, so it closes the previously shown guide dialog,
        // not this one.
        DialogStack.dismissTop();
        DialogStack.push(GuideDialog.this);
    }
}
