/*
 * Hosts the same tabbed LingFu list as a standalone activity, adding order syncing and tab
 * selection through intent extras. onCreate may first start an order sync, then wires the title
 * bar and tab strip, reads the starting tab from the launch intent, loads the show and hide
 * animations, and calls loadData with cached data. A tab change runs playSwitchAnimation. It hides
 * the list, swaps in the matching inner list when the hide animation ends, then shows the list
 * again, and the end of the show animation sets firstShow and may sync data. onItemSelected polls
 * until firstShow is set to show a one-time highlight tip, which clickKnown replaces with an
 * introduction dialog. onNewIntent can move the tab strip when the activity is launched again.
 */
package oms.mmc.fu.core.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ListView;
import android.widget.Toast;

import java.util.List;

import oms.mmc.app.adapter.CreatorAdapter;
import oms.mmc.fu.core.R;
import oms.mmc.fu.core.data.manager.FuDataListener;
import oms.mmc.fu.core.data.manager.FuDataManager;
import oms.mmc.fu.core.lingfu.CancelReasonTracker;
import oms.mmc.fu.core.lingfu.FuDataLoader;
import oms.mmc.fu.core.lingfu.FuManager;
import oms.mmc.fu.core.lingfu.FuNavigator;
import oms.mmc.fu.core.lingfu.FuPreferences;
import oms.mmc.fu.core.module.bean.LingFu;
import oms.mmc.fu.core.module.order.LingFuPayDoneListener;
import oms.mmc.fu.core.module.order.OrderSyncManager;
import oms.mmc.fu.core.ui.dialog.IntroductionDialog;
import oms.mmc.fu.core.ui.creator.DadeFuyunItemsCreator;
import oms.mmc.fu.core.view.DadeTopLayout;
import oms.mmc.fu.core.view.FyTitleView;
import oms.mmc.fu.core.view.anim.AnimationEndListener;
import oms.mmc.util.ViewUtils;

import zhy.com.highlight.HighLight;
import zhy.com.highlight.position.OnBaseCallback;
import zhy.com.highlight.shape.RectLightShape;

public class FyChoiceActivity extends FyBaseActivity implements DadeFuyunItemsCreator.ItemListener,
    View.OnClickListener, FuDataListener {

  private ListView listView = null;
  private CreatorAdapter<DadeFuyunItemsCreator.LingFuWrapper> adapter = null;
  /**
   * Holds one inner list per tab position and stays null until dataManager has data; it must hold
   * at least seven lists once set.
   */
  private List<List<DadeFuyunItemsCreator.LingFuWrapper>> dataList = null;
  private FuDataManager dataManager = null;
  
  private DadeTopLayout topLayout = null;
  private AnimationSet hideAnimation = null;
  private AnimationSet showAnimation = null;
  /**
   * Zero-based tab position, taken from the one-based ext_data extra in onCreate and onNewIntent.
   */
  private int selectedIndex = 0;
  private HighLight highlightView;
  /**
   * Set true when a show animation ends and cleared once a tip is shown, so each finished switch
   * allows at most one tip.
   */
  private boolean firstShow = false;

  private void syncFuData() {
    // Starts a loader only when preferences report a data sync is due.
    if (FuPreferences.isDataSyncNeeded(getApplicationContext())) {
      new FuDataLoader(getApplicationContext(), 1).execute();
    }
  }
  
  private String getSavedOrderId(Context context) {
    String orderId = FuPreferences.getOrderId(context);
    boolean isAsync = FuPreferences.isOrderAsync(context, false);
    // Returns the stored id only when it is non-empty and the async flag is true; a stored id with
    // the flag false, or no id at all, gives an empty string.
    if (orderId == null || orderId.isEmpty() || !isAsync) {
      return "";
    }
    return orderId;
  }

  private void showTipDialog(int index) {
    final IntroductionDialog dialog = new IntroductionDialog(FyChoiceActivity.this, index, true);
    WindowManager windowManager = getWindowManager();
    Display display = windowManager.getDefaultDisplay();
    WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
    // Sizes the dialog to the full display width.
    lp.width = display.getWidth();
    dialog.getWindow().setAttributes(lp);
    dialog.setCancelable(true);
    dialog.setCanceledOnTouchOutside(false);
    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
      @Override
      public void onDismiss(DialogInterface d) {
        // Only an introduction that ran to its end clicks the tab strip's child at index 8; an
        // early dismissal changes nothing.
        if (dialog.introFinished) {
          topLayout.onClick(topLayout.getChildAt(8));
        }
      }
    });
    dialog.show();
  }
  
  private void playSwitchAnimation(final int index, final boolean topToScroll) {
    CancelReasonTracker.trackTabSelected(getApplicationContext(), index);
    // Both listeners are replaced on each call, so the most recent index and scroll flag win when
    // switches overlap.
    showAnimation.setAnimationListener(new AnimationEndListener() {
      @Override
      public void onAnimationEnd(Animation animation) {
        super.onAnimationEnd(animation);
        firstShow = true;
        syncFuData();
      }
    });
    hideAnimation.setAnimationListener(new AnimationEndListener() {
      @Override
      public void onAnimationEnd(Animation animation) {
        super.onAnimationEnd(animation);
        int dataListIndex = 0;
        // Tabs 4 and 6 read each other's lists and the rest read their own: tab 4 uses
        // dataList.get(6), tab 6 uses get(4), tab 1 uses get(1).
        if (index == 4) {
          dataListIndex = 6;
        } else if (index == 6) {
          dataListIndex = 4;
        } else {
          dataListIndex = index;
        }
        List<DadeFuyunItemsCreator.LingFuWrapper> datas = dataList.get(dataListIndex);
        adapter.setData(datas);
        adapter.notifyDataSetChanged();
        if (topToScroll) {
          listView.setSelection(0);
        }
        // The list slides back in only after its data has been swapped.
        listView.startAnimation(showAnimation);
      }
    });
    listView.startAnimation(hideAnimation);
  }
  
  private void loadData(boolean isFromCache) {
    dataList = dataManager.getData();
    
    // Reading index 6 here requires a non-null result to hold at least seven lists.
    if (dataList != null) {
      List<DadeFuyunItemsCreator.LingFuWrapper> datas = dataList.get(6);
      datas.toString();
      // The cached path only moves the tab strip; fresh data replays the switch animation directly
      // without scrolling to the top.
      if (isFromCache) {
        topLayout.setSelection(selectedIndex);
      } else {
        playSwitchAnimation(selectedIndex, false);
      }
    } else {
      // When the data arrives, onDataLoaded calls loadData(false).
      dataManager.requestData();
    }
  }

  @Override
  public void onBoxClick(View v, LingFu ling) {
    int type = ling.getType();
    int id = ling.getId();
    
    CancelReasonTracker.trackBoxClick(getApplicationContext(), type, id);
    FuNavigator.openBox(FyChoiceActivity.this, type, id);
  }

  @Override
  public void onQingClick(View v, LingFu ling) {
    FuNavigator.openQing(FyChoiceActivity.this, ling.getType(), ling.getId());
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only a result carrying ext_flag set to true reloads; a null Intent or a missing extra leaves
    // the list alone.
    if (data != null) {
      boolean flag = data.getBooleanExtra("ext_flag", false);
      if (flag) {
        // 重新获取一次
        loadData(false);
      }
    }
  }

  @Override
  public void onItemSelected(final View view, LingFu ling) {
    // Runs at once, then reposts itself every 500 ms until firstShow is true, and quits if the
    // activity is finishing or the view is null.
    runOnUiThreadDelayed(new Runnable() {
      @Override
      public void run() {
        if (isFinishing()) {
          return;
        }
        if (firstShow) {
          try {
            if (view == null) {
              return;
            }
            HighLight highlightView = new HighLight(FyChoiceActivity.this);
            highlightView.maskColor(0);
            highlightView.addHighLight(view, R.layout.info_tip, new ActivityTipPositioner(), new RectLightShape());
            FyChoiceActivity.this.highlightView = highlightView;
            FyChoiceActivity.this.highlightView.show();
            // Clearing firstShow stops the polling until the next show animation ends.
            firstShow = false;
          } catch (Exception e) {
          }
        } else {
          runOnUiThreadDelayed(this, 500);
        }
      }
    }, 0L);
  }

  @Override
  public void onDataLoaded(List<List<DadeFuyunItemsCreator.LingFuWrapper>> data) {
    // The passed list is not used; loadData reads the manager again.
    loadData(false);
  }

  /**
   * Does nothing until highlightView exists. After that it opens tip 7 and removes the highlight.
   */
  public void clickKnown(View v) {
    if (highlightView != null) {
      showTipDialog(7);
      highlightView.remove();
    }
  }

  public class ActivityTipPositioner extends OnBaseCallback {
    @Override
    public void getPosition(float marginLeft, float marginTop, RectF rectF, HighLight.MarginInfo info) {
      // right minus width is the rect's left edge. For right 300 and width 120, leftMargin is 180.
      info.leftMargin = rectF.right - rectF.width();
      // Places the tip under the target. For marginTop 10 and height 40, topMargin is 50 plus
      // the inherited offset.
      info.topMargin = marginTop + rectF.height() + offset;
    }
  }

  @Override
  public void onClick(View v) {
    // The two checks are independent, and a view id can match at most one of them.
    if (v.getId() == R.id.fy_top_back_image){
      finish();
    }
    if (v.getId() == R.id.fy_top_menu_image){
      CancelReasonTracker.trackMenuClick(getApplicationContext());
      FuPreferences.setMenuNotice(getApplicationContext(), false);
      FuNavigator.openMenu(FyChoiceActivity.this, true);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.fy_activity_dadefuyun);
    String orderId=null;
    // The order id from ext_data_8 takes priority; the saved id is used only when the extra is
    // empty or missing.
    if(getIntent()!=null){
      orderId = getIntent().getStringExtra("ext_data_8");
    }
    // An order sync starts only when preferences flag one as needed, and the flag is cleared only
    // after a successful sync.
    if(FuPreferences.isOrderSyncNeeded(FyChoiceActivity.this)){
      LingFuPayDoneListener listener = new LingFuPayDoneListener() {
        @Override
        public void onPayDone() {

        }

        @Override
        public void onSyncResult(boolean success) {
          runOnUiThreadDelayed(new Runnable() {
            @Override
            public void run() {
              // A failed sync shows nothing and keeps the flag set, so the sync runs again on the
              // next onCreate.
              if (success) {
                Toast.makeText(FyChoiceActivity.this, R.string.oms_mmc_order_async_success, Toast.LENGTH_SHORT).show();
                FuPreferences.setOrderSyncNeeded(FyChoiceActivity.this, false);
              }
            }
          },0l);
        }
      };
      if (TextUtils.isEmpty(orderId)) {
        orderId = getSavedOrderId(getApplicationContext());
      }
      // Passes the intent id or the saved id, either of which may be empty.
      OrderSyncManager.getInstance(FyChoiceActivity.this).startSync(orderId, null, listener);
    }

    FyTitleView titleView = (FyTitleView) ViewUtils.findActivityView(this, R.id.fy_dade_choice_title_view);
    titleView.getTopRightView().setOnClickListener(this);
    titleView.setupTopRightView(R.drawable.fy_dade_top_menu2);
    titleView.setupTopTitleImage(R.drawable.fy_dade_title);
    titleView.getTopLeftView().setOnClickListener(this);

    topLayout = (DadeTopLayout) ViewUtils.findActivityView(this, R.id.fy_dadefuyun_top);
    
    // The first-show flag makes the introduction tip 0 appear once; it is cleared right after.
    if (FuPreferences.isFirstShow(this, "2017")) {
      showTipDialog(0);
      FuPreferences.setFirstShow(this, "2017", false);
    }
    
    topLayout.setOnItemSelectedListener(new DadeTopLayout.OnItemSelectedListener() {
      @Override
      public void onItemSelected(int position) {
        selectedIndex = position;
        playSwitchAnimation(selectedIndex, true);
      }
    });
    
    // Converts the one-based ext_data extra to a zero-based tab position: no extra gives 0, and
    // ext_data 5 gives 4, which shows dataList index 6.
    selectedIndex = this.getIntent().getIntExtra("ext_data", 1) - 1;
    // Each of ext_data_7, ext_data_6 and ext_data_5 is tracked only when it equals exactly 1.
    if (getIntent().getIntExtra("ext_data_7", 0) == 1) {
      CancelReasonTracker.trackExtraSeven(FyChoiceActivity.this);
    }
    if (getIntent().getIntExtra("ext_data_6", 0) == 1) {
      CancelReasonTracker.trackExtraSix(FyChoiceActivity.this);
    }
    if (getIntent().getIntExtra("ext_data_5", 0) == 1) {
      CancelReasonTracker.trackExtraFive(FyChoiceActivity.this);
    }
    String message = "current selected =" + selectedIndex;

    this.listView = (ListView) ViewUtils.findActivityView(this, R.id.fy_dadefuyun_listview);

    adapter = new CreatorAdapter<DadeFuyunItemsCreator.LingFuWrapper>(getLayoutInflater(), new DadeFuyunItemsCreator(this));
    listView.setAdapter(adapter);

    // 显示和隐藏的动画
    showAnimation = (AnimationSet) AnimationUtils.loadAnimation(FyChoiceActivity.this, R.anim.fy_dade_bottom_in);
    hideAnimation = (AnimationSet) AnimationUtils.loadAnimation(FyChoiceActivity.this, R.anim.fy_dade_bottom_out);
    // Keeps the list in the hidden end state until showAnimation starts.
    hideAnimation.setFillAfter(true);
    // The manager must exist before loadData reads it and before it is registered with FuManager.
    dataManager = FuDataManager.getInstance(getApplicationContext());
    // Must come after the adapter, animations and tab listener are set, since loadData can move
    // the tab strip or start the switch animation.
    loadData(true);
    FuManager.getInstance().register(getApplicationContext(), dataManager);
  }
  
  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Pairs with the register call at the end of onCreate.
    FuManager.getInstance().unregister(getApplicationContext());
  }
  
  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    
    int index = intent.getIntExtra("ext_data", 1);
    // An ext_data of 1, or no extra, keeps the current tab; any other value N selects position
    // N-1, so tab 0 cannot be chosen this way.
    if (index != 1) {
      selectedIndex = index - 1;
    }
    String message = "current selected= " + selectedIndex;
    // Moves the tab strip to selectedIndex, which is unchanged when ext_data was 1 or missing.
    topLayout.setSelection(selectedIndex);
  }

  @Override
  protected void onPause() {
    // The data listener is attached only between onResume and onPause, so onDataLoaded does not
    // run while paused.
    dataManager.removeListener(this);
    super.onPause();
  }

  @Override
  protected void onResume() {
    dataManager.addListener(this);
    super.onResume();
  }
}
