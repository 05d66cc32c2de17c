/*
 * Runs a compass screen. It reads the orientation sensor, rotates a CompassView and shows the
 * current 24-sector and 8-direction names. From the day's almanac data it places five direction
 * markers on the compass ring. A radio group picks which marker is highlighted; every option
 * except the default can be locked behind a reward-video dialog. Unlock state comes from a video
 * watched today or an account VIP flag, and is refreshed by the reward callback and by a
 * sync-order broadcast. onViewCreated builds all state; onResume/onPause and setUserVisibleHint
 * start and stop the sensor listener and the screen wake lock.
 */
package com.velviria.huangli.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.talvavan.pay.model.PayOrderModel;
import com.velviria.alg.huangli.core.HuangLi;
import com.velviria.alg.huangli.core.HuangLiFactory;
import com.velviria.fengshui.lib_base.bean.FengShuiRecordModel;
import com.velviria.fengshui.lib_base.gm.GmAdManager;
import com.velviria.fengshui.lib_base.utils.VideoWatchPrefs;
import com.velviria.fengshui.lib_base.view.dialog.BasePayAndAdDialog;
import com.velviria.fengshui.pass.ui.WebBrowserActivity;
import com.velviria.huangli.R;
import com.velviria.huangli.base.fragment.ZeriBaseFragment;
import com.velviria.huangli.bean.AlmanacData;
import com.velviria.huangli.customview.CompassView;
import com.velviria.huangli.customview.LuopanCorrectView;
import com.velviria.huangli.impl.MarkerInterface;
import com.velviria.huangli.impl.PayCallback;
import com.velviria.huangli.util.AlmanacStatistics;
import com.velviria.huangli.util.AlmanacUtil;
import com.velviria.huangli.util.DateUtils;
import com.velviria.huangli.util.FengShuiOrderSync;
import com.velviria.huangli.util.PayCallbackHandler;
import com.velviria.huangli.util.SpUtils;
import com.velviria.talvavan.login.core.LoginManager;

import java.util.Calendar;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import oms.mmc.gmad.video.GoogleVideoLifeCallback;
import oms.mmc.util.DebugConfig;
import oms.mmc.util.ViewUtils;
import oms.mmc.lib_highlight.HighLightView;
import oms.mmc.web.WebIntentParams;

import org.json.JSONObject;

/**
 * 大罗罗盘
 */
public class LuopanFragment extends ZeriBaseFragment implements View.OnClickListener, CompassView.OnCompassViewClickListener, PayCallback, MarkerInterface {
    /**
     * Static, so it is shared by every instance; once true, later views show the correction guide
     * again unless the "no_more" preference is set.
     */
    public static boolean guideShown = false;
    private PowerManager.WakeLock wakeLock = null;
    private SensorManager sensorManager = null;
    private Sensor sensor = null;
    private SensorEventListener sensorListener = null;
    private CompassView compassView = null;
    private TextView fangweiText = null;
    private TextView fangxiangText = null;
    private Dialog exitDialog = null;
    private TextView analysisText = null;
    private RadioGroup optionGroup = null;

    private HuangLi huangLi = null;
    private AlmanacData almanacData = null;// 皇历数据

    private String[] fangweiNames = null;
    private String[] fangxiangNames = null;

    /**
     * Last azimuth passed to the compass; a reading that differs from it by less than 1 degree is
     * ignored.
     */
    private float lastAzimuth = 0;
    /**
     * False when the device has no orientation sensor; startSensing and stopSensing check it
     * before touching the listener.
     */
    private boolean sensorAvailable = false;
    /**
     * Lets setUserVisibleHint skip sensor work until onViewCreated has set up the fields it needs.
     */
    private boolean viewCreated;
    private Button enterButton;
    private LinearLayout lockCover;
    /**
     * True only when a reward video was watched today; this is separate from the account check in
     * isVipUser.
     */
    private boolean isVip;
    private boolean adAvailable;
    private UnlockBro unlockReceiver;
    private GoogleVideoLifeCallback rewardVideoCallback;
    private PayCallbackHandler activityResultHandler;
    /**
     * Date used for the almanac lookup: the current time, or the "ext_data" millis from the
     * activity intent.
     */
    private Calendar calendar = null;


    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.alc_activity_luopan, container, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (activityResultHandler != null) {
            activityResultHandler.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        // The two buttons belong to the unsupported-sensor dialog, and both only dismiss it.
        if (v.getId() == R.id.alc_yueli_exit_waive_btn) {
            if (exitDialog == null || !exitDialog.isShowing()) {
                return;
            }
            exitDialog.dismiss();
        } else if (v.getId() == R.id.alc_yueli_exit_cancel_btn) {
            if (exitDialog == null || !exitDialog.isShowing()) {
                return;
            }
            exitDialog.dismiss();
        } else if (v == enterButton) {
            // Either today's video unlock or an account VIP opens the web page; anyone else
            // triggers an analytics event and, when ads are enabled, the unlock dialog.
            if (isVip || isVipUser()) {
                WebIntentParams params = new WebIntentParams();
                params.setTitle(getString(R.string.app_name));
                params.setUrl("https://h5.portal.example/?channel=1536057073");
                WebBrowserActivity.goBrowser(getContext(), params);
            } else {
                AlmanacStatistics.onEvent(getContext(), "caiwei_detail_buy_bottom_btn_click");
                showAdIfLocked();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws if the receiver is not registered; the exception is caught and
        // ignored.
        try {
            getContext().unregisterReceiver(unlockReceiver);
        } catch (Exception e) {
            String message = "reason:" + e.getLocalizedMessage();
        }

    }

    @Override
    public void onDestroyView() {
        // The observer was added to the activity's lifecycle, which lasts longer than this view,
        // so it is removed here.
        if (getActivity() != null && rewardVideoCallback != null) {
            getActivity().getLifecycle().removeObserver(rewardVideoCallback);
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        // Releases the wake lock and the sensor listener while the fragment is not in the
        // foreground.
        stopSensing();
        super.onPause();
    }

    @Override
    public void onResume() {
        startSensing();
        super.onResume();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created before anything else so activity results can be forwarded from this point on.
        activityResultHandler = new PayCallbackHandler(this);
        //广播注册
        registerUnlockReceiver();
        initRewardAd();
        viewCreated = true;
        calendar = Calendar.getInstance();
        if (getActivity() != null && getActivity().getIntent() != null) {
            // When the extra is absent, the fallback is the current time, so calendar keeps the
            // value it already has.
            long time = getActivity().getIntent().getLongExtra("ext_data", calendar.getTimeInMillis());
            calendar.setTimeInMillis(time);
        }
        fangweiNames = this.getResources().getStringArray(R.array.alc_luopan_fangwei);
        fangxiangNames = this.getResources().getStringArray(R.array.alc_luopan_fangxiang);

        fangweiText = (TextView) findView(R.id.alc_luopan_fangwei);
        fangxiangText = (TextView) findView(R.id.alc_luopan_fangxiang);

        enterButton = findView(R.id.alc_compass_btn_enter);
        lockCover = findView(R.id.alc_luopan_lock_cover);
        enterButton.setOnClickListener(this);
        analysisText = (TextView) findView(R.id.alc_luopan_fangwei_analysis);
        compassView = (CompassView) findView(R.id.alc_luopan_compass);
        // Looked up in the activity rather than in this fragment's view.
        optionGroup = (RadioGroup) ViewUtils.findInActivity(getActivity(), R.id.alc_luopan_item_opt_layout);
        sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        // May return null; the null case is handled further down.
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        compassView.setOnCompassViewClickListener(this);
        // Needs compassView and calendar set first.
        refreshCompassRing();
        optionGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                onOptionChecked(checkedId);
            }
        });
        // Applies the default yang-gui option directly, without waiting for a change in the radio
        // group.
        onOptionChecked(R.id.alc_luopan_yangui_rb);

        //  引导
        if (SpUtils.isFirstShow(getActivity(), "key_luopan")) {
            // Shown 500 ms later on the decor view, anchored to the yin-gui option, and it
            // intercepts clicks while visible.
            getActivity().getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    HighLightView highLightView = new HighLightView(getActivity());
                    ImageView imageView = new ImageView(getActivity());
                    View targetView = findView(R.id.alc_luopan_yingui_rb);
                    imageView.setImageResource(R.drawable.alc_luopan_guide_e_bottom);
                    highLightView.setAnchor(targetView);
                    highLightView.setInterceptClick(true);
                    highLightView.setTipView(imageView);
                    highLightView.setLocation(HighLightView.LOCATIONTYPE.TOP_RIGHT);
                    highLightView.setMaskType(HighLightView.MASK_TYPE.CIRCLE);
                    highLightView.setHighLightPadding(10);
                    highLightView.show();
                }
            }, 500);
        } else if (SpUtils.isFirstShow(getActivity(), "key_correct") || (guideShown && !SpUtils.getPrefs(getActivity(), "luopan").getBoolean("no_more", false))) {
            guideShown = true;
            showGuideDialog();
        }

        // With no sensor, wakeLock stays null and refreshVipState/refreshLockCover are not called,
        // so isVip and adAvailable stay false and showAdIfLocked lets every option through.
        if (sensor == null) {
            // 不支持sensor
            sensorAvailable = false;
            showUnsupportDelayed();
        } else {
            sensorAvailable = true;
            sensorListener = new SensorEventListener() {
                @Override
                public void onAccuracyChanged(Sensor sensor, int accuracy) {
                }

                @Override
                public void onSensorChanged(SensorEvent event) {
                    onSensorUpdate(event);
                }
            };
            PowerManager pm = (PowerManager) getActivity().getSystemService(Context.POWER_SERVICE);
            // The dim-screen wake lock keeps the display on; it is acquired in startSensing and
            // released in stopSensing.
            wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "LuoPanActivity");
            refreshVipState();
            refreshLockCover();
        }
    }


    //刷新皇历
    private void refreshCompassRing() {
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
        almanacData = AlmanacUtil.getAlmanacData(getActivity(), calendar);
        // AlmanacData is assignable to HuangLi, so both fields point to the same object.
        huangLi = almanacData;
        // cyclicalDay % 10 picks a row of stemDirections, while slot 3 uses cyclicalDirections
        // indexed by the full cyclicalDay.
        int gz10 = huangLi.cyclicalDay % 10;
        int[] gzs = HuangLiFactory.stemDirections[gz10];

        int[] items = new int[5];

        // Each slot holds a ring angle: a direction code goes through toDirectionIndex and is
        // multiplied by 45. For example, code 6 becomes index 2, which is 90 degrees. The slot
        // order matches the setShowJiShen values: 0 yang-gui, 1 yin-gui, 2 xi, 3 shengmen, 4 cai.
        items[1] = toDirectionIndex(gzs[4]) * 45;
        items[0] = toDirectionIndex(gzs[3]) * 45;
        items[2] = toDirectionIndex(gzs[0]) * 45;
        items[3] = toDirectionIndex(HuangLiFactory.cyclicalDirections[huangLi.cyclicalDay]) * 45;
        items[4] = toDirectionIndex(gzs[2]) * 45;

        compassView.setDirectionAngles(items);
    }

    /**
     * Returns sin(roll) first and sin(pitch) second, the reverse of the parameter order; for
     * example, a roll of 30 degrees gives 0.5 in slot 0.
     */
    protected double[] computeSinPair(float pitch, float roll) {
        return new double[]{Math.sin(Math.toRadians(roll)),
                Math.sin(Math.toRadians(pitch))};
    }

    // 将方位编号换算为罗盘上每 45 度一格的序号
    private int toDirectionIndex(int index) {
        // Codes 4..7 map to 0..3 and codes 1..3 map to 5..7; any other code, such as 0 or 8, maps
        // to 4. Code 1 becomes 5, which is 225 degrees after the ×45 step.
        switch (index) {
            case 4:
                return 0;
            case 5:
                return 1;
            case 6:
                return 2;
            case 7:
                return 3;
            case 3:
                return 7;
            case 2:
                return 6;
            case 1:
                return 5;
            default:
                return 4;
        }
    }

    private void refreshVipState() {
        // Compares the stored video-watch time with today, so a video unlock lapses on the next
        // day.
        isVip = DateUtils.isToday(VideoWatchPrefs.getInstance().getCaiweiWatchVideoTime());
        adAvailable = GmAdManager.Companion.getInstanceLazy().isAdEnabled();
    }

    private void onOptionChecked(int checkedId) {
        // The analysis text changes before the lock check, so a locked option still shows its text
        // while the highlighted marker stays as it was.
        analysisText.setVisibility(View.VISIBLE);
        if (checkedId == R.id.alc_luopan_yingui_rb) {
            analysisText.setText(getAnalysis(0));
            // When locked, an event is logged and the method returns without calling
            // setShowJiShen; yang-gui has no lock check.
            if (!showAdIfLocked()) {
                AlmanacStatistics.onEvent(getContext().getApplicationContext(), "yingshen_kaitong");
                return;
            }
            compassView.setShowJiShen(1);
        } else if (checkedId == R.id.alc_luopan_yangui_rb) {
            compassView.setShowJiShen(0);
            analysisText.setText(getAnalysis(1));
        } else if (checkedId == R.id.alc_luopan_xi_rb) {
            analysisText.setText(getAnalysis(2));
            if (!showAdIfLocked()) {
                AlmanacStatistics.onEvent(getContext().getApplicationContext(), "xishen_kaitong");
                return;
            }
            compassView.setShowJiShen(2);
        } else if (checkedId == R.id.alc_luopan_shengmen_rb) {
            analysisText.setText(getAnalysis(3));
            if (!showAdIfLocked()) {
                AlmanacStatistics.onEvent(getContext().getApplicationContext(), "shengmen_kaitong");
                return;
            }
            compassView.setShowJiShen(3);
        } else if (checkedId == R.id.alc_luopan_cai_rb) {
            analysisText.setText(getAnalysis(4));
            if (!showAdIfLocked()) {
                AlmanacStatistics.onEvent(getContext().getApplicationContext(), "caishen_kaitong");
                return;
            }
            compassView.setShowJiShen(4);
        }
    }

    /**
     * Returns true when the caller may go ahead. It returns false after showing the unlock dialog,
     * which happens only when there is no video unlock today and ads are enabled.
     */
    public boolean showAdIfLocked() {
        if (!isVip && adAvailable) {
            BasePayAndAdDialog dialog = new BasePayAndAdDialog(getActivity(), R.drawable.ad_lock_tip_caishen, true, "", new BasePayAndAdDialog.PayOrAdCallback() {
                @Override
                public void onPayClick() {
                }

                @Override
                public void onLookAdClick() {
                    //去看广告
                    rewardVideoCallback.showRewardAd();
                }
            });
            dialog.show();
            return false;
        } else {
            return true;
        }
    }

    public boolean isVipUser() {
        LoginManager login = LoginManager.getInstance();
        // Null-checks the login manager and its user info before reading the VIP flag.
        return login != null && login.getUserInfo() != null && login.getUserInfo().isVip();
    }

    @Override
    public void onCompassItemClick(int pos) {
        String content = null;
        // Compass positions put yang-gui at 0 and yin-gui at 1, but the analysis array is ordered
        // yin-gui, yang-gui, so those two are swapped; positions 2..4 index the array directly.
        switch (pos) {
            case 0:
                content = getAnalysis(1);
                break;
            case 1:
                content = getAnalysis(0);
                break;
            default:
                content = getAnalysis(pos);
                break;
        }
        String fangwei = null;
        // Positions 1..4 get their own title; position 0 and any other value get the yang-gui
        // title.
        switch (pos) {
            case 1:
                fangwei = getString(R.string.alc_luopan_fangwei_yingguishen, almanacData.yinguishenfwStr);
                break;
            case 2:
                fangwei = getString(R.string.alc_luopan_fangwei_xishen, almanacData.xishenfwStr);
                break;
            case 3:
                fangwei = getString(R.string.alc_luopan_fangwei_shengmen, almanacData.shengmenfwStr);
                break;
            case 4:
                fangwei = getString(R.string.alc_luopan_fangwei_caishen, almanacData.caishenfwStr);
                break;
            default:
                fangwei = getString(R.string.alc_luopan_fangwei_yangguishen, almanacData.guishenfwStr);
                break;
        }
        showInfoDialog(fangwei, content);
    }

    private String getAnalysis(int pos) {
        // Loads the array on every call; pos must be within its bounds.
        String[] analysises = getResources().getStringArray(R.array.alc_luopan_fangwei_analysis);
        return analysises[pos];
    }


    private void showInfoDialog(String title, String info) {
        Dialog dialog = new Dialog(getActivity(), R.style.OMSMMCTRANSLUCENTDialog);
        View view = getActivity().getLayoutInflater().inflate(R.layout.alc_yiji_dialog_layout, null);

        TextView titleText = view.findViewById(R.id.dialog_title_text);
        TextView analysisText = view.findViewById(R.id.dialog_analysis_text);

        // Hides the recommendation and ad sections of the shared dialog layout, leaving only title
        // and text.
        view.findViewById(R.id.alc_yiji_dialog_tuijian_ll).setVisibility(View.GONE);
        view.findViewById(R.id.alc_almanac_jieshi_ad_layout).setVisibility(View.GONE);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        // The width is 80% of the display, for example 864 px on a 1080 px screen.
        int width = (int) (getActivity().getWindowManager().getDefaultDisplay().getWidth() * 0.8);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = width;
        window.setAttributes(wl);
        titleText.setText(title);
        analysisText.setText(info);
        dialog.show();
    }

    private void registerUnlockReceiver() {
        unlockReceiver = new UnlockBro();
        //创建广播
        IntentFilter intentFilter = new IntentFilter("com.velviria.fengshui.pass.receiver.syncorder");
        // From API 33 the export flag is passed, and RECEIVER_NOT_EXPORTED keeps broadcasts from
        // other apps out.
        if (Build.VERSION.SDK_INT >= 33) {
            getContext().registerReceiver(unlockReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getContext().registerReceiver(unlockReceiver, intentFilter);
        }
    }

    // 锁屏界面刷新
    private void refreshLockCover() {
        // The cover and the enter button are hidden for an account VIP, for a video unlock today,
        // or when ads are disabled.
        if (isVipUser() || isVip || !adAvailable) {
            lockCover.setVisibility(View.GONE);
            enterButton.setVisibility(View.GONE);
            enterButton.setText(R.string.huangli_luofei_bottom_tip);
        } else {
            lockCover.setVisibility(View.VISIBLE);
            enterButton.setVisibility(View.VISIBLE);
        }
    }

    //  初始化激励视频
    private void initRewardAd() {
        String adId;
        // The ad unit is chosen by DebugConfig.isDebug.
        if (DebugConfig.isDebug) {
            adId = "ca-app-pub-3940256099942544/5224354917";
        } else {
            adId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
        }
        if (getActivity() != null) {
            // Built only when the activity exists, and tied to the activity's lifecycle as an
            // observer.
            rewardVideoCallback = new GoogleVideoLifeCallback(getActivity(), adId);
            rewardVideoCallback.setGetRewardCallback(new Function1<Boolean, Unit>() {
                @Override
                public Unit invoke(Boolean aBoolean) {
                    onRewardEarned(aBoolean);
                    // Function1 must return Unit; Java code returns null here.
                    return null;
                }
            });
            getActivity().getLifecycle().addObserver(rewardVideoCallback);
        }
    }

    private void onRewardEarned(Boolean rewarded) {
        // Only a granted reward records the watch time. That makes isVip true for the rest of
        // today, and the lock state is then refreshed.
        if (!rewarded) {
            return;
        }
        VideoWatchPrefs.getInstance().recordCaiweiWatchVideoTime();
        refreshVipState();
        refreshLockCover();
    }


    private void startSensing() {
        // wakeLock is null when no sensor was found, so nothing is acquired then.
        if (wakeLock != null) {
            // 保持屏幕亮的锁
            wakeLock.acquire();
        }
        if (sensorAvailable) {
            // SENSOR_DELAY_GAME gives frequent updates, filtered further in onSensorUpdate.
            sensorManager.registerListener(sensorListener, sensor,
                    SensorManager.SENSOR_DELAY_GAME);
        }
    }


    private void stopSensing() {
        // Releases only a lock that is held.
        if (wakeLock != null && wakeLock.isHeld()) {
            // 释放电源锁，让屏幕不常亮
            wakeLock.release();
        }
        if (sensorAvailable) {
            sensorManager.unregisterListener(sensorListener);
        }
    }

    private void onSensorUpdate(SensorEvent event) {
        // 变化一度，则进行改动。
        float azimuth = event.values[0];
        // Uses the plain difference, so going from 359.5 to 0.2 counts as a 359.3-degree change
        // and updates the view.
        if (Math.abs(lastAzimuth - azimuth) < 1) {
            return;
        }
        lastAzimuth = azimuth;
        compassView.updateOrientation(azimuth, computeSinPair(event.values[1], event.values[2]));
        updateHourText(event.values[0]);
        updateDegreeText(event.values[0]);
    }

    /**
     * 更新方位文字
     */
    private void updateHourText(float degrees) {
        // 每隔 (360/24=15)度
        // 212.5=15*14+2.5
        // 337.5=15*22+7.5
        float offset = (float) (degrees - 7.5);
        int index = (int) (offset / 15);
        int index2 = (int) (offset % 15);
        if (index2 > 0) {
            index++;
        }
        if (index > 23 || index < 0) {
            index = 0;
        }
        fangweiText.setText(fangweiNames[index]);
    }

    /**
     * 更新角度文字
     */
    private void updateDegreeText(float degrees) {
        // 每隔 (360/8=45)度
        // 212.5=45*4+32.5
        // 337.5=45*7+7.5
        float offset = (float) (degrees - 22.5);
        int index = (int) (offset / 45);
        int index2 = (int) (offset % 45);
        if (index2 > 0) {
            index++;
        }
        if (index > 7) {
            index = 0;
        }
        // When the names array is missing or too short, the text is left unchanged.
        if ((fangxiangNames == null) || (fangxiangNames.length <= index)) {
            return;
        }
        if (index < 0) {
            index = 0;
        }
        // Shows the direction name followed by the raw degree value.
        fangxiangText.setText(fangxiangNames[index] + " " + getString(R.string.alc_luopan_fangwei_jiaodu, String.valueOf(degrees)));
    }

    //警告
    private void showUnsupportDelayed() {
        // Shows the unsupported dialog after 1500 ms.
        runDelayed(new Runnable() {

            @Override
            public void run() {
                showUnsupportDialog();
            }
        }, 1500);
    }


    private void showUnsupportDialog() {
        // Built once and reused on later calls.
        if (exitDialog == null) {
            exitDialog = new Dialog(getActivity(),
                    R.style.alc_yueli_jishi_style);
            LinearLayout layout = (LinearLayout) getActivity()
                    .getLayoutInflater().inflate(
                            R.layout.alc_layout_yueli_exit_dialog, null);
            TextView tv = (TextView) ViewUtils.findInView(layout, R.id.alc_yueli_exit_text);
            tv.setText(R.string.alc_luopan_title_unsupport);
            Button exitBtn = (Button) ViewUtils.bindClick(layout,
                    R.id.alc_yueli_exit_waive_btn, this);
            Button canBtn = (Button) ViewUtils.bindClick(layout,
                    R.id.alc_yueli_exit_cancel_btn, this);

            exitBtn.setText(R.string.alc_title_share);
            // Only the cancel button stays visible, labelled as exit; in onClick it dismisses the
            // dialog.
            exitBtn.setVisibility(View.GONE);
            canBtn.setText(R.string.alc_luopan_exit);
            // Not cancelable, so back or an outside tap cannot close it; only the button can.
            exitDialog.setCancelable(false);
            int width = (int) (getActivity().getWindowManager()
                    .getDefaultDisplay().getWidth() * 0.8);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    width, ViewGroup.LayoutParams.WRAP_CONTENT);
            exitDialog.setContentView(layout, params);
        }
        if (!exitDialog.isShowing()) {
            exitDialog.show();
        }
    }

    private void showGuideDialog() {
        final View decorView = getActivity().getWindow().getDecorView();
        // Shows the correction guide view 500 ms later on the decor view.
        decorView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 引导层显示
                new LuopanCorrectView(getActivity()).show(decorView, false);
            }
        }, 500);
    }

    @Override
    public void onPayResult(PayOrderModel payOrderModel) {
        try {
            // Builds the records and the order JSON under the "fengshui_jishen" key, then syncs
            // them with this fragment as callback; any exception is caught and ignored.
            List<FengShuiRecordModel> record = FengShuiOrderSync.buildFengShuiRecords(payOrderModel, "fengshui_jishen");
            JSONObject phpData = FengShuiOrderSync.buildOrderJson("fengshui_jishen", payOrderModel.getOrderId());
            FengShuiOrderSync.createInstance().syncOrders(getActivity(), phpData, record, this);
        } catch (Exception e) {

        }
    }


    @Override
    public void onPayCancel() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can run before onViewCreated, when the sensor fields are not yet set, so it returns
        // early then.
        if (!viewCreated) {
            return;
        }
        if (isVisibleToUser) {
            // 可见
            startSensing();
        } else {
            // 不可见
            stopSensing();
        }
    }

    /**
     * Receives the sync-order broadcast registered in registerUnlockReceiver and re-reads the
     * unlock state into the lock cover.
     */
    public class UnlockBro extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            refreshVipState();
            refreshLockCover();
        }
    }


}
