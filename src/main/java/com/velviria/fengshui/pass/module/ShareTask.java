package com.velviria.fengshui.pass.module;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.velviria.fengshui.R;
import com.velviria.fengshui.pass.ui.MainActivity;
import com.velviria.fengshui.pass.utils.ImageStorage;
import com.velviria.fengshui.pass.utils.LocaleUtils;
import com.velviria.fengshui.pass.utils.ScreenshotUtils;

import java.io.File;

import oms.mmc.os.AsyncTask;
import oms.mmc.util.DebugConfig;
import oms.mmc.util.DisplayUtils;

/**
 * Gets a bitmap in the background, then opens the share sheet with it and text trimmed to 140
 * characters.
 * params.dialog shows while it runs, and cancelling the dialog cancels the task.
 */
public class ShareTask extends AsyncTask<Void, Integer, Bitmap> {
	public static class ShareParams {
		/**
		 * 来自哪里
		 * 
		 */
		public enum From {
			LIUNIAN, FSZS, FENGSHUI
		}
		/**
		 * 分享的描述
		 */
		public String shareText;
		/**
		 * 分享的标题
		 */
		public String shareTitle;
		/**
		 * 分享的图片，View
		 */
		public View view;
		/**
		 * 分享的图片bitmap
		 */
		public Bitmap bitmap;
		/**
		 * 分享的等待Dialog
		 */
		public Dialog dialog;
		/**
		 * 截屏的方式，
		 * 0 - 直接使用 View 的绘制缓存；
		 * 其他 - 交给 ScreenshotUtils 按该方式截屏
		 */
		public int cacheMode;
		/**
		 * Not used by the capture.
		 */
		public int cacheSize;

		public ShareParams() {
			From from = From.LIUNIAN;
		}
	}
	
	private Activity activity;
	private ShareParams params;
	private Bitmap viewCache;
	
	public ShareTask(Activity act, ShareParams p) {
		activity = act;
		params = p;
		// A dialog is built only if the caller gave none. Either way, its cancel listener is
		// replaced here.
		if (params.dialog == null) {
			params.dialog = createDialog();
		}
		params.dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				ShareTask.this.cancel(true);
			}
		});
	}
	
	private Dialog createDialog() {
		View v = activity.getLayoutInflater().inflate(R.layout.layout_dialog_process, null);
		Dialog dialog = new Dialog(activity, R.style.FslpDialog2);
		dialog.setContentView(v);
		return dialog;
	}

	@Override
	protected Bitmap doInBackground(Void... arg0) {
		// 截屏
		Bitmap b = null;
		// Source order is params.view if set, else params.bitmap. A null result then falls back to
		// the saved ".shot" file, then to the launcher icon.
		if (params.view != null) {
			if (params.cacheMode == 0) {
				b = viewCache;
			} else {
				try {
					b = ScreenshotUtils.createViewBitmap(params.view);
				} catch (Exception e) {
					DebugConfig.logError("分享失败!!", e);
				}
			}
		} else {
			b = params.bitmap;
		}
        if (b == null) {
        	File file = new File(ImageStorage.getSaveDir(activity)+File.separator+MainActivity.class.getSimpleName()+".shot");
        	b = BitmapFactory.decodeFile(file.getAbsolutePath());
        	if (b == null) {
        		b = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_launcher_lp);
        	}
        }
        if (b == null && activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(() -> Toast.makeText(activity, R.string.fslp_dialog_err, Toast.LENGTH_SHORT).show());
        }
		return b;
	}
	
	@Override
	protected void onCancelled(Bitmap result) {
		super.onCancelled(result);
		// When the activity is finishing, the dialog and toast are skipped.
		if (activity != null && !activity.isFinishing()) {
			params.dialog.dismiss();
			Toast.makeText(activity, R.string.fslp_dialog_cancel, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		super.onPostExecute(result);
		if (activity != null && !activity.isFinishing()) {
			params.dialog.dismiss();
			
			String stext = params.shareText;
			// Empty text is shared as it is, with no suffix.
			if (!TextUtils.isEmpty(stext)) {
				String channel = LocaleUtils.isChineseLocale(activity) ?
						DisplayUtils.getChineseChannel(activity) : DisplayUtils.getChannel(activity);
				String shareExtend = activity.getString(R.string.fslp_share_suffix) + channel;
				int l1 = stext.length();
				int l2 = shareExtend.length();
				// Example: 130 characters of text plus a 20-character suffix makes 150 > 140, so
				// the text is cut to 120 and the suffix added, giving exactly 140.
				if (l1+l2 > 140) {
					stext = stext.substring(0, 140-l2);
				}
				
				stext += shareExtend;
			}
			
			if (result != null) {
				DisplayUtils.shareImage(activity, result, Bitmap.CompressFormat.JPEG, 90,
						params.shareTitle, params.shareTitle, stext);
				// The bitmap is recycled once shareImage has stored it. It must not be used after this.
				result.recycle();
			} else {
				DisplayUtils.share(activity, "",
						params.shareTitle, stext);
			}
		}
	}

	public void start() {
		execute();
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Runs on the UI thread before doInBackground starts. The view's drawing cache is copied
		// here, on the thread that draws the view, so the copy is the task's own.
		params.dialog.show();
		if (params.view != null && params.cacheMode == 0) {
			params.view.setDrawingCacheEnabled(true);
			Bitmap cache = params.view.getDrawingCache();
			viewCache = cache == null ? null : cache.copy(Bitmap.Config.ARGB_8888, false);
		}
	}
}
