/*
 * Wraps a Dialog that shows a spinning loading image. The constructor builds the dialog and
 * prepares an endless rotation without starting it. show starts the rotation, and both dismiss and
 * the dismiss listener cancel it.
 */
package com.talvavan.mingdeng.view;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.ImageView;

import com.talvavan.mingdeng.R;

/**
 * 加载对话框
 * 
 */
public class LoadingDialog {

	private ObjectAnimator 	rotationAnimator;
	Dialog 	dialog;

	/**
	 * load 对话框实例化
	 * @param context	上下文
	 */
	public LoadingDialog(Context context) {
		View 	root 	= LayoutInflater.from(context).inflate(R.layout.lingji_loading_layout, null);
		
		dialog 			= new Dialog(context, R.style.LingJiWaitDialog);
		dialog.setContentView(root);
		startRotation((ImageView) root.findViewById(R.id.loading_circle_iv));
		// Any way the dialog closes (back press, outside touch or dismiss) stops the animation.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void 					onDismiss(DialogInterface d) {
				if (rotationAnimator != null) {
					rotationAnimator.cancel();
				}
			}
		});
	}

	/**
	 * 设置旋转动画
	 * @param iv		显示图片
	 */
	private void 							startRotation(ImageView iv) {
		// One full turn every 1500 ms; the identity interpolator keeps the speed constant, and the
		// infinite repeat keeps it spinning until cancelled.
		rotationAnimator 		= ObjectAnimator.ofFloat(iv,"Rotation",new float[]{0f,360f}).setDuration(1500);
		rotationAnimator.setInterpolator(new Interpolator() {
			@Override
			public float 					getInterpolation(float input) {
				return input;
			}
		});
		rotationAnimator.setRepeatCount(ObjectAnimator.INFINITE);
	}
	/**
	 * 消失
	 */
	public void 								dismiss() {
		// Cancelling here as well as in the listener does no harm, since cancelling an animator
		// that has stopped has no effect.
		if (rotationAnimator != null) {
			rotationAnimator.cancel();
		}
		this.dialog.dismiss();
	}
	/**
	 * 设置是否可被取消
	 * @param cancelable	true 可以 false 否
	 */
	public void                                 setCancelable(boolean cancelable) {
        if (this.dialog != null) {
            this.dialog.setCancelable(cancelable);
        }
    }
	/**
	 * 显示
	 */
	public void 								show() {
		if (this.rotationAnimator != null) {
			this.rotationAnimator.start();
		}
		
		if (this.dialog != null) {
			this.dialog.show();
		}
	}
}
