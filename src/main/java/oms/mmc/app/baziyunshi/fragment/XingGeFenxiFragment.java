/*
 * Shows one text entry for the contact's birth date. loadData parses the stored birthday, converts
 * it to a Lunar, builds an intro header through XingGeUtil and looks up the body text in a bundled
 * paipan data file under the rizhu key of that Lunar. onCreateContentView then binds those two
 * stored strings, so loadData must run first. EventBus registration spans onCreate to onDestroy.
 */
package oms.mmc.app.baziyunshi.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;

import java.util.Calendar;

import oms.mmc.app.baziyunshi.R;
import oms.mmc.app.baziyunshi.calc.XingGeUtil;
import oms.mmc.app.baziyunshi.helper.BaziInput;
import oms.mmc.app.baziyunshi.helper.BaziPay;
import oms.mmc.app.baziyunshi.util.PaipanDataReader;
import oms.mmc.app.baziyunshi.widget.CommonPager;
import oms.mmc.numerology.Lunar;

public class XingGeFenxiFragment extends BaseBaziFragment {
    private TextView headerTextView;
    private TextView titleTextView;
    private TextView contentTextView;
    private String headerTitle;
    private String contentText;

    public XingGeFenxiFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy, so registration covers the whole fragment lifetime
        // and not only the view.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        final View root = inflater.inflate(R.layout.eightcharacters_bazi_xinggefenxi, parent, false);
        initViews(root);
        bindData();
        return root;
    }

    private void bindData() {
        headerTextView.setText(headerTitle);
        // The title view is hidden, so only the header and the content show.
        titleTextView.setVisibility(View.GONE);
        contentTextView.setText(contentText);
    }

    private void initViews(View root) {
        headerTextView = (TextView) root.findViewById(R.id.yindao_or_end_text);
        titleTextView = (TextView) root.findViewById(R.id.item_title_text);
        contentTextView = (TextView) root.findViewById(R.id.item_content_text);
        // The inherited contentView points at the share view container.
        contentView = root.findViewById(R.id.detail_share_view);
    }

    @Override
    protected int getFragmentType() {
        return 0;
    }

    @Override
    protected CommonPager.LoadResult loadData() {
        BaziInput bi = BaziPay.getContactHolder(getActivity(), false);

        String dateString = bi.getContact().getBirthday();
        // Turns the birthday string into epoch milliseconds; the Calendar below reads them in the
        // default time zone.
        long time = com.talvavan.pay.TimeUtils.parseMillis(dateString);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);

        Lunar lunar = oms.mmc.numerology.LunarConverter.toLunar(calendar);
        // defaultHour() is passed to getIntroText as the zishi flag.
        boolean zishi = bi.getContact().defaultHour();
        headerTitle = XingGeUtil.getIntroText(getActivity(), lunar, bi.getContact().getBirthday(), zishi);
        String rizhu = XingGeUtil.getRizhuKey(getActivity(), lunar);

        // rizhu is the record key; the text found here is both what the fragment shows and what
        // toLoadResult judges.
        contentText = PaipanDataReader.readText(getActivity(), "paipan_data_xg_xinggefenxi.xml", rizhu);

        return toLoadResult(contentText);
    }
}
