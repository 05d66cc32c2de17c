// Stand-in for the maker's app SDK (not served here): the support fragment base; same as BaseFragment here.
package oms.mmc.app.fragment;

public class BaseSupportFragment extends BaseFragment {
}
