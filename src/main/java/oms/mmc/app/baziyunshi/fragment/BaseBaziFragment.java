package oms.mmc.app.baziyunshi.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

import oms.mmc.app.baziyunshi.R;
import oms.mmc.app.baziyunshi.entity.SharedEvent;
import oms.mmc.app.baziyunshi.utils.ScreenshotUtil;
import oms.mmc.app.baziyunshi.widget.CommonPager;
import oms.mmc.util.DisplayUtils;

/**
 * A page of the bazi tab screens: loads its data, then shows its content. The subclasses that
 * register on the EventBus share {@link #contentView} on the share event while on screen.
 */
public abstract class BaseBaziFragment extends Fragment {

    /** The view shared as an image; set by the subclass. */
    protected View contentView;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        CommonPager pager = new CommonPager(getActivity()) {
            @Override
            public View onCreateContentView() {
                return BaseBaziFragment.this.onCreateContentView(inflater, this, savedInstanceState);
            }

            @Override
            public LoadResult onLoadData() {
                return loadData();
            }
        };
        pager.startLoad();
        return pager;
    }

    protected abstract View onCreateContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState);

    protected abstract CommonPager.LoadResult loadData();

    /** The page key of this fragment. */
    protected abstract int getFragmentType();

    /** Null, null text and an empty list are ERROR; anything else SUCCEED. */
    protected CommonPager.LoadResult toLoadResult(Object result) {
        if (result == null || (result instanceof List && ((List<?>) result).isEmpty())) {
            return CommonPager.LoadResult.ERROR;
        }
        return CommonPager.LoadResult.SUCCEED;
    }

    /** Called when the page becomes the selected one. */
    public void onShown() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareEvent(SharedEvent event) {
        // Only the page on screen (the pager's current item) shares.
        if (getUserVisibleHint() && contentView != null && getActivity() != null) {
            Bitmap image = ScreenshotUtil.getViewBitmap(contentView);
            DisplayUtils.shareImage(getActivity(), image, Bitmap.CompressFormat.JPEG, 90, getString(R.string.eightcharacters_app_name),
                    getString(R.string.eightcharacters_share_title), getString(R.string.eightcharacters_share_message_2));
        }
    }
}
