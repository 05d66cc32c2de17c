/*
 * ARouter destination at "/fortune/fengshui_liunian" whose getFragmentClass override hands the
 * base activity LiuNianFsFragment.
 */
package oms.mmc.fortune.ui.activity;

import com.alibaba.android.arouter.facade.annotation.Route;

import oms.mmc.fast.base.BaseCommonActivity;
import oms.mmc.fortune.ui.fragment.LiuNianFsFragment;

@Route(path = "/fortune/fengshui_liunian")
public final class LiuNianActivity extends BaseCommonActivity {

    @Override
    public Class<?> getFragmentClass() {
        return LiuNianFsFragment.class;
    }

}
