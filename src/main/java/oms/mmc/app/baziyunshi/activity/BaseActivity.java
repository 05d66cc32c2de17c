/*
 * Shared screen frame for subclasses: a toolbar with up navigation, a title, a share menu and a
 * container that holds each subclass's content view. onCreate runs a fixed sequence (base layout,
 * toolbar, initData, title, then createContentView), so subclass hooks can rely on the toolbar and
 * on data loaded in initData. Sharing sends a screenshot of shareView when one is set and plain
 * text otherwise. checkLoadResult maps loaded data to a CommonPager load result.
 */
package oms.mmc.app.baziyunshi.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import java.util.List;

import oms.mmc.app.BaseMMCActionBarActivity;
import oms.mmc.app.baziyunshi.R;
import oms.mmc.app.baziyunshi.utils.ScreenshotUtil;
import oms.mmc.app.baziyunshi.widget.CommonPager;
import oms.mmc.util.DisplayUtils;

/**
 * 父类
 */
public abstract class BaseActivity extends BaseMMCActionBarActivity {

    /**
     * When non-null, shareContent shares a JPEG screenshot of this view instead of text.
     */
    protected View shareView;
    /**
     * Set by initToolbar and handed to setToolbarTitle in onCreate.
     */
    TextView titleView;

    /**
     * Hook run after the toolbar is set up and before the title and content view are created; it
     * does nothing by default.
     */
    protected void initData() {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //不需要，默认布局的部分
        requestAds(false);
        requestTopView(false);
        requestBottomView(false);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.eightcharacters_bazi_activity_base);
        // initToolbar must run before setToolbarTitle, which would otherwise get a null titleView.
        initToolbar();
        initData();
        setToolbarTitle(titleView);
        // Content is added last, so createContentView sees whatever initData loaded.
        addContentView();
    }

    /**
     * 分享
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Subclasses that inflate a different menu lose the menu_share item handled below.
        getMenuInflater().inflate(R.menu.eightcharacters_share_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }else if (id == R.id.menu_share) {
            shareContent();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    //工具栏
    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        titleView = findViewById(R.id.text_view_toolbar_title);
        setSupportActionBar(toolbar);

        // An exception while enabling the up arrow is only printed, and setup goes on with the two
        // calls after the try.
        try {
            ActionBar actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    /**
     * Default title; subclasses override this and may call it first.
     */
    protected void setToolbarTitle(TextView tv) {
        tv.setText(getResources().getText(R.string.eightcharacters_tool_bar_title));
    }

    protected void shareContent() {
        // Both paths share the same app name, title and message strings; the image path passes
        // JPEG quality 90.
        String app_name = getString(R.string.eightcharacters_app_name);
        String title = getString(R.string.eightcharacters_share_title);
        String msg = getString(R.string.eightcharacters_share_message_2);
        if (shareView != null) {
            Bitmap image = ScreenshotUtil.getViewBitmap(shareView);
            DisplayUtils.shareImage(getActivity(), image, Bitmap.CompressFormat.JPEG, 90, app_name, title, msg);
        } else {
            DisplayUtils.shareText(getActivity(), app_name, title, msg);
        }
    }

    protected CommonPager.LoadResult checkLoadResult(Object result) {
        // null gives ERROR and an empty List gives ERROR; anything else, such as a non-empty list
        // or a String, gives SUCCEED.
        if (result == null) {
            return CommonPager.LoadResult.ERROR;
        } else {
            if (result instanceof List) {
                List list = (List) result;

                if (list.size() <= 0) {
                    return CommonPager.LoadResult.ERROR;
                }
            }

            return CommonPager.LoadResult.SUCCEED;
        }
    }

    //内容
    protected abstract View createContentView();
    private void addContentView() {
        // Called once from onCreate; the subclass view fills frame_container in both directions.
        FrameLayout container = (FrameLayout) findViewById(R.id.frame_container);
        container.addView(createContentView(), FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    }
}
