/*
 * Builds the analysis tab as a plain list: each row shows a string from TITLES, and a tap starts
 * the activity at the same index of SCREENS. Titles are resolved into an array on each
 * onCreateView for an ArrayAdapter, and the click position indexes SCREENS directly, so the two
 * arrays act as one table.
 */
package oms.mmc.app.baziyunshi.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import oms.mmc.app.baziyunshi.R;
import oms.mmc.app.baziyunshi.activity.BaziMingyunActivity;
import oms.mmc.app.baziyunshi.activity.CaiYunFenXiActivity;
import oms.mmc.app.baziyunshi.activity.HunLianJianYiActivity;
import oms.mmc.app.baziyunshi.activity.JiankangYangshengActivity;
import oms.mmc.app.baziyunshi.activity.JinriYunchengActivity;
import oms.mmc.app.baziyunshi.activity.LiuyueYunchengActivity;
import oms.mmc.app.baziyunshi.activity.ShiNianDayunActivity;
import oms.mmc.app.baziyunshi.activity.ShiyeFenxiActivity;
import oms.mmc.app.baziyunshi.activity.XingGeTeZhengActivity;
import oms.mmc.app.baziyunshi.activity.YunchengNextActivity;

/**
 * The analysis tab of the bazi home: each analysis screen by its title.
 */
public class BaZiSecondTabFragment extends Fragment {

    /**
     * Parallel to SCREENS: both hold ten entries, and an added title needs its screen at the same
     * index, or tapping that row throws. For example, row 2, the daily fortune title, opens
     * JinriYunchengActivity.
     */
    private static final int[] TITLES = {R.string.eightcharacters_xingge_tezheng, R.string.eightcharacters_bazi_mingyun,
            R.string.eightcharacters_meiri_yuncheng, R.string.eightcharacters_benyue_yuncheng, R.string.eightcharacters_liunian_yuncheng,
            R.string.eightcharacters_dayun_liunian, R.string.eightcharacters_caiyun_fenxi, R.string.eightcharacters_shiye_fenxi,
            R.string.eightcharacters_jiankang_yangsheng, R.string.eightcharacters_hunlian_jianyi};
    private static final Class<?>[] SCREENS = {XingGeTeZhengActivity.class, BaziMingyunActivity.class, JinriYunchengActivity.class,
            LiuyueYunchengActivity.class, YunchengNextActivity.class, ShiNianDayunActivity.class, CaiYunFenXiActivity.class,
            ShiyeFenxiActivity.class, JiankangYangshengActivity.class, HunLianJianYiActivity.class};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = (ListView) inflater.inflate(R.layout.eightcharacters_bazi_fragment_common_list, container, false);
        String[] titles = new String[TITLES.length];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = getString(TITLES[i]);
        }
        list.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, titles));
        // The position equals the array index because the list adds no header rows; each tap
        // starts a new activity with no extras.
        list.setOnItemClickListener((p, v, index, id) -> startActivity(new Intent(getActivity(), SCREENS[index])));
        return list;
    }
}
