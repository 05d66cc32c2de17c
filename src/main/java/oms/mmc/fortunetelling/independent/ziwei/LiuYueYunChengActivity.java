/*
 * Shows one lunar month's fortune for a contact. onCreate reads the date from the intent, obtains
 * the pay helper and wires the unlock button, then refresh rebuilds the title and the body.
 * refresh asks UnlockManager whether the month is open: if not, it shows the locked text and the
 * unlock button; if so, it builds the month's life palace, its stars and the transformed stars of
 * every branch. After a payment result the contact records are reloaded and refresh runs again, so
 * a purchase shows without reopening the screen.
 */
package oms.mmc.fortunetelling.independent.ziwei;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.velviria.ziweibazicommon.contact.ContactRecordSync;

import java.util.Calendar;

import oms.mmc.fortunetelling.fate.ziwei2014.library.R;
import oms.mmc.fortunetelling.independent.ziwei.model.ChartInfo;
import oms.mmc.fortunetelling.independent.ziwei.model.Palace;
import oms.mmc.fortunetelling.independent.ziwei.model.Star;
import oms.mmc.fortunetelling.independent.ziwei.model.YearlyPalace;
import oms.mmc.fortunetelling.independent.ziwei.model.ZiWeiChartManager;
import oms.mmc.fortunetelling.independent.ziwei.pay.UnlockManager;
import oms.mmc.fortunetelling.independent.ziwei.provider.BasePayProvider;
import oms.mmc.fortunetelling.independent.ziwei.provider.PersonInfo;
import oms.mmc.fortunetelling.independent.ziwei.provider.PersonInfoFactory;
import oms.mmc.numerology.CalendarConverter;
import oms.mmc.numerology.Lunar;

/**
 * The fortune of one lunar month: the month's life palace and its transforms, shown once the
 * month is bought; otherwise the month offer.
 */
public class LiuYueYunChengActivity extends ZiWeiBaseActionBarActivity {

    private PersonInfo person;
    private Calendar date;
    private BasePayProvider payHelper;
    private TextView contentText;
    private Button unlockButton;

    /**
     * Extras for this screen: the contact id that refresh reads, and the date as epoch
     * milliseconds, which onCreate reads back.
     */
    public static Bundle createArgs(String contactId, Calendar date) {
        Bundle bundle = new Bundle();
        bundle.putString("person_id", contactId);
        bundle.putLong("date", date.getTimeInMillis());
        return bundle;
    }

    public static Bundle createGoDetailArgs(boolean isGoDetail) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isGoDetail", isGoDetail);
        return bundle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ziwei_plug_liuyue_yuncheng);
        contentText = findViewById(R.id.liuyue_yuncheng_content);
        unlockButton = findViewById(R.id.liuyue_yuncheng_unlock_btn);
        date = Calendar.getInstance();
        // A missing date extra falls back to the current time, because the default passed in is
        // the fresh calendar's own time.
        date.setTimeInMillis(getIntent().getLongExtra("date", date.getTimeInMillis()));
        // The cast requires the helper registered under this key to be a BasePayProvider;
        // restoreState gets the saved bundle, which is null on a first launch, before the listener
        // and the button use the helper.
        payHelper = (BasePayProvider) getVersionHelper().getVersion(this, "ziwei_pay_version_helper");
        payHelper.restoreState(savedInstanceState);
        payHelper.setListener(new BasePayProvider.PayStateListener() {
            @Override
            public void onResult(String pid) {
                // On a payment result the contact records are reloaded first, and refresh runs in
                // their callback, so the unlock check sees the reloaded records; the lambda
                // returns null as the callback's result.
                ContactRecordSync.loadRecords(list -> {
                    refresh();
                    return null;
                });
            }

            @Override
            public void onRetry() {
            }

            @Override
            public void onCancel() {
            }
        });
        // The dialog gets the person and date current at click time; person is set by the refresh
        // call just below, which runs before any click can happen.
        unlockButton.setOnClickListener(v -> payHelper.showLiuyueDialog(this, person, date));
        refresh();
    }

    private void refresh() {
        // The person is looked up again on every refresh, so records reloaded after a payment are
        // picked up.
        person = PersonInfoFactory.getPersonById(this, getIntent().getStringExtra("person_id"));
        Lunar lunar = CalendarConverter.toLunar(date);
        // A lunar month above 12 is brought back into 1–12 by subtracting 12, so 14 becomes 2 and
        // 5 stays 5; this month number feeds both the title and the unlock check.
        int month = lunar.getLunarMonth() > 12 ? lunar.getLunarMonth() - 12 : lunar.getLunarMonth();
        setActionBarTitle(lunar.getLunarYear() + "年" + getString(R.string.ziwei_plug_liuyue_yuncheng, month));
        // A locked month shows the offer text with the person's name and the unlock button, then
        // returns without building any chart.
        if (!UnlockManager.getInstance().canAccessMonth(person, month, lunar.getLunarYear())) {
            contentText.setText(getString(R.string.ziwei_plug_liuyue_locked, person.getName()));
            unlockButton.setVisibility(Button.VISIBLE);
            return;
        }
        // Hides the button again when a refresh after payment finds the month open.
        unlockButton.setVisibility(Button.GONE);
        ZiWeiChartManager manager = ZiWeiChartManager.getInstance(this);
        ChartInfo chart = manager.getChartInfo(this, person.getLunar(), person.getGender());
        // The month chart is derived from the yearly chart of the lunar year, then narrowed to the
        // month by the lunar date.
        YearlyPalace monthly = manager.getMonthlyPalace(manager.getYearlyPalace(chart, lunar.getLunarYear()), lunar);
        StringBuilder sb = new StringBuilder();
        // The month's life palace. Its branch gives the header's branch name and also selects the
        // natal palace whose name is shown, so both charts are read at the same branch.
        Palace ming = monthly.getPalace(monthly.getMainPalaceIndex());
        sb.append(getString(R.string.ziwei_plug_liuyue_ming, ZiWeiChartManager.BRANCH_NAMES[ming.getBranchIndex()],
                chart.getPalace(ming.getBranchIndex()).getName()));
        for (Star star : ming.getStars()) {
            sb.append(' ').append(star.getName());
        }
        // Visits all 12 branches. Each transformed star adds a line with the natal palace name at
        // that branch, then STAR_NAMES at the star's index, then the star's name.
        for (int b = 0; b < 12; b++) {
            for (Star hua : monthly.getTransformPalace(b).getStars()) {
                sb.append('\n').append(chart.getPalace(b).getName()).append("：")
                        .append(ZiWeiChartManager.STAR_NAMES[hua.getIndex()]).append(hua.getName());
            }
        }
        contentText.setText(sb);
    }
}
