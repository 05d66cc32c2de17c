/*
 * Shows a tabbed list of LingFu items inside a fragment, with a DadeTopLayout tab strip above a
 * ListView fed by a CreatorAdapter. A tab change runs playSwitchAnimation. It hides the list,
 * swaps in the matching inner list from dataList when the hide animation ends, then slides the
 * list back in, and the end of that show animation sets firstShow and may start a background sync.
 * Data comes from the shared FuDataManager: loadData uses what it already holds or asks it to
 * fetch, and onDataLoaded re-enters loadData while the fragment is resumed. onItemSelected waits
 * on firstShow to place a one-time highlight tip, and clickKnown turns that tip into an
 * introduction dialog.
 */
package oms.mmc.fu.core.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ListView;

import java.util.List;

import oms.mmc.app.adapter.CreatorAdapter;
import oms.mmc.app.fragment.BaseFragment;
import oms.mmc.fastlist.util.ScreenUtils;
import oms.mmc.fu.core.R;
import oms.mmc.fu.core.data.manager.FuDataListener;
import oms.mmc.fu.core.data.manager.FuDataManager;
import oms.mmc.fu.core.lingfu.CancelReasonTracker;
import oms.mmc.fu.core.lingfu.FuDataLoader;
import oms.mmc.fu.core.lingfu.FuManager;
import oms.mmc.fu.core.lingfu.FuNavigator;
import oms.mmc.fu.core.lingfu.FuPreferences;
import oms.mmc.fu.core.module.bean.LingFu;
import oms.mmc.fu.core.ui.dialog.IntroductionDialog;
import oms.mmc.fu.core.ui.creator.DadeFuyunItemsCreator;
import oms.mmc.fu.core.view.DadeTopLayout;
import oms.mmc.fu.core.view.FyTitleView;
import oms.mmc.fu.core.view.anim.AnimationEndListener;
import oms.mmc.util.ViewUtils;

import zhy.com.highlight.HighLight;
import zhy.com.highlight.position.OnBaseCallback;
import zhy.com.highlight.shape.RectLightShape;

public class DadeFuyunFragment extends BaseFragment implements
    DadeFuyunItemsCreator.ItemListener, View.OnClickListener,FuDataListener  {
  private final String tag = getClass().getSimpleName();
  
  private ListView listView = null;
  private CreatorAdapter<DadeFuyunItemsCreator.LingFuWrapper> adapter = null;
  /**
   * Holds one inner list per tab position, read through the 4/6 swap in playSwitchAnimation; it
   * stays null until dataManager has data.
   */
  private List<List<DadeFuyunItemsCreator.LingFuWrapper>> dataList = null;
  private FuDataManager dataManager = null;
  
  private DadeTopLayout topLayout = null;
  private AnimationSet hideAnimation = null;
  private AnimationSet showAnimation = null;
  /**
   * Tab position shared by loadData, the tab listener and reloads from onActivityResult;
   * onViewCreated sets it before the first load.
   */
  private int selectedIndex = 0;
  /**
   * Set true when a show animation ends and cleared once a highlight tip is shown, so each
   * finished tab switch allows at most one tip.
   */
  private boolean firstShow = false;
  private Handler handler = new Handler();
  /**
   * Stays null until onItemSelected shows a tip, which is what clickKnown checks.
   */
  private HighLight highlightView;

  private void fetchData() {
    // Starts a loader only when preferences report a sync is due, so calling this after every tab
    // switch does nothing when no sync is pending.
    if (FuPreferences.isDataSyncNeeded(getContext())) {
      new FuDataLoader(getContext(), 1).execute();
    }
  }

  private void showTipDialog(int index) {
    // introduction dialog as wide as the screen
    final IntroductionDialog dialog = new IntroductionDialog(getContext(), index, true);
    WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
    lp.width = ScreenUtils.getScreenWidth(getActivity());
    dialog.getWindow().setAttributes(lp);
    dialog.setCancelable(true);
    dialog.setCanceledOnTouchOutside(false);
    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
      @Override
      public void onDismiss(DialogInterface d) {
        // Only a dialog whose introduction ran to the end triggers the click on the tab strip's
        // child at index 8; dismissing it early leaves the current tab.
        if (dialog.introFinished) {
          topLayout.onClick(topLayout.getChildAt(8));
        }
      }
    });
    dialog.show();
  }
  
  private void playSwitchAnimation(final int index, final boolean topToScroll) {
    CancelReasonTracker.trackTabSelected(getContext(), index);
    // Both listeners are replaced on each call, so if switches overlap, the latest index and
    // scroll flag decide what the list shows.
    showAnimation.setAnimationListener(new AnimationEndListener() {
      @Override
      public void onAnimationEnd(Animation animation) {
        super.onAnimationEnd(animation);
        firstShow = true;
        fetchData();
      }
    });
    hideAnimation.setAnimationListener(new AnimationEndListener() {
      @Override
      public void onAnimationEnd(Animation animation) {
        super.onAnimationEnd(animation);
        int dataListIndex = 0;
        // Tab positions 4 and 6 read each other's lists, and every other position reads its own:
        // tab 4 loads dataList.get(6), tab 6 loads get(4), tab 2 loads get(2).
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
        // Only taps on the tab strip pass true; reloads keep the current scroll position.
        if (topToScroll) {
          listView.setSelection(0);
        }
        // Starting the show animation here, not alongside the hide, makes the list reappear only
        // after its data has been swapped.
        listView.startAnimation(showAnimation);
      }
    });
    listView.startAnimation(hideAnimation);
  }
  
  private void loadData(boolean isFromCache) {
    dataList = dataManager.getData();
    
    // A non-null result must hold at least seven lists, since index 6 is read here and may also be
    // picked by playSwitchAnimation.
    if (dataList != null) {
      List<DadeFuyunItemsCreator.LingFuWrapper> datas = dataList.get(6);
      datas.toString();
      // The cached path only moves the tab strip to selectedIndex; the fresh-data path replays the
      // switch animation itself without scrolling to the top.
      if (isFromCache) {
        topLayout.setSelection(selectedIndex);
      } else {
        playSwitchAnimation(selectedIndex, false);
      }
    } else {
      // With no data yet, completion comes back through onDataLoaded, which calls loadData(false).
      dataManager.requestData();
    }
  }

  @Override
  public void onBoxClick(View v, LingFu ling) {
    int type = ling.getType();
    int id = ling.getId();
    CancelReasonTracker.trackBoxClick(getContext(), type, id);
    FuNavigator.openBoxFromFragment(this, type, id);
  }

  @Override
  public void onQingClick(View v, LingFu ling) {
    FuNavigator.openQing(getActivity(), ling.getType(), ling.getId());
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only a result carrying ext_flag set to true reloads; a null Intent or a missing extra keeps
    // the current list.
    if (data != null) {
      boolean flag = data.getBooleanExtra("ext_flag", false);
      if (flag) { // 重新获取一次
        loadData(false);
      }
    }
  }

  @Override
  public void onItemSelected(final View view, LingFu ling) {
    // Polls on the handler: it runs at once, then every 500 ms until firstShow is true, and stops
    // early if the activity is gone or finishing or the view is null.
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        if (getActivity() == null) {
          return;
        }
        if (getActivity().isFinishing()) {
          return;
        }
        if (firstShow) {
          try {
            if (view == null) {
              return;
            }
            HighLight highlightView = new HighLight(getActivity());
            highlightView.maskColor(0);
            highlightView.addHighLight(view, R.layout.info_tip, new FragmentTipPositioner(), new RectLightShape());
            DadeFuyunFragment.this.highlightView = highlightView;
            DadeFuyunFragment.this.highlightView.show();
            // Clearing firstShow ends the polling and blocks another tip until the next show
            // animation ends.
            firstShow = false;
          } catch (Exception e) {
          }
        } else {
          // Reposts this same Runnable, so polling continues until a tip is shown or the activity
          // goes away.
          handler.postDelayed(this, 500);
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
   * Ignored until highlightView exists. After that it opens tip 7 and removes the highlight.
   */
  public void clickKnown(View v) {
    if (highlightView != null) {
      showTipDialog(7);
      highlightView.remove();
    }
  }

  @Override
  public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fy_activity_dadefuyun, container, false);
    return view;
  }

  public class FragmentTipPositioner extends OnBaseCallback {
    @Override
    public void getPosition(float marginLeft, float marginTop, RectF rectF, HighLight.MarginInfo info) {
      // right minus width equals the left edge. For right 300 and width 120, leftMargin is 180.
      info.leftMargin = rectF.right - rectF.width();
      // For marginTop 10 and height 40, topMargin is 50 plus the inherited offset, which puts the tip below the
      // target.
      info.topMargin = marginTop + rectF.height() + offset;
    }
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.fy_top_menu_image){
      CancelReasonTracker.trackMenuClick(getContext());
      FuPreferences.setMenuNotice(getContext(), false);
      FuNavigator.openMenu(getContext(), true);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // The listener is registered only while resumed, so onDataLoaded does not reach a paused
    // fragment; onPause removes it.
    dataManager.addListener(this);
  }

  @Override
  public void onPause() {
    dataManager.removeListener(this);
    super.onPause();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Pairs with the register call at the end of onViewCreated.
    FuManager.getInstance().unregister(getContext());
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setFeatureEnabled(false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    FyTitleView titleView = (FyTitleView) ViewUtils.findChildView(view,R.id.fy_dade_choice_title_view);
    titleView.getTopRightView().setOnClickListener(this);
    titleView.setupTopRightView(R.drawable.fy_dade_top_menu2);
    titleView.setupTopTitleImage(R.drawable.fy_dade_title);
    titleView.getTopLeftView().setVisibility(View.GONE);

    topLayout = (DadeTopLayout)view.findViewById(R.id.fy_dadefuyun_top);
    topLayout.setOnItemSelectedListener(new DadeTopLayout.OnItemSelectedListener() {
      @Override
      public void onItemSelected(int position) {
        selectedIndex = position;
        playSwitchAnimation(selectedIndex, true);
      }
    });
    
    // The first tab position is 4, which playSwitchAnimation maps to dataList index 6.
    selectedIndex = 4-0;
    String message = "current selected =" + selectedIndex;

    this.listView = (ListView) view.findViewById(R.id.fy_dadefuyun_listview);

    // The creator gets this fragment as its ItemListener, so box, qing and item-selected callbacks
    // arrive here.
    adapter = new CreatorAdapter<DadeFuyunItemsCreator.LingFuWrapper>(getLayoutInflater(), new DadeFuyunItemsCreator(this));
    listView.setAdapter(adapter);

    // 显示和隐藏的动画
    showAnimation = (AnimationSet) AnimationUtils.loadAnimation(getContext(), R.anim.fy_dade_bottom_in);
    hideAnimation = (AnimationSet) AnimationUtils.loadAnimation(getContext(), R.anim.fy_dade_bottom_out);
    // Keeps the list in the hide animation's end state, so it stays out of view until
    // showAnimation starts.
    hideAnimation.setFillAfter(true);
    // The manager must be set before loadData reads it and before it is registered with FuManager.
    dataManager = FuDataManager.getInstance(getContext());

    loadData(true);
    FuManager.getInstance().register(getContext(), dataManager);
  }
}
