/*
 * Builds one page of the destiny screen for a position, keeping one instance per position in a
 * static SparseArray. The position also goes into the fragment arguments so that it survives
 * recreation. loadData turns the person's lunar chart into a row index: for position 0 this is the
 * BaziCalc key, for position 1 it is the strongest of five element scores, and for any other
 * position it is the first xiyong entry. It then reads a title and content from
 * paipan_data_mingyun.xml under that key. onCreateContentView shows whatever title and content
 * hold when it runs.
 */
package oms.mmc.app.baziyunshi.fragment;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import oms.mmc.app.baziyunshi.R;
import oms.mmc.app.baziyunshi.calc.BaziCalc;
import oms.mmc.app.baziyunshi.calc.LunarProvider;
import oms.mmc.app.baziyunshi.calc.PaipanUtils;
import oms.mmc.app.baziyunshi.util.PaipanDataReader;
import oms.mmc.app.baziyunshi.widget.CommonPager;
import oms.mmc.numerology.Lunar;

/**
 * A page of the destiny screen: 0 the pattern of the day master, 1 the strongest of the five
 * elements, 2 the favourable element.
 */
public class MingyunFragment extends BaseBaziFragment {

    /**
     * One cached fragment per position; clearInstances drops the whole map, so the next
     * getInstance builds new fragments.
     */
    private static SparseArray<MingyunFragment> instances;

    private int position;
    private String title;
    private String content;

    public static MingyunFragment getInstance(int position) {
        if (instances == null) {
            instances = new SparseArray<>();
        }
        MingyunFragment fragment = instances.get(position);
        if (fragment == null) {
            fragment = new MingyunFragment();
            fragment.position = position;
            Bundle args = new Bundle();
            // Android recreates a fragment through its no-argument constructor, which loses the
            // position field, so restorePosition reads it back from here.
            args.putInt("position", position);
            fragment.setArguments(args);
            instances.put(position, fragment);
        }
        return fragment;
    }

    public static void clearInstances() {
        instances = null;
    }

    public void onPageShown() {
    }

    @Override
    protected CommonPager.LoadResult loadData() {
        // Position is re-read from the arguments because this instance may have been recreated by
        // the system.
        position = restorePosition();
        Lunar lunar = LunarProvider.getLunar(getActivity());
        int index;
        if (position == 0) {
            index = BaziCalc.getLunarKey(lunar);
        } else if (position == 1) {
            int[] scores = PaipanUtils.getWuxingScores(lunar);
            // Scans the five scores for the largest; a tie keeps the lower index, so scores
            // {2,5,5,1,3} give 1.
            index = 0;
            for (int e = 1; e < 5; e++) {
                if (scores[e] > scores[index]) {
                    index = e;
                }
            }
        } else {
            index = PaipanUtils.getXiyong(lunar)[0];
        }
        // The key is string concatenation, not a sum: position 2 with a first xiyong entry of 3
        // gives "23".
        String[] values = PaipanDataReader.readValues(getActivity(), "paipan_data_mingyun.xml", position + "" + index, "biaoti", "neirong");
        title = values[0];
        content = values[1];
        return toLoadResult(content);
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.eightcharacters_bazi_xinggefenxi, parent, false);
        ((TextView) root.findViewById(R.id.yindao_or_end_text)).setText(title);
        ((TextView) root.findViewById(R.id.item_content_text)).setText(content);
        contentView = root.findViewById(R.id.detail_share_view);
        return root;
    }

    @Override
    protected int getFragmentType() {
        position = restorePosition();
        return position;
    }

    private int restorePosition() {
        Bundle args = getArguments();
        // Falls back to the field when there are no arguments or the key is absent.
        return args != null ? args.getInt("position", position) : position;
    }
}
