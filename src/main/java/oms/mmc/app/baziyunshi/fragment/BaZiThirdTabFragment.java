package oms.mmc.app.baziyunshi.fragment;

/**
 * The school tab of the bazi home: the books and the masters' page.
 */
public class BaZiThirdTabFragment extends XuetangFragment {
}
