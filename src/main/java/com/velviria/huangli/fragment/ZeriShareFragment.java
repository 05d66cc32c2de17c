/*
 * Shows a share card for a chosen date: title, score, almanac data for a timestamp and up to five
 * optional detail sections, all read from the arguments. onViewCreated fills the fields and the
 * on-screen ZeriShareView. The share button builds a second ZeriShareView from the same fields,
 * renders it to a bitmap and passes it to ShareUtils. The close button finishes the host activity.
 * shareImage depends on the fields that onViewCreated sets.
 */
package com.velviria.huangli.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velviria.fengshui.lib_base.utils.ShareUtils;
import com.velviria.huangli.R;
import com.velviria.huangli.activity.AlcBaseActivity;
import com.velviria.huangli.base.fragment.ZeriBaseFragment;
import com.velviria.huangli.bean.AlmanacData;
import com.velviria.huangli.bean.ZeriDetailItemData;
import com.velviria.huangli.customview.ZeriShareView;
import com.velviria.huangli.util.AlmanacUtil;
import com.velviria.huangli.util.DisplayUtil;
import com.velviria.huangli.util.ScreenUtil;

import java.util.Calendar;

public class ZeriShareFragment extends ZeriBaseFragment implements View.OnClickListener {

    private View shareButton;
    private ImageView closeButton;
    private ZeriShareView shareView;
    private String title;
    private int score;
    private AlmanacData almanacData;

    private boolean hasDetail;
    /**
     * Holds only the sections whose argument was non-null, so it has between zero and five
     * entries, keyed by the same strings as the arguments.
     */
    private android.util.ArrayMap<String, ZeriDetailItemData> detailItems = new android.util.ArrayMap<>();

    public static ZeriShareFragment newInstance(Bundle bundle) {
        ZeriShareFragment fragment = new ZeriShareFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.almanac_zeri_share_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        shareView = (ZeriShareView) view.findViewById(R.id.almanac_zeri_share_view);
        shareButton = view.findViewById(R.id.almanac_zeri_share_btn);
        closeButton = (ImageView) view.findViewById(R.id.almanac_zeri_share_close_btn);
        shareButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        // The on-screen card matches the parent's width and takes the full screen height, which is
        // element 1 of the ScreenUtil array.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.getScreenSize(getActivity())[1]);
        shareView.setLayoutParams(layoutParams);

        Bundle args = getArguments();
        // Without arguments the host activity is closed and nothing is bound, so the fields keep
        // their default values.
        if (args == null) {
            getActivity().finish();
            return;
        }

        // Missing keys read as false, null, 0 and 0; "ext_data_2" is a time in epoch milliseconds.
        hasDetail = args.getBoolean("ext_data");
        title = args.getString("ext_data_1");
        long time = args.getLong("ext_data_2");
        score = args.getInt("ext_data_3");

        // Each section is optional; its Serializable is cast to ZeriDetailItemData and stored only
        // if present.
        ZeriDetailItemData guaxiang = (ZeriDetailItemData) args.getSerializable("guaxiang");
        if (guaxiang != null) {
            detailItems.put("guaxiang", guaxiang);
        }
        ZeriDetailItemData jishi = (ZeriDetailItemData) args.getSerializable("jishi");
        if (jishi != null) {
            detailItems.put("jishi", jishi);
        }
        ZeriDetailItemData fangwei = (ZeriDetailItemData) args.getSerializable("fangwei");
        if (fangwei != null) {
            detailItems.put("fangwei", fangwei);
        }
        ZeriDetailItemData liyue = (ZeriDetailItemData) args.getSerializable("liyue");
        if (liyue != null) {
            detailItems.put("liyue", liyue);
        }
        ZeriDetailItemData xiangchong = (ZeriDetailItemData) args.getSerializable("xiangchong");
        if (xiangchong != null) {
            detailItems.put("xiangchong", xiangchong);
        }

        if (getActivity() instanceof AlcBaseActivity) {
            ((AlcBaseActivity) getActivity()).setToolbarTitle(title);
        }

        shareView.setScore(score);
        shareView.setTitleText(title);
        // The Calendar uses the default time zone; the almanac data it yields is kept in a field
        // so shareImage can reuse it without computing it again.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        almanacData = AlmanacUtil.getAlmanacData(getActivity(), calendar);
        shareView.setDate(almanacData);
        shareView.setDetailData(hasDetail, detailItems);
    }

    @Override
    public void onClick(View v) {
        // Matches the clicked view by identity against the two stored views.
        if (v == shareButton) {
            // 分享逻辑
            shareImage();
        } else if (v == closeButton) {
            // 退出分享界面
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    public void shareImage() {
        // A fresh, unattached view is filled with the same score, title, date and details as the
        // on-screen one, sized from the screen width and from the screen height minus the status
        // bar, and then drawn into the bitmap that is shared.
        ZeriShareView shareView = new ZeriShareView(getActivity());
        int[] wh = ScreenUtil.getScreenSize(getActivity());
        int w = View.MeasureSpec.makeMeasureSpec(wh[0], View.MeasureSpec.EXACTLY);
        // 高度减去状态栏高度
        int h = View.MeasureSpec.makeMeasureSpec(wh[1] - DisplayUtil.getStatusBarHeight(getActivity()), View.MeasureSpec.EXACTLY);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(w, h);
        shareView.setLayoutParams(lp);
        shareView.setScore(score);
        shareView.setTitleText(title);
        shareView.setDate(almanacData);
        shareView.setDetailData(hasDetail, detailItems);

        Bitmap bitmap = shareView.createBitmap();
        ShareUtils.shareImageWithTitle("Facebook", "", bitmap, null);
    }
}
