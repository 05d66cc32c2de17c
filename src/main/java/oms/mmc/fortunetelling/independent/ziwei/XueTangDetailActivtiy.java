/*
 * Shows one lesson's detail, chosen by the group and child positions in the launching intent, and
 * lets the user share a screenshot of it. showDetail loads a header image whose URL comes from
 * online configuration, with a fallback URL. When both positions are present, it looks up the
 * group's detail array, hides the header and shows the text. The share menu item plays a sound,
 * captures the window below the status bar and hands the image and share text to DisplayUtils on a
 * background thread.
 */
package oms.mmc.fortunetelling.independent.ziwei;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import oms.mmc.fortunetelling.fate.ziwei2014.library.R;
import oms.mmc.util.DisplayUtils;

public class XueTangDetailActivtiy extends ZiWeiBaseActionBarActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ziwei_plug_activity_xuetang_deatail);
		showDetail();
	}
	
	
	private void showDetail()
	{
		ImageView bgimage = (ImageView) findViewById(R.id.dashi_bg_img);
        String img_master_top_url = oms.mmc.config.OnlineConfig.getInstance().getKey(XueTangDetailActivtiy.this,
                "master_top_pic_url", "https://images.example/master-top-750x322.png");
		mmc.image.ImageLoader imageLoader = mmc.image.ImageLoader.getInstance();
		getActivity();
		imageLoader.loadImage(
				this, img_master_top_url,
				bgimage, 0);
		// The extras come from XueTangActivity's detail click with these same keys; getExtras
		// returns null when the intent carries none.
		Bundle b = getIntent().getExtras();
		String title = b.getString("detail_title");
		setTitle(title);
		
		// Missing positions default to -1, which leaves only the header image and the title on
		// screen.
		int groupPosition = b.getInt("group_position", -1);
		int childPosition = b.getInt("child_position", -1);
		if (groupPosition != -1 && childPosition != -1)
		{
			String[] detailStr = null;
			// Group indices follow the order in which XueTangActivity builds its lists, so
			// childPosition indexes the matching detail array.
			switch (groupPosition) {
			case 0:
				detailStr = getResources().getStringArray(
						R.array.ziwei_plug_base_detail);
				break;
			case 1:
				detailStr = getResources().getStringArray(
						R.array.ziwei_plug_zhuxing_detail);
				break;
			case 2:
				detailStr = getResources().getStringArray(
						R.array.ziwei_plug_fuxing_detail);
				break;
			case 3:
				detailStr = getResources().getStringArray(
						R.array.ziwei_plug_yixing_detail);
				break;
			case 4:
				detailStr = getResources().getStringArray(
						R.array.ziwei_plug_fugui_detail);
				break;
			case 5:
				detailStr = getResources().getStringArray(
						R.array.ziwei_plug_pinjian_detail);
				break;
			// Other groups keep the header image and show no text.
			default:
				return;
			}
			// The header image gives way to the text only after a detail array was found.
			findViewById(R.id.dashi_bg_img).setVisibility(View.GONE);
			String detail = detailStr[childPosition];
			TextView detailText = (TextView) findViewById(R.id.analysis_info_data_txt);
			detailText.setText(detail);
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
		// After the share starts, the item still falls through to the superclass handler.
		if(item.getItemId() == R.id.ziwei_plug_liunian_share){
			shareScreenshot();
		}
		return super.onOptionsItemSelected(item);
	}
	
	///////////////////////////////下面的是用来实现分享模块的/////////////////////////////////////////////////////////////
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.liunian_daily_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	
	/**
	 * Plays the share sound, captures the screen below the status bar and shares it.
	 */ 
	private void shareScreenshot() {
		getActivity();
		MediaPlayer share_player = MediaPlayer.create(this, R.raw.ziwei_plug_share);
		// The player releases itself when the sound finishes, so no reference to it is kept.
		share_player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			
			@Override
			public void onCompletion(MediaPlayer mp) {
				mp.release();
			}
		});
		share_player.start();	
		getActivity();
		Toast.makeText(this, R.string.ziwei_plug_app_share_tips, Toast.LENGTH_SHORT).show();
		View decorView = getWindow().getDecorView();
		// The capture comes from the decor view's drawing cache; a null cache ends the share after
		// the sound and toast.
		decorView.setDrawingCacheEnabled(true);
		decorView.buildDrawingCache();
		Bitmap bitmap2 = decorView.getDrawingCache();
		if (bitmap2 == null) return;
		Rect frame = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		// frame.top is the status bar height, so the crop starts below it; e.g. on a 1080 by 1920
		// display with a 72-pixel bar, the copy is 1080 by 1848, starting at y 72.
		int statusBarHeight = frame.top;
		final Bitmap bitmap = Bitmap.createBitmap(bitmap2, 0, statusBarHeight,
				getWindowManager().getDefaultDisplay().getWidth(),
				getWindowManager().getDefaultDisplay().getHeight() - statusBarHeight);
		decorView.destroyDrawingCache();
		// The share text is built and shareImage is called off the UI thread, with JPEG at quality
		// 90, the share title passed twice and the link text last.
		new Thread(new Runnable() {

			@Override
			public void run() {
				final String text = getString(R.string.ziwei_plug_app_share_title);
				final String info = ((oms.mmc.fortunetelling.independent.ziwei.commpent.ZiWeiApplication) getApplication())
						.useAlternateShareLink() ? getString(
						R.string.ziwei_plug_app_mingpan_share_text,
						DisplayUtils.getShareLink(getApplication())) : getString(
								R.string.ziwei_plug_app_mingpan_share_text,
								DisplayUtils.getShareLink(getApplication()));
		
				// 得到了要分享的图片，下面将分享
				getActivity();
				DisplayUtils.shareImage(XueTangDetailActivtiy.this, bitmap, Bitmap.CompressFormat.JPEG, 90,
						text, text, info);
			}
		}).start();
	}
}
