/*
 * Shows the home screen for the stored person's chart: it loads the current BaziInput through
 * BaziPay, fills a person card with name, gender icon and formatted birthday, and labels whether
 * that record has paid. Each feature tile opens one activity, but only once a person exists;
 * without one, every tap leads to PersonManagerActivity. A broadcast receiver registered in
 * onCreate, plus a reload in onResume while the record is unpaid, keeps the card in step with
 * changes made elsewhere. Two marker dots are driven by shared-preference keys and cleared when
 * their tiles are opened.
 */
package oms.mmc.app.baziyunshi.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import oms.mmc.app.baziyunshi.R;
import oms.mmc.app.baziyunshi.activity.BaziMingyunActivity;
import oms.mmc.app.baziyunshi.activity.CaiYunFenXiActivity;
import oms.mmc.app.baziyunshi.activity.HunLianJianYiActivity;
import oms.mmc.app.baziyunshi.activity.JiankangYangshengActivity;
import oms.mmc.app.baziyunshi.activity.JinriYunchengActivity;
import oms.mmc.app.baziyunshi.activity.LiuyueYunchengActivity;
import oms.mmc.app.baziyunshi.activity.PersonManagerActivity;
import oms.mmc.app.baziyunshi.activity.ShiNianDayunActivity;
import oms.mmc.app.baziyunshi.activity.ShiyeFenxiActivity;
import oms.mmc.app.baziyunshi.activity.XiantianMingPanActivity;
import oms.mmc.app.baziyunshi.activity.XingGeTeZhengActivity;
import oms.mmc.app.baziyunshi.activity.YunchengNextActivity;
import oms.mmc.app.baziyunshi.helper.BaziInput;
import oms.mmc.app.baziyunshi.helper.BaziPay;
import oms.mmc.app.baziyunshi.util.BirthdayFormatter;
import oms.mmc.app.baziyunshi.prefs.SharedPrefsHelper;
import oms.mmc.app.fragment.BaseToolbarFragment;
import oms.mmc.util.ViewUtils;
import com.velviria.fengshui.lib_base.helper.YearControlHelper;
import com.velviria.fengshui.lib_base.utils.CommonUtils;

/**
 * 八字算命首页
 */
public class BaziMainFragment extends BaseToolbarFragment implements View.OnClickListener {

    /**
     * Set in onAttach, and again in onCreate from getContext() if still null; used for the toast
     * and as the package context for most launch intents.
     */
    private Context context;
    /**
     * Current person record, or null when none is stored; null makes updateUi show the guide
     * button and makes onClick route every tap to the person manager.
     */
    protected BaziInput baziInfo;
    private TextView nameText, gongliText;
    private TextView exampleText;
    private ImageView genderIcon;
    private CardView personInfoLayout;
    private ImageButton guideButton;
    /**
     * Read from the arguments in onAttach and left false when there are none; it picks the style
     * of the right toolbar button.
     */
    private boolean useLibStyle;

    /**
     * Created and registered only in onCreate; the null check there stops a second registration of
     * another receiver.
     */
    private ChangeBaziReceiver changeReceiver;

    /**
     * The flag travels in the arguments bundle, so it is still there when Android recreates the
     * fragment through its no-argument constructor.
     */
    public static BaseToolbarFragment newInstance(boolean useLibStyle) {
        BaziMainFragment fragment = new BaziMainFragment();
        Bundle args = new Bundle();
        args.putBoolean("useLibStyle", useLibStyle);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        Bundle args = getArguments();
        if (args != null) {
            useLibStyle = args.getBoolean("useLibStyle", false);
        }
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.eightcharacters_bazi_main_activity_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound before reloadBaziInfo, because updateUi writes to personInfoLayout
        // and guideButton without null checks.
        bindViews(view);
        reloadBaziInfo();
    }

    private void bindViews(View view) {
        ViewUtils.setOnClickListener(view, R.id.xiantian_mingpan_layout_main, this);
        ViewUtils.setOnClickListener(view, R.id.bazi_mingyun_layout_main, this);
        ViewUtils.setOnClickListener(view, R.id.dayun_liunian_layout_main, this);
        ViewUtils.setOnClickListener(view, R.id.caiyun_fenxi_layout_main, this);
        ViewUtils.setOnClickListener(view, R.id.shiye_fenxi_layout_main, this);
        ViewUtils.setOnClickListener(view, R.id.jiankang_yangsheng_layout_main, this);
        ViewUtils.setOnClickListener(view, R.id.hunlian_jianyi_layout_main, this);
        ViewUtils.setOnClickListener(view, R.id.meinian_yunshi_layout_main, this);
        ViewUtils.setOnClickListener(view, R.id.benyue_yuncheng_layout_main, this);
        ViewUtils.setOnClickListener(view, R.id.meiri_yuncheng_layout_main, this);
        ViewUtils.setOnClickListener(view, R.id.xingge_tezheng_layout_main, this);

        ImageView shinianDot = view.findViewById(R.id.dayun_liunian_dot);
        // This key matches the one passed to markShown in onClick for the ten-year tile, which
        // also hides the dot at once.
        if (SharedPrefsHelper.shouldShow(getActivity(), "bazi_shinian_dayun_dot_show_or")) {
            shinianDot.setVisibility(View.VISIBLE);
        } else {
            shinianDot.setVisibility(View.GONE);
        }

        Button btnMeinianYuncheng = view.findViewById(R.id.meinian_yunshi_layout_main);
        // The tile title is the year text reported by YearControlHelper followed by a fixed suffix
        // string, so it follows whichever year that helper gives.
        btnMeinianYuncheng.setText(YearControlHelper.getInstance().getYearText() + getString(R.string.eightcharacters_yuncheng_str));
        ImageView liunianYunshiDot = view.findViewById(R.id.liunian_yunshi_dot);
        if (SharedPrefsHelper.shouldShow(getActivity(), "bazi_liunian_yuncheng_dot_show_or")) {
            liunianYunshiDot.setVisibility(View.VISIBLE);
        } else {
            liunianYunshiDot.setVisibility(View.GONE);
        }

        this.exampleText = view.findViewById(R.id.main_bottom_example_text);
        this.nameText = view.findViewById(R.id.main_bottom_name_text);
        this.genderIcon = view.findViewById(R.id.main_bottom_gender_icon_img);
        this.gongliText = view.findViewById(R.id.main_bottom__gongli_text);
        // This button's id is handled in onClick only while a person is loaded, where it opens the
        // person manager.
        Button changePeersonBtn = view.findViewById(R.id.main_bottom_change_user_btn);
        changePeersonBtn.setOnClickListener(this);


        this.personInfoLayout = view.findViewById(R.id.person_info_layout);
        this.guideButton = view.findViewById(R.id.guide_to_add_person_imgbtn);
        guideButton.setOnClickListener(this);
    }

    @Override
    protected void setupBackButton(Button btnBack) {
        super.setupBackButton(btnBack);
        btnBack.setVisibility(View.GONE);
    }

    @Override
    protected void setupTitle(TextView txtTitle) {
        super.setupTitle(txtTitle);
        txtTitle.setText(R.string.eightcharacters_tool_bar_title);
    }

    @Override
    protected void setupRightButton(Button l) {
        // With the library style the button is styled by CommonUtils, and the base setup is
        // skipped entirely.
        if (useLibStyle) {
            CommonUtils.styleLoginButton(getContext(), l);
        } else {
            super.setupRightButton(l);
        }
    }


    /**
     * Switches between the person card and the guide button. With a record it also refreshes the
     * paid label; gender 0 selects the woman icon and any other value the man icon.
     */
    protected void updateUi() {
        if (baziInfo == null) {
            this.personInfoLayout.setVisibility(View.GONE);
            this.guideButton.setVisibility(View.VISIBLE);
        } else {
            this.personInfoLayout.setVisibility(View.VISIBLE);
            this.guideButton.setVisibility(View.GONE);
            nameText.setText(baziInfo.getPersonInfo().getName());
            updateBuyState();
            genderIcon.setImageResource(baziInfo.getPersonInfo().getGender() == 0 ? R.drawable.eightcharacters_drawer_woman : R.drawable.eightcharacters_drawer_man);

            // The record's default-hour flag goes to BirthdayFormatter together with the birthday,
            // so the displayed text depends on both.
            boolean defalt_hour = baziInfo.getPersonInfo().defaultHour();
            String birthdayStr = BirthdayFormatter.format(getActivity(), baziInfo.getPersonInfo().getBirthday(), defalt_hour);
            gongliText.setText(birthdayStr);
        }
    }

    /**
     * Paid state of the last loaded record; onResume reloads only while this is false, so once it
     * is true the card changes only on view creation or on the change broadcast.
     */
    private boolean bought;

    /**
     * Copies hasPaid into bought, then sets the label text and background colour from the matching
     * bought or not-bought resource pair. With no record it returns early and bought keeps its old
     * value.
     */
    private void updateBuyState() {
        BaziInput contactHolder = baziInfo;
        if (contactHolder == null) return;
        bought = contactHolder.hasPaid();
        if (exampleText != null) {
            exampleText.setText(bought ? R.string.eightcharacters_text_buy : R.string.eightcharacters_text_not_buy);
        }
        if (exampleText != null) {
            exampleText.setBackgroundResource(bought ? R.color.eightcharacters_color_buy : R.color.eightcharacters_color_notbuy);
        }
    }

    private void launchIntent(Intent intent) {
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // c stays null for an id not listed below, and then no activity is started.
        Class c = null;
        Context packageContext = context;
        Intent intent = new Intent();
        int viewId = v.getId();
        // The guide button is checked first so it opens the person manager without the
        // missing-person toast.
        if (viewId == R.id.guide_to_add_person_imgbtn) {
            c = PersonManagerActivity.class;
        } else {
            if (baziInfo != null) {
                if (viewId == R.id.xiantian_mingpan_layout_main) {
                    c = XiantianMingPanActivity.class;
                } else if (viewId == R.id.bazi_mingyun_layout_main) {
                    c = BaziMingyunActivity.class;
                } else if (viewId == R.id.meiri_yuncheng_layout_main) {
                    c = JinriYunchengActivity.class;
                } else if (viewId == R.id.benyue_yuncheng_layout_main) {
                    c = LiuyueYunchengActivity.class;
                } else if (viewId == R.id.meinian_yunshi_layout_main) {
                    c = YunchengNextActivity.class;
                    // Storing the key first means the dot stays hidden the next time bindViews
                    // runs, and the next line hides it on the current screen.
                    SharedPrefsHelper.markShown(getActivity(), "bazi_liunian_yuncheng_dot_show_or");
                    findView(R.id.liunian_yunshi_dot).setVisibility(View.GONE);
                } else if (viewId == R.id.dayun_liunian_layout_main) {
                    c = ShiNianDayunActivity.class;
                    SharedPrefsHelper.markShown(getActivity(), "bazi_shinian_dayun_dot_show_or");
                    findView(R.id.dayun_liunian_dot).setVisibility(View.GONE);
                } else if (viewId == R.id.caiyun_fenxi_layout_main) {
                    c = CaiYunFenXiActivity.class;
                } else if (viewId == R.id.shiye_fenxi_layout_main) {
                    c = ShiyeFenxiActivity.class;
                } else if (viewId == R.id.jiankang_yangsheng_layout_main) {
                    c = JiankangYangshengActivity.class;
                } else if (viewId == R.id.hunlian_jianyi_layout_main) {
                    c = HunLianJianYiActivity.class;
                } else if (viewId == R.id.xingge_tezheng_layout_main) {
                    c = XingGeTeZhengActivity.class;
                } else if (viewId == R.id.main_bottom_change_user_btn) {
                    c = PersonManagerActivity.class;
                    // This launch uses the host activity rather than the attached context.
                    packageContext = getActivity();
                }
            } else {
                // Any tile tapped without a person shows this prompt and then opens the person
                // manager instead of the feature.
                Toast.makeText(context, "请先添加个人信息!", Toast.LENGTH_SHORT).show();
                c = PersonManagerActivity.class;
            }
        }
        if (c != null) {
            intent.setClass(packageContext, c);
            launchIntent(intent);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onAttach normally sets context before onCreate; this covers the case where it is still
        // null.
        if (context == null) {
            context = getContext();
        }
        if (changeReceiver == null) {
            changeReceiver = new ChangeBaziReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("oms.mmc.fortunetelling.fate.baziyunshi.action.change.bazi");
            // Registered on the host activity, so it stays active until onDestroy unregisters it;
            // the action string must match the one tested in onReceive.
            getActivity().registerReceiver(changeReceiver, filter);
        }
    }

    private class ChangeBaziReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only this action triggers a reload, which re-reads the record and redraws the card.
            if ("oms.mmc.fortunetelling.fate.baziyunshi.action.change.bazi".equals(intent.getAction())) {
                reloadBaziInfo();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Android's unregisterReceiver throws IllegalArgumentException for a receiver it does not
        // hold; the catch prints it instead of letting onDestroy crash.
        try {
            if (changeReceiver != null) {
                getActivity().unregisterReceiver(changeReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the record anew on every call and redraws; it runs at view creation, from the receiver
     * and from onResume.
     */
    public void reloadBaziInfo() {
        baziInfo = BaziPay.getContactHolder(getContext(), true);
        updateUi();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Unpaid records are reloaded on every resume so a payment made in another screen shows up
        // on return.
        if (!bought) {
            reloadBaziInfo();
        }
    }


}
