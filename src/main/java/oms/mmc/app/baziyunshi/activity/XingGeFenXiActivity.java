/*
 * Hosts the personality-analysis screen by handing XingGeFenXiNewFragment to the
 * BaseCommonActivity shell.
 */
package oms.mmc.app.baziyunshi.activity;

import oms.mmc.app.baziyunshi.fragment.XingGeFenXiNewFragment;
import oms.mmc.fast.base.BaseCommonActivity;

/**
 * 类名称：XingGeFenXiActivity
 * 类描述：性格分析
 */
public final class XingGeFenXiActivity extends BaseCommonActivity {

    @Override
    public Class<?> getFragmentClass() {
        return XingGeFenXiNewFragment.class;
    }

}
