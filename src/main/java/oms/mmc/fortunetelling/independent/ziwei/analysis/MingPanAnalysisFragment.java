/*
 * Shows the analysis of one natal palace, chosen by the position argument counted from the life
 * palace. onViewCreated first checks whether that position is a paid palace whose service the
 * person lacks. If so, it fills the pay view with the activity's tip titles and contents for that
 * service and wires the pay button; otherwise it hides the pay view and sets the text. buildText
 * writes the palace name, stem and branch, each star with its transform, the palace text for each
 * main star and, for the life palace, the strengths and weaknesses of its main stars. The host
 * must be a MingPanAnalysisDetailActivity.
 */
package oms.mmc.fortunetelling.independent.ziwei.analysis;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import oms.mmc.fortunetelling.fate.ziwei2014.library.R;
import oms.mmc.fortunetelling.independent.ziwei.BaseZiweiFragment;
import oms.mmc.fortunetelling.independent.ziwei.MingPanAnalysisDetailActivity;
import oms.mmc.fortunetelling.independent.ziwei.model.ChartInfo;
import oms.mmc.fortunetelling.independent.ziwei.model.Palace;
import oms.mmc.fortunetelling.independent.ziwei.model.Star;
import oms.mmc.fortunetelling.independent.ziwei.model.ZiWeiChartManager;
import oms.mmc.fortunetelling.independent.ziwei.pay.UnlockManager;
import oms.mmc.fortunetelling.independent.ziwei.provider.PersonInfo;
import oms.mmc.fortunetelling.independent.ziwei.xmldata.GongTextReader;
import oms.mmc.fortunetelling.independent.ziwei.xmldata.StarAnalysisReader;

/**
 * The analysis of one natal palace: its stars and their readings. The spouse, wealth, health and
 * career palaces are read only once their service is bought; before that the page shows the offer.
 */
public class MingPanAnalysisFragment extends BaseZiweiFragment {

    /** Paid palaces (by palace index), their services and their pay-tip index. */
    private static final int[] PAID_PALACES = {2, 8, 4, 5};
    /**
     * Parallel to PAID_PALACES: the service at each index unlocks the palace at the same index,
     * and that index also selects the tips to show.
     */
    private static final String[] SERVICES = {"marriage", "cause", "fortune", "health"};

    /**
     * position is the palace offset that onViewCreated and getPageKey read back from these
     * arguments.
     */
    public static Bundle newArguments(String personId, int position, String menuTitle) {
        Bundle bundle = new Bundle();
        bundle.putString("person_id", personId);
        bundle.putInt("position", position);
        bundle.putString("menu_title", menuTitle);
        return bundle;
    }

    private int menuPosition;

    @Override
    public String getPageKey() {
        // The key depends on the position argument, so each palace page has its own key, for
        // example ziwei_analysis_2.
        return "ziwei_analysis_" + requireArguments().getInt("position");
    }

    /** The pager position this page stands at. */
    public void setMenuPosition(int menuPosition) {
        this.menuPosition = menuPosition;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ziwei_plug_mingpan_analysis, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        MingPanAnalysisDetailActivity activity = (MingPanAnalysisDetailActivity) requireActivity();
        int position = requireArguments().getInt("position");
        PersonInfo person = activity.getPerson();
        // tip stays -1 unless position is a paid palace whose service is not yet bought; for
        // position 8 without the cause service, it becomes 1.
        int tip = -1;
        for (int i = 0; i < PAID_PALACES.length; i++) {
            if (PAID_PALACES[i] == position && !UnlockManager.getInstance().hasPersonService(person, SERVICES[i])) {
                tip = i;
            }
        }
        View payView = view.findViewById(R.id.ziwei_plug_pay_view_id);
        TextView text = view.findViewById(R.id.ziwei_plug_analysis_text);
        if (tip >= 0) {
            LinearLayout tips = view.findViewById(R.id.ziwei_pay_tip_container);
            String[] titles = activity.getTips(tip);
            String[] contents = activity.getContent(tip);
            // Loops over the contents length, so the titles array must be at least as long as the
            // contents array.
            for (int i = 0; i < contents.length; i++) {
                View item = getLayoutInflater().inflate(R.layout.ziwei_plug_pay_tips_item, tips, false);
                ((TextView) item.findViewById(R.id.ziwei_pay_tips_title)).setText(titles[i]);
                ((TextView) item.findViewById(R.id.ziwei_pay_tips_content)).setText(contents[i]);
                tips.addView(item);
            }
            view.findViewById(R.id.ziwei_plug_analysis_pay).setOnClickListener(v -> activity.showPayDialog());
            payView.setVisibility(View.VISIBLE);
            text.setVisibility(View.GONE);
            // The analysis text stays hidden and unset while the offer is shown.
            return;
        }
        payView.setVisibility(View.GONE);
        text.setText(buildText(activity.getAnalysis(), position));
    }

    private CharSequence buildText(ChartInfo chart, int position) {
        // The position counts back from the life palace by mod 12; with the life palace at 3 and
        // position 5, branch is mod(-2, 12).
        int branch = ZiWeiChartManager.mod(chart.getMingGongIndex() - position, 12);
        Palace palace = chart.getPalace(branch);
        StringBuilder sb = new StringBuilder();
        sb.append(palace.getName()).append(" · ").append(ZiWeiChartManager.STEM_NAMES[palace.getStemIndex()])
                .append(ZiWeiChartManager.BRANCH_NAMES[branch]).append('\n');
        // Only stars with an index below 14 count as main stars for the readings.
        List<Integer> ids = mainStars(palace);
        if (ids.isEmpty()) {
            // an empty palace is read by the stars of the opposite one
            ids = mainStars(chart.getPalace(branch + 6));
        }
        // Lists this palace's own stars even when the readings borrow the opposite palace's. Each
        // star is followed by its transform's name, found under "sihua" plus the star key, or by
        // nothing when there is none.
        for (Star star : palace.getStars()) {
            sb.append(star.getName());
            Star hua = chart.getSihua("sihua" + star.getKey());
            sb.append(hua != null ? hua.getName() : "").append(' ');
        }
        sb.append('\n');
        GongTextReader gongText = new GongTextReader(requireContext());
        for (int id : ids) {
            // Looked up by palace position and star id; a null line adds nothing for that star.
            String line = gongText.getStarText(position, id, String.valueOf(id));
            if (line != null) {
                sb.append(line).append('\n');
            }
        }
        gongText.close();
        // Only the life palace page adds strengths and weaknesses, found from all its main-star
        // ids at once; a null analysis adds nothing.
        if (position == 0) {
            StarAnalysisReader.StarAnalysis analysis = new StarAnalysisReader(requireContext())
                    .getStarAnalysis(ids.toArray(new Integer[0]));
            if (analysis != null) {
                sb.append(analysis.getStrengths()).append('\n').append(analysis.getWeaknesses());
            }
        }
        return sb;
    }

    /**
     * Keeps the order of getStars, and returns an empty list when no star has an index under 14.
     */
    private static List<Integer> mainStars(Palace palace) {
        List<Integer> ids = new ArrayList<>();
        for (Star star : palace.getStars()) {
            if (star.getIndex() < 14) {
                ids.add(star.getIndex());
            }
        }
        return ids;
    }
}
