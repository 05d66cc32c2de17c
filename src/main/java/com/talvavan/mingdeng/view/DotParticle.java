/*
 * A dot particle that rises through its host view and wraps back to the bottom. All instances draw
 * one bitmap, decoded into a static field by the first constructor call. Placement and scaling
 * wait for the first update, which reads the host's size at that time.
 */
package com.talvavan.mingdeng.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.talvavan.mingdeng.R;

public class 		DotParticle extends Particle {
                 	private double speed 			= 0;
                 	private float  scaleRange 		= 0.0f;
                 	private View   container 		= null;
                 	private boolean needsInit 		= true;
	
	/**
	 * Dot的静态变量，用于共享图片（全局只有一张实例
	 */
	private 	static 		Bitmap sharedBitmap;

	/**
	 * 
	 * @param speed			点显示的速度
	 * @param scaleRange	范围
	 * @param v				宿主
	 */
	public 				DotParticle(double speed, float scaleRange, View v) {
		this.speed 			= speed;
		this.container 		= v;
		this.scaleRange 	= scaleRange;
		
		if (DotParticle.sharedBitmap == null) {
			DotParticle.sharedBitmap = BitmapFactory.decodeResource(v.getResources(), R.drawable.qifu_fy_dot);
		}
		
		width 				= DotParticle.sharedBitmap.getWidth();
		height 				= DotParticle.sharedBitmap.getHeight();
		
		position[0]			= (int) (-width / 2.0f);
		position[1]			= (int) (-height / 2.0f);
	}

	@Override
	public void update(float delta) {
		if (needsInit) {
			needsInit = false;
			position[0] = (int) (container.getWidth() * Math.random());
			position[1] = (int) (container.getHeight() * Math.random());
			
			// Scale falls between 0.1 and scaleRange + 0.1, and the stored size shrinks with it: a
			// 20-pixel bitmap at scale 0.5 becomes 10.
			scale[0] = (float) (scaleRange * Math.random() + 0.1f);
			scale[1] = scale[0];
			
			width = (int) (width * scale[0]);
			height = (int) (height * scale[1]);
		}
		
		// Moves up by speed times delta, for example 50 × 0.02 = 1 unit; once the bottom edge
		// passes the top, the dot restarts at the host's bottom.
		position[1] -= speed * delta;
		
		if (position[1] + getHeight() <= 0) {
			position[1] = container.getHeight();
		}
	}

	@Override
	public Bitmap 			getBitmap() {
		return DotParticle.sharedBitmap;
	}

}
