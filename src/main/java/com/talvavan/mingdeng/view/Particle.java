package com.talvavan.mingdeng.view;

import android.graphics.Bitmap;

/**
 * Holds the draw state read through the getters below. Subclasses move it in update and supply the
 * bitmap.
 */
public abstract 	class Particle {
                 	protected int width 			= 0;
                 	protected int height 			= 0;
                 	protected float rotation 		= 0;
                 	/**
                 	 * getScale and getPosition return these arrays themselves, so a caller writing
                 	 * into them changes the particle.
                 	 */
                 	protected float[] scale 		= {1.0f, 1.0f};
                 	protected float[] position 		= {0.f, 0.f};
	protected int alpha 			= 255;
	
	/**
	 * 更新
	 * @param delta	时长
	 */
	public abstract  		void 				update(final float delta);
	
	/**
	 * 获取图片
	 * @return	图片对象
	 */
	public abstract 	Bitmap 				getBitmap();
	
	/**
	 * 重置 
	 */
	public 				void 				reset() {
		// Restores alpha, rotation, position and scale but leaves width and height, so a size set
		// by a subclass survives a reset.
		alpha 									= 255;
		rotation 								= 0.0f;
		position[0]								= 0.0f;
		position[1]								= 0.0f;
		scale[0]								= 1.0f;
		scale[1]								= 1.0f;
	}
	
	/**
	 * 是否可刷新
	 * @return	true 是，false 否
	 */
	public 				boolean 			isVisible() {
		// By default every particle counts as visible; subclasses override this to opt out.
		return true;
	}
	
	/**
	 * 获取透明度
	 * @return	透明度
	 */
	public 		int 				getAlpha() { return alpha; }
	/**
	 * 获取高度
	 * @return	高度
	 */
	public 		int 				getHeight() { return height; }
	/**
	 * 获取旋转角度
	 * @return 旋转角度
	 */
	public 		float				getRotation() { return rotation; }
	
	/**
	 * 获取缩放 
	 * @return	缩放值
	 */
	public 		float[] 			getScale() { return scale; }
		
	/**
	 * 获取坐标
	 * @return 坐标值
	 */
	public 		float[] 			getPosition() { return position; }

	/**
	 * 获取宽度
	 * @return 宽度
	 */
	public 		int 				getWidth() { return width; }
}
